// Stand-in for the host tool's APIException: an unchecked exception carrying an operation status.
package lorlara.tresos.lib2.api.log;

import lorlara.tresos.lib2.util.OperationStatus;

public class APIException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  private final OperationStatus m_status;

  public APIException(OperationStatus status) {
    super(status.toString());
    m_status = status;
  }

  public APIException(String message) {
    super(message);
    m_status = null;
  }

  public OperationStatus getStatus() {
    return m_status;
  }
}
