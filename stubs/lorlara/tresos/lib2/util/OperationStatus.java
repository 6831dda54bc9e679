// Stand-in for the host tool's OperationStatus: a status with a code, a severity, message parameters and sub-statuses.
package lorlara.tresos.lib2.util;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public class OperationStatus {

  private final String m_code;
  private final int m_severity;
  private final Object[] m_parameters;
  private final boolean m_userStatus;
  private final Date m_timestamp;
  private final List<OperationStatus> m_children = new ArrayList<OperationStatus>();
  private Throwable m_cause = null;
  private StackTraceElement[] m_stackTrace = null;

  protected OperationStatus(String code, int severity, Object[] parameters, boolean userStatus, Date timestamp) {
    m_code = code;
    m_severity = severity;
    m_parameters = parameters == null ? new Object[0] : parameters;
    m_userStatus = userStatus;
    m_timestamp = timestamp;
  }

  /** @return a new empty status that is ok */
  public static OperationStatus getOkStatus() {
    return new OperationStatus(null, IStatus.OK, null, false, new Date());
  }

  public void addStatus(OperationStatus status) {
    m_children.add(status);
  }

  public void addStatus(OperationStatus status, Throwable cause) {
    status.m_cause = cause;
    m_children.add(status);
  }

  /** Adds the statuses held by the given status, not the status itself. */
  public void addSubStati(OperationStatus status) {
    m_children.addAll(status.m_children);
  }

  /** @return the highest severity of this status and all statuses added to it */
  public int getSeverity() {
    int severity = m_severity;
    for (OperationStatus child : m_children) {
      severity = Math.max(severity, child.getSeverity());
    }
    return severity;
  }

  /** @return false once a status of severity ERROR or above has been added */
  public boolean isOk() {
    return getSeverity() < IStatus.ERROR;
  }

  public String getCode() {
    return m_code;
  }

  public Object[] getParameters() {
    return m_parameters;
  }

  public List<OperationStatus> getChildren() {
    return m_children;
  }

  public Throwable getCause() {
    return m_cause;
  }

  public void setStackTrace(StackTraceElement[] stackTrace) {
    m_stackTrace = stackTrace;
  }

  /** @return the key under which the message bundle of this status class is registered */
  public String getResourceBundleName() {
    return null;
  }

  /**
   * @return the message of this status, looked up in the registered bundle by the name of its code
   *         and formatted with its parameters; the name and parameters where no text is found
   */
  public String getMessage() {
    if (m_code == null) {
      return "OK";
    }
    String name = OperationStatusRegistry.getName(getClass(), m_code);
    return NLS.getMessage(getResourceBundleName(), getClass().getClassLoader(), name, m_parameters);
  }

  /** @return the messages of this status and of every status added to it, one a line */
  public List<String> getMessages() {
    List<String> result = new ArrayList<String>();
    if (m_code != null) {
      result.add(getMessage());
    }
    for (OperationStatus child : m_children) {
      result.addAll(child.getMessages());
    }
    return result;
  }

  @Override
  public String toString() {
    return String.join("\n", getMessages());
  }
}
