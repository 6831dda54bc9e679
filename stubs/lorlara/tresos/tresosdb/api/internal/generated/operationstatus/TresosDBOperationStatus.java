// Stand-in for the host tool's TresosDBOperationStatus: statuses of the system-model database.
package lorlara.tresos.tresosdb.api.internal.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import org.eclipse.core.runtime.IStatus;

public class TresosDBOperationStatus extends APIOperationStatus {

  public static final String CODE_NO_MIGRATION_PATH = OperationStatusRegistry.register(
      TresosDBOperationStatus.class, "NO_MIGRATION_PATH", "20001", IStatus.ERROR);

  protected TresosDBOperationStatus(String code, int severity, Object[] parameters) {
    super(code, severity, parameters, false);
  }

  public static TresosDBOperationStatus NO_MIGRATION_PATH(String sourceVersion, String targetVersions) {
    return new TresosDBOperationStatus(CODE_NO_MIGRATION_PATH, IStatus.ERROR, new Object[] {sourceVersion, targetVersions});
  }
}
