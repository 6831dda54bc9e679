// Stand-in for the host tool's ComImporterHookOptions: the options handed to a hook.
package lorlara.tresos.comimporter.options;

import java.util.HashMap;
import java.util.Map;

public class ComImporterHookOptions {

  private final Map<String, String> m_options = new HashMap<String, String>();

  public ComImporterHookOptions(String projectName, String importerId, String contentType, String type, String version) {
    m_options.put("projectName", projectName);
    m_options.put("importerId", importerId);
    m_options.put("contentType", contentType);
    m_options.put("contentTypeType", type);
    m_options.put("contentTypeVersion", version);
  }

  public Map<String, String> getOptionsMap() {
    return m_options;
  }
}
