// Stand-in for the host tool's ProjectOperationStatus: statuses of projects.
package lorlara.tresos.launcher2.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import org.eclipse.core.runtime.IStatus;

public class ProjectOperationStatus extends APIOperationStatus {

  public static final String CODE_UNKNOWN_MODULE_CONFIG = OperationStatusRegistry.register(
      ProjectOperationStatus.class, "UNKNOWN_MODULE_CONFIG", "10001", IStatus.ERROR);

  protected ProjectOperationStatus(String code, int severity, Object[] parameters) {
    super(code, severity, parameters, false);
  }

  public static ProjectOperationStatus UNKNOWN_MODULE_CONFIG(String configName, String projectName) {
    return new ProjectOperationStatus(CODE_UNKNOWN_MODULE_CONFIG, IStatus.ERROR, new Object[] {configName, projectName});
  }
}
