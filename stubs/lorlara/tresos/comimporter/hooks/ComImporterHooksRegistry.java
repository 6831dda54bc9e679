// Stand-in for the host tool's ComImporterHooksRegistry: the pre-transform hooks by id.
package lorlara.tresos.comimporter.hooks;

import java.util.HashMap;
import java.util.Map;

public class ComImporterHooksRegistry {

  private static final Map<String, IComImporterHook> s_preTransformHooks = new HashMap<String, IComImporterHook>();

  public static void registerPreTransformHook(String id, IComImporterHook hook) {
    s_preTransformHooks.put(id, hook);
  }

  /** @return the hook of the id, or null */
  public static IComImporterHook getPreTransformHook(String id) {
    return s_preTransformHooks.get(id);
  }
}
