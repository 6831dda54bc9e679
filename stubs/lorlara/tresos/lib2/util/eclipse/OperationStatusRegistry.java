// Stand-in for the host tool's OperationStatusRegistry: keeps the name and severity of each status code.
package lorlara.tresos.lib2.util.eclipse;

import java.util.HashMap;
import java.util.Map;

public class OperationStatusRegistry {

  private static final Map<String, String> s_names = new HashMap<String, String>();
  private static final Map<String, Integer> s_severities = new HashMap<String, Integer>();

  private OperationStatusRegistry() {
  }

  /** @return the code, under which name and severity are kept for the class */
  public static String register(Class<?> statusClass, String name, String code, int severity) {
    s_names.put(key(statusClass, code), name);
    s_severities.put(key(statusClass, code), severity);
    return code;
  }

  public static int getSeverity(Class<?> statusClass, String code) {
    return s_severities.get(key(statusClass, code));
  }

  /** @return the name registered for the code, or the code itself */
  public static String getName(Class<?> statusClass, String code) {
    return s_names.getOrDefault(key(statusClass, code), code);
  }

  private static String key(Class<?> statusClass, String code) {
    return statusClass.getName() + "#" + code;
  }
}
