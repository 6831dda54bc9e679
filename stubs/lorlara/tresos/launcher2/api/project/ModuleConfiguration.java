// Stand-in for the host tool's API ModuleConfiguration: the API view of a module configuration.
package lorlara.tresos.launcher2.api.project;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class ModuleConfiguration {

  private final lorlara.tresos.launcher2.module.ModuleConfiguration m_config;

  public ModuleConfiguration(lorlara.tresos.launcher2.module.ModuleConfiguration config) {
    m_config = config;
  }

  /** @return the id of the configured module */
  public String getId() {
    return m_config.getModuleId();
  }

  /** @return a data context for each container node of the configuration */
  public List<DCtxt> getConfigurations() {
    List<DCtxt> result = new ArrayList<DCtxt>();
    for (IDataNode node : m_config.getConfigurationNodes(OperationStatus.getOkStatus())) {
      if (node instanceof ContainerDataNode) {
        result.add(new DCtxt((ContainerDataNode) node));
      }
    }
    return result;
  }
}
