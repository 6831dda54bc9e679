// Stand-in for the host tool's ConfigurationProject: a project with its data model and module configurations.
package lorlara.tresos.launcher2.project;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.launcher2.module.ModuleConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationProject {

  private final String m_name;
  private final DataModel m_dataModel = new DataModel();
  private final Map<String, ModuleConfiguration> m_moduleConfigs = new LinkedHashMap<String, ModuleConfiguration>();

  public ConfigurationProject(String name) {
    m_name = name;
  }

  public String getName() {
    return m_name;
  }

  public DataModel getDataModel() {
    return m_dataModel;
  }

  /** @return the module configuration of the name, or null */
  public ModuleConfiguration getModuleConfig(String name) {
    return m_moduleConfigs.get(name);
  }

  public void addModuleConfig(ModuleConfiguration moduleConfig) {
    m_moduleConfigs.put(moduleConfig.getName(), moduleConfig);
  }
}
