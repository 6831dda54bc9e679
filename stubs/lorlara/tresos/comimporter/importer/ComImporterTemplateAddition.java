// Stand-in for the host tool's ComImporterTemplateAddition: the importer template's file and merge settings.
package lorlara.tresos.comimporter.importer;

import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;

public class ComImporterTemplateAddition extends AbstractTemplateAddition {

  /** How a system model is merged into the project's. */
  public enum MergePolicy {
    MERGE_SOURCE, MERGE_TARGET;

    private final IEntity.MergeFlags m_flags = new IEntity.MergeFlags(name());

    public IEntity.MergeFlags getMergeFlags() {
      return m_flags;
    }
  }

  private final String m_fileName;

  public ComImporterTemplateAddition(String fileName) {
    m_fileName = fileName;
  }

  /** @return the file name of the template */
  public String getResolvedFileName(OperationStatus status) {
    return m_fileName;
  }

  /** Reads the project's preferences for the template; there are none here. */
  public void readPreferences(ConfigurationProject project, OperationStatus status) {
  }
}
