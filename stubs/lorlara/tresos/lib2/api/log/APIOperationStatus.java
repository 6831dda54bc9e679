// Stand-in for the host tool's APIOperationStatus: the operation status handed through the API.
package lorlara.tresos.lib2.api.log;

import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

public class APIOperationStatus extends OperationStatus {

  protected APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
    this(code, severity, parameters, userStatus, new Date());
  }

  protected APIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
    super(code, severity, parameters, userStatus, timestamp);
  }

  public static APIOperationStatus getOkStatus() {
    return new APIOperationStatus(null, IStatus.OK, null, false);
  }
}
