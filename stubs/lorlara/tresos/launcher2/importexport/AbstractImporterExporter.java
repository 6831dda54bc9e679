// Stand-in for the host tool's AbstractImporterExporter: the base of importers, initialised with a project and a template and then run.
package lorlara.tresos.launcher2.importexport;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractImporterExporter {

  private ConfigurationProject m_project = null;
  private ImporterExporterTemplate m_template = null;

  /** The host's initialisation. */
  public void init(ConfigurationProject project, ImporterExporterTemplate template) {
    m_project = project;
    m_template = template;
  }

  public boolean isInitialized() {
    return m_project != null;
  }

  public ConfigurationProject getConfigurationProject() {
    return m_project;
  }

  public ImporterExporterTemplate getImporterExporterTemplate() {
    return m_template;
  }

  /** The host's entry: runs the importer in the mode, 2 importing. */
  public INode[] run(int mode, IProgressMonitor monitor, OperationStatus status) {
    return doRun(mode, monitor, status);
  }

  protected abstract INode[] doRun(int mode, IProgressMonitor monitor, OperationStatus status);
}
