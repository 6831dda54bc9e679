// Stand-in for the host tool's ModuleDescription: the API description of a registered module.
package lorlara.tresos.launcher2.api.module;

import lorlara.tresos.launcher2.module.ModuleRegistry;

public class ModuleDescription {

  private final ModuleRegistry m_registry;

  public ModuleDescription(ModuleRegistry registry) {
    m_registry = registry;
  }

  public String getId() {
    return m_registry.getId();
  }
}
