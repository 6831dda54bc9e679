// Stand-in for the host tool's TransformerOptions: the options of a transformation, the parser options plus each module's path.
package lorlara.tresos.comimporter.options;

import lorlara.tresos.comimporter.api.IConstants;

import java.util.LinkedHashMap;
import java.util.Map;

public class TransformerOptions {

  private final Map<String, String> m_options;

  public TransformerOptions(AbstractComParserOptions options) {
    m_options = new LinkedHashMap<String, String>(options.getOptionsMap());
  }

  /** Keeps the AS path of the module type's configuration under configPath_TYPE. */
  public void addModulePath(String moduleType, String path) {
    m_options.put(IConstants.TRANSFORMER_OPTION_CONFIG_PATH + moduleType, path);
  }

  public Map<String, String> getOptions() {
    return m_options;
  }
}
