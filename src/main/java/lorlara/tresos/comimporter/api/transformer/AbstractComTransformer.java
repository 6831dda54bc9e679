package lorlara.tresos.comimporter.api.transformer;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.options.TransformerOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.api.model.internal.ContextHelper;
import lorlara.tresos.datamodel2.data.MultiConfigContainerRegistry;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.launcher2.api.module.ModuleDescription;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.api.internal.Internal;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory;

import java.util.List;
import java.util.Map;

/**
 * Abstract base class for all com transformers.
 *
 *
 * @param <M>
 *            the root entity in the model
 * @param <E>
 *            the parent entity to create new entities within
 */
public abstract class AbstractComTransformer<M, E> extends
  lorlara.tresos.comimporter.transformer.AbstractComTransformer {

  /**
   * The module configuration the model part belong to.
   */
  private ModuleConfiguration m_moduleConfiguration = null;

  /**
   * The options to be used for the transformation.
   */
  private TransformerOptions m_options = null;

  /**
   * The operation status to which statuses reported during the transformation are added.
   */
  protected APIOperationStatus m_status = null;

  /**
   * Must run before transform, addStatus or option access, because the status and options fields
   * stay null until then. Final, so subclasses cannot skip the assignment.
   */
  @Deprecated
  @Internal
  public final void init(ModuleConfiguration config, TransformerOptions options,
    APIOperationStatus status) {
    // keep the status given; statuses reported by the transformer are added to it
    m_status = status;
    m_moduleConfiguration = config;
    m_options = options;
  }

  /**
   * @return the factory for the com transformer plugin.
   */
  public ITresosDBFactory getTresosDBFactory() {
    // Returns the v1 factory singleton.
    return TresosDBFactory.getInstance();
  }

  /**
   * Transforms the model part.
   *
   * @param rootEntity
   *            the root entity of the model part
   * @param parent
   *            the entity to store the transformed structure in
   * @param moduleConfigurations
   *            the module configurations to be used as input for the transformation
   * @param options
   *            the transformation options to be used; maps the option id to a value
   * @param ctxt
   *            the data context to take the configuration data from.
   * @param nameMangler
   *            the name mangler to use
   * @throws APIException
   */
  public abstract void transform(M rootEntity, E parent,
    Map<String, ModuleConfiguration> moduleConfigurations, Map<String, String> options, DCtxt ctxt,
    INameMangler nameMangler) throws APIException;

  /**
   * Checks whether the transformer can transform the module for which it is registered, using
   * the given options.
   *
   * @param options
   *            the transformation options to check
   *
   * @return true if the module can be transformed
   */
  public boolean canTransformModule(Map<String, String> options) {
    // Delegates to the two-argument overload, which always answers true unless a subclass
    // overrides it.
    return canTransformModule(getModuleDescription(), options);
  }

  /**
   * Checks whether the transformer can transform from the given module description to the module
   * description for which the transformer shall be used.
   *
   * @param moduleDesc
   *            the module description to check
   * @param options
   *            the transformation options to check
   * @return true
   * @deprecated
   */
  @Deprecated
  public boolean canTransformModule(ModuleDescription moduleDesc, Map<String, String> options) {
    return true;
  }

  /**
   * @return the module description for which the transformer is registered
   */
  public ModuleDescription getModuleDescription() {
    // A new description is built from the registry on every call.
    ModuleRegistry reg = ModuleRegistry.getModuleRegistration(getModuleId());
    return new ModuleDescription(reg);
  }

  /**
   * @return the {@link ModuleConfiguration} the model part belongs to
   */
  protected ModuleConfiguration getModuleConfiguration() {
    return m_moduleConfiguration;
  }

  /**
   * Helper to get the options map.
   *
   * @return m_options.getOptions()
   */
  protected Map<String, String> getOptionsMap() {
    // Fails if init was not called with non-null options.
    return m_options.getOptions();
  }

  /**
   * Provides support for the InstanceSuffixHandling transformation option. The value of this option
   * determines whether the original or an extended name shall be used.
   *
   * @return true if the name which shall be used should be prepared to avoid name colisions
   */
  protected boolean isAddInstanceSuffixOptionSet() {
    boolean ret = false;
    Map<String, String> options = getOptionsMap();
    // Case-sensitive exact match. "AddInstanceSuffix" gives true, while "addInstanceSuffix" or a
    // missing key gives false.
    if ((options.containsKey("InstanceSuffixHandling") && options.get("InstanceSuffixHandling")
      .equals("AddInstanceSuffix"))) {
      ret = true;
    }
    return ret;
  }

  /**
   * Checks whether the transformer is registered for the given module.
   */
  public final boolean supportsModule(ModuleDescription module) {
    // Modules are matched by id alone.
    if (module == null) {
      throw new IllegalArgumentException("The module must not be null!");
    }
    return module.getId().equals(getModuleId());
  }

  /**
   * Returns the variants as provided by the base class.
   *
   * @return the variants
   */
  @Override
  public String[] getVariants() {
    return super.getVariants();
  }

  /**
   * Returns the the current variant config of a configuration of a module, or null if no current
   * variant could be found in the particular data context.
   *
   * @param moduleConfiguration
   *            the ModuleConfiguration
   * @return instance of DCtxt of the current variant
   */
  protected DCtxt getCurrentMCC(ModuleConfiguration moduleConfiguration) {
    if (moduleConfiguration == null) {
      return null;
    }

    List<DCtxt> configurations = moduleConfiguration.getConfigurations();

    // Null or empty configuration lists give null rather than an exception.
    if ((configurations == null) || configurations.isEmpty()) {
      return null;
    }

    // use the first configuration
    DCtxt ctxt = configurations.get(0);

    // Only the first configuration is consulted; any further ones are ignored.
    return getCurrentMCC(ctxt);
  }

  protected DCtxt getCurrentMCC(DCtxt ctxt) {

    INode node = ContextHelper.getNode(ctxt);
    // Only data nodes can carry a current variant; any other node, or none, gives null.
    if (!(node instanceof IDataNode)) {
      return null;
    }

    ContainerDataNode currentMCC =
      MultiConfigContainerRegistry.getCurrentMCC((IDataNode) node);
    // No current variant selected in this context.
    if (currentMCC == null) {
      return null;
    }
    // A new context is wrapped around the container on each call.
    return new DCtxt(currentMCC);
  }

  /**
   * Adds a status to the status provided for the entire transformation.
   *
   */
  public void addStatus(APIOperationStatus status) {
    // Needs init first, since the status field is null before that.
    m_status.addStatus(status);
  }

  /**
   * Adds a status to the status provided for the entire transformation.
   *
   */
  public void addStatus(APIOperationStatus status, Exception cause) {
    m_status.addStatus(status, cause);
  }

}
