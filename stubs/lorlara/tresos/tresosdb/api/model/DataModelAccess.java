// Stand-in for the host tool's DataModelAccess: the system-model roots of a data model, merging, and look-ups by AUTOSAR path and type.
package lorlara.tresos.tresosdb.api.model;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class DataModelAccess {

  /** The system-model merges. */
  public enum MergeAlgorithm {
    SPLITABLE, LEGACY
  }

  /** @return the name of the data-model node holding the system model of the factory's release */
  public static String getSystemNodeName(ITresosDBFactory factory) {
    return "SYSTEM_" + factory.getVersionAutosar().getMajor() + "x";
  }

  /** Puts the root into the data model under the name, with a node of that name. */
  public static void setRootOfAutosarModel(IEntity root, String name, DCtxt ctxt) {
    DataModel dataModel = ctxt.getDataModel();
    dataModel.getSystemRoots().put(name, root);
    dataModel.getAutosarNode().addChild(new ContainerDataNode(name, "SYSTEM"));
  }

  public static <T extends IEntity> T getRootFromAutosarModel(Class<T> type, DCtxt ctxt, String name) {
    IEntity root = ctxt.getDataModel().getSystemRoots().get(name);
    return type.isInstance(root) ? type.cast(root) : null;
  }

  public static List<IEntity> getRootsFromAutosarModel(DCtxt ctxt) {
    return new ArrayList<IEntity>(ctxt.getDataModel().getSystemRoots().values());
  }

  public static void remove(DCtxt ctxt, Class<? extends IEntity> type, String name, IProgressMonitor monitor,
      OperationStatus status) {
    DataModel dataModel = ctxt.getDataModel();
    if (type.isInstance(dataModel.getSystemRoots().get(name))) {
      dataModel.getSystemRoots().remove(name);
      dataModel.getAutosarNode().getChildren().remove(name);
    }
  }

  /**
   * Merges the root into the root of that name in the data model: packages and elements missing
   * there are moved over, those of the same name merged; without a root there, the root is taken.
   */
  public static void merge(DCtxt ctxt, IEntity root, String name, MergeAlgorithm algorithm, IMergeOptions options,
      IProgressMonitor monitor, OperationStatus status) {
    IEntity target = getRootFromAutosarModel(root.getClassType(), ctxt, name);
    if (target == null) {
      setRootOfAutosarModel(root, name, ctxt);
    } else {
      TresosDB.Entity.of(target).merge(target, root);
    }
    ctxt.getDataModel().setLastMerge(algorithm, options);
  }

  /** @return the entity at the path, like /Pkg/Sub/Name, below the root if it is of the type, else null */
  public static <T> T getEntityByASPath(IEntity root, Class<T> type, String path) {
    Object entity = root;
    for (String name : path.split("/")) {
      if (!name.isEmpty()) {
        entity = getContained(entity, name);
        if (entity == null) {
          return null;
        }
      }
    }
    return type.isInstance(entity) ? type.cast(entity) : null;
  }

  private static Object getContained(Object entity, String name) {
    for (Map.Entry<?, ?> entry : TresosDB.Entity.of(entity).getContained()) {
      if (name.equals(entry.getKey()) && TresosDB.Entity.isEntity(entry.getValue())) {
        return entry.getValue();
      }
    }
    return null;
  }

  /** @return every entity of the type held below the root, depth first */
  public static <T extends IEntity> List<T> getEntitiesByType(IEntity root, Class<T> type) {
    List<T> result = new ArrayList<T>();
    collect(root, type, result, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
    return result;
  }

  private static <T> void collect(Object entity, Class<T> type, List<T> result, Set<Object> visited) {
    for (Map.Entry<?, ?> entry : TresosDB.Entity.of(entity).getContained()) {
      Object value = entry.getValue();
      if (TresosDB.Entity.isEntity(value) && visited.add(value)) {
        if (type.isInstance(value)) {
          result.add(type.cast(value));
        }
        collect(value, type, result, visited);
      }
    }
  }
}
