// Stand-in for the host tool's ComTransformerRegistry: the transformers by module id.
package lorlara.tresos.comimporter.transformer;

import lorlara.tresos.comimporter.options.TransformerOptions;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class ComTransformerRegistry {

  private static final Map<String, AbstractComTransformer> s_transformers = new HashMap<String, AbstractComTransformer>();

  /** Registers the transformer for its module id, as the platform does for each transformer plug-in. */
  public static void register(AbstractComTransformer transformer) {
    s_transformers.put(transformer.getModuleId(), transformer);
  }

  /** @return the transformer registered for the module, or null */
  public static AbstractComTransformer getTransformer(ModuleRegistry module, TransformerOptions options,
      OperationStatus status) {
    return module == null ? null : s_transformers.get(module.getId());
  }
}
