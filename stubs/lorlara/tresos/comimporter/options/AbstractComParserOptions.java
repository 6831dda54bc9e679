// Stand-in for the host tool's AbstractComParserOptions: reads an importer's parser options from their map.
package lorlara.tresos.comimporter.options;

import lorlara.tresos.comimporter.api.IConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys: projectName, importerId, ecuInstance (AS path of the ECU), prefix, packageName,
 * preTransformHookId, enableEcuConfigImport, overwriteSystemModel, atpSplitableMerge (true/false),
 * targetModelTypes and moduleTypes (comma separated), config_TYPE (configuration name of module TYPE).
 */
public abstract class AbstractComParserOptions {

  private static final String CONFIG_PREFIX = "config_";

  private final Map<String, String> m_options;

  protected AbstractComParserOptions(Map<String, String> options) {
    m_options = new LinkedHashMap<String, String>(options);
  }

  public Map<String, String> getOptionsMap() {
    return m_options;
  }

  public boolean isSameAs(AbstractComParserOptions other) {
    return other != null && m_options.equals(other.m_options);
  }

  public String getProjectName() {
    return m_options.get("projectName");
  }

  public String getImporterId() {
    return m_options.get("importerId");
  }

  public String getEcuInstancePath() {
    return m_options.get("ecuInstance");
  }

  public String getPrefix() {
    return m_options.get(IConstants.TRANSFORMER_OPTION_PREFIX);
  }

  public String getPackageName() {
    return m_options.get("packageName");
  }

  public String getPreTransformHookId() {
    return m_options.get("preTransformHookId");
  }

  public boolean isEnableEcuConfigImport() {
    return Boolean.parseBoolean(m_options.get("enableEcuConfigImport"));
  }

  public boolean isOverwriteSystemModel() {
    return Boolean.parseBoolean(m_options.get("overwriteSystemModel"));
  }

  public boolean isUseAtpSplitableSystemModelMerge() {
    return Boolean.parseBoolean(m_options.get("atpSplitableMerge"));
  }

  /** @return the target model types, or null where none are given */
  public String[] getTargetModelTypes() {
    String types = m_options.get("targetModelTypes");
    return types == null ? null : types.split(",");
  }

  public List<String> getModuleTypes() {
    String types = m_options.get("moduleTypes");
    return types == null ? new ArrayList<String>() : Arrays.asList(types.split(","));
  }

  /** @return the configuration name of each module type given one */
  public Map<String, String> getConfigs() {
    Map<String, String> configs = new LinkedHashMap<String, String>();
    for (Map.Entry<String, String> option : m_options.entrySet()) {
      if (option.getKey().startsWith(CONFIG_PREFIX)) {
        configs.put(option.getKey().substring(CONFIG_PREFIX.length()), option.getValue());
      }
    }
    return configs;
  }
}
