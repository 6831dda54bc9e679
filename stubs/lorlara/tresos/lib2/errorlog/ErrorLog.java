// Stand-in for the host tool's ErrorLog: the tool-wide log of error statuses.
package lorlara.tresos.lib2.errorlog;

import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class ErrorLog {

  public static final ErrorLog INSTANCE = new ErrorLog();

  private final List<OperationStatus> m_entries = new ArrayList<OperationStatus>();

  private ErrorLog() {
  }

  public void log(OperationStatus status) {
    m_entries.add(status);
  }

  /** @return everything logged so far */
  public List<OperationStatus> getEntries() {
    return m_entries;
  }
}
