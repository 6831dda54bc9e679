package lorlara.tresos.comimporter.api.internal.transformer.registry;

import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.api.transformer.AbstractComTransformer;
import lorlara.tresos.comimporter.options.TransformerOptions;
import lorlara.tresos.comimporter.transformer.ComTransformerRegistry;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;

/**
 * Helper class to query the transformer to be used for a module.
 */
public class ComTransformerAPIRegistry {

  /**
   * Helper class must not be instantiated.
   */
  private ComTransformerAPIRegistry() {
  }

  /**
   * Retrieves the transformer to be used for the specified module.
   *
   * @param module
   * @param transformerOptions
   * @return null if no transformer is used for the given module
   * @throws APIException
   */
  public static AbstractComTransformer<IEntity, IEntity> getTransformer(ModuleConfiguration module,
    TransformerOptions transformerOptions) throws APIException {

    // A fresh status collects problems from the lookup, kept apart from any caller status.
    OperationStatus status = OperationStatus.getOkStatus();

    ModuleRegistry moduleRegistration = ModuleRegistry.getModuleRegistration(module.getId());
    lorlara.tresos.comimporter.transformer.AbstractComTransformer transformer =
      ComTransformerRegistry.getTransformer(moduleRegistration, transformerOptions, status);
    // Any status that is not OK is thrown, even if a transformer was also returned.
    if (!status.isOk()) {
      throw new APIException(status);
    }

    // Null here is not an error. It means no transformer is registered for the module.
    if (transformer == null) {
      return null;
    }

    // Transformer registered by plugin must be of expected type
    if (!(transformer instanceof AbstractComTransformer<?, ?>)) {
      throw new APIException(ComImporterAPIOperationStatus.CLASS_NO_INSTANCEOF(transformer
        .getClass(), AbstractComTransformer.class));
    }

    // The type arguments are not checked at runtime, so callers assume both are IEntity.
    return (AbstractComTransformer<IEntity, IEntity>) transformer;
  }
}
