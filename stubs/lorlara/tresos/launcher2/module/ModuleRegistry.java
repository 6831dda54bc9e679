// Stand-in for the host tool's ModuleRegistry: the registration of a module, by module id.
package lorlara.tresos.launcher2.module;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {

  private static final Map<String, ModuleRegistry> s_modules = new HashMap<String, ModuleRegistry>();

  private final String m_id;

  private ModuleRegistry(String id) {
    m_id = id;
  }

  /** Registers the module of the id, as the platform does for each installed module. */
  public static ModuleRegistry register(String id) {
    return s_modules.computeIfAbsent(id, ModuleRegistry::new);
  }

  /** @return the registration of the module, or null */
  public static ModuleRegistry getModuleRegistration(String id) {
    return s_modules.get(id);
  }

  public String getId() {
    return m_id;
  }
}
