// Stand-in for the host tool's PlatformOperationStatus: statuses of the platform layer.
package lorlara.tresos.lib2.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IStatus;

public class PlatformOperationStatus extends APIOperationStatus {

  public static final String CODE_DUPLICATE_ID = OperationStatusRegistry.register(
      PlatformOperationStatus.class, "DUPLICATE_ID", "10001", IStatus.ERROR);

  protected PlatformOperationStatus(String code, int severity, Object[] parameters) {
    super(code, severity, parameters, false);
  }

  public static PlatformOperationStatus DUPLICATE_ID(IContributor first, IContributor second, String kind, String id, String pointId) {
    return new PlatformOperationStatus(CODE_DUPLICATE_ID, IStatus.ERROR, new Object[] {first, second, kind, id, pointId});
  }
}
