// Stand-in for the host tool's module ModuleConfiguration: a named configuration of a module, held in data nodes of the project.
package lorlara.tresos.launcher2.module;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ModuleConfiguration {

  private final String m_name;
  private final String m_moduleId;
  private final IDataNode[] m_nodes;

  public ModuleConfiguration(String name, String moduleId, IDataNode... nodes) {
    m_name = name;
    m_moduleId = moduleId;
    m_nodes = nodes;
  }

  public String getName() {
    return m_name;
  }

  public String getModuleId() {
    return m_moduleId;
  }

  public IDataNode[] getConfigurationNodes(OperationStatus status) {
    return m_nodes;
  }
}
