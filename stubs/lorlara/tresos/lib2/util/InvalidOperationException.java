// Stand-in for the host tool's InvalidOperationException: a checked exception carrying an operation status.
package lorlara.tresos.lib2.util;

public class InvalidOperationException extends Exception {

  private static final long serialVersionUID = 1L;

  private final OperationStatus m_status;

  public InvalidOperationException(OperationStatus status) {
    super(status.toString());
    m_status = status;
  }

  public OperationStatus getStatus() {
    return m_status;
  }
}
