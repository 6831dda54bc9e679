// Stand-in for the host tool's ProjectAccess: replaces or merges a project's system model.
package lorlara.tresos.tresosdb.api.model;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.internal.merge.NGModelMergeFactory;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProjectAccess {

  /** Replaces the project's system model with the root. */
  public static void substitute(String projectName, IEntity root, String systemNodeName, IProgressMonitor monitor,
      OperationStatus status) {
    DataModel dataModel = ProjectManager.getConfigurationProject(projectName).getDataModel();
    for (String name : dataModel.getSystemRoots().keySet().toArray(new String[0])) {
      DataModelAccess.remove(new DCtxt(dataModel), IEntity.class, name, monitor, status);
    }
    DataModelAccess.setRootOfAutosarModel(root, DataModelAccess.getSystemNodeName(root.dbGetFactory()), new DCtxt(dataModel));
  }

  /** Merges the root into the project's system model with the merge of the id; keeps id and options used. */
  public static void merge(String projectName, IEntity root, String systemNodeName, String mergeId, IMergeOptions options,
      IProgressMonitor monitor, OperationStatus status) {
    DataModel dataModel = ProjectManager.getConfigurationProject(projectName).getDataModel();
    DataModelAccess.merge(new DCtxt(dataModel), root, DataModelAccess.getSystemNodeName(root.dbGetFactory()),
        NGModelMergeFactory.ID.equals(mergeId) ? DataModelAccess.MergeAlgorithm.SPLITABLE : DataModelAccess.MergeAlgorithm.LEGACY,
        options, monitor, status);
    dataModel.setLastMerge(mergeId, options);
  }
}
