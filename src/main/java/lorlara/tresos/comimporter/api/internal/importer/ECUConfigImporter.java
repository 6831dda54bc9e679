/*
 * Imports communication data into the module configurations of a configuration project. doImport
 * resolves the project and a TresosDB, maps each module type to its project module configuration,
 * and creates a matching module configuration element with a data context in the source DataModel.
 * It then runs a registered transformer for each requested module type over the system and ECU
 * instance entities. When the database's AUTOSAR version is older than a transformer's factory, an
 * upgraded copy is made and cached per factory. Failures are recorded in the shared
 * OperationStatus and end the import early. importEcuConfiguration separately merges all AR
 * elements of one DataModel into another.
 */
package lorlara.tresos.comimporter.api.internal.importer;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.api.internal.parser.ComParserModelAccessorFactory;
import lorlara.tresos.comimporter.api.internal.parser.IComParserModelAccessor;
import lorlara.tresos.comimporter.api.internal.transformer.registry.ComTransformerAPIRegistry;
import lorlara.tresos.comimporter.api.transformer.AbstractComTransformer;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.comimporter.options.TransformerOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.ARElement;
import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.utility.MergeOptions;
import lorlara.tresos.datamodel2.utility.SyncAndBindOptions;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.launcher2.generated.operationstatus.ProjectOperationStatus;
import lorlara.tresos.launcher2.plugin.PlugInLauncher2;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.api.options.Options;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;

public class ECUConfigImporter {
  /**
   * Passes a null TresosDB, so the database is taken from the single AUTOSAR root of the source
   * model.
   */
  public static void doImport(AbstractComParserOptions options, DataModel sourceDataModel,
      String systemPath, OperationStatus status) {
    doImport(options, sourceDataModel, null, systemPath, status);
  }

  public static void doImport(AbstractComParserOptions options, DataModel sourceDataModel,
      TresosDB tresosDB, String systemPath, OperationStatus status) {
    // The global throw-exceptions flag is forced on for the import and restored in finally, so the
    // caller's setting survives even when the import throws.
    boolean oldGlobalThrowExceptions = Options.getThrowExceptions();
    Options.setThrowExceptions(true);
    try {
      internalDoImport(options, sourceDataModel, tresosDB, systemPath, status);
    } finally {
      Options.setThrowExceptions(oldGlobalThrowExceptions);
    }
  }

  /**
   * Runs the import steps in order; each step checks status and returns early on failure, so later
   * steps can rely on the maps built before them.
   */
  private static void internalDoImport(AbstractComParserOptions options,
      DataModel sourceDataModel, TresosDB tresosDB, String systemPath, OperationStatus status) {

    final String prefix = options.getPrefix();
    final Map<String, String> moduleConfigs = options.getConfigs();
    ConfigurationProject project = ProjectManager.getConfigurationProject(options.getProjectName());
    // An unknown project name ends the import without adding anything to status.
    if (project == null) {
      return;
    }

    if (tresosDB == null) {
      tresosDB = getTresosDB(sourceDataModel);
      if (tresosDB == null) {
        status.addStatus(ComImporterAPIOperationStatus.NO_SYSTEM_FOUND());
        return;
      }
    }

    Map<String, ModuleConfiguration> typeToConfig =
        getTypeToModuleConfiguration(project, moduleConfigs, status);
    if (!status.isOk()) {
      return;
    }

    // Loads from the root entity type before any system or ECU lookup runs against the database.
    tresosDB.load(tresosDB.getFactory().getRootEntityType());
    DCtxt rootContext = new DCtxt(sourceDataModel);
    rootContext.opt.setNoSchema(true);
    Map<String, DCtxt> typeToConfigDCtxt = createModuleConfigDataContexts(project, sourceDataModel,
        rootContext, moduleConfigs, status);
    if (!status.isOk()) {
      return;
    }

    TransformerOptions transformerOptions = createTransformerOptions(options, typeToConfigDCtxt);
    // Cache of upgraded databases keyed by transformer factory, so transformers sharing a factory
    // share one upgraded copy while the original tresosDB stays in use for the others.
    Map<ITresosDBFactory, TresosDB> upgradedTDBs = new HashMap<>();
    // Module types with no data context or no registered transformer are skipped silently; every
    // other failure stops the whole import, leaving later module types untransformed.
    for (String moduleType : options.getModuleTypes()) {
      ModuleConfiguration config = typeToConfig.get(moduleType);
      DCtxt moduleContext = typeToConfigDCtxt.get(moduleType);
      if (moduleContext == null) {
        continue;
      }

      AbstractComTransformer<IEntity, IEntity> transformer =
          ComTransformerAPIRegistry.getTransformer(config, transformerOptions);

      if (transformer == null) {
        continue;
      }

      ITresosDBFactory factory = transformer.getTresosDBFactory();
      if (factory == null) {
        throw new IllegalStateException("ComTransformer does not supply an ITresosDBFactory");
      }
      TresosDB transformersTDB = tresosDB;
      // Upgrades only when the database's AUTOSAR version compares lower than the factory's; an
      // equal or newer database is used unchanged.
      if (transformersTDB.getFactory().getVersionAutosar().compareTo(factory.getVersionAutosar()) < 0) {
        transformersTDB = upgradedTDBs.get(factory);
        if (transformersTDB == null) {
          // The upgrade always starts from the original tresosDB, never from a copy already
          // upgraded for another factory.
          transformersTDB = TresosDB.upgrade(tresosDB, factory, null, status);
          if (!status.isOk()) {
            return;
          }
          upgradedTDBs.put(factory, transformersTDB);
        }
      }


      IComParserModelAccessor accessor =
          ComParserModelAccessorFactory.getModelAccessor(transformersTDB);


      // A null accessor means no model accessor matches the database this transformer will use.
      if (accessor == null) {
        status.addStatus(ComImporterAPIOperationStatus
            .TRANSFORMER_TRESOSDB_INCOMPATIBILITY(moduleType));
        return;
      }

      IEntity system = accessor.getSystem(systemPath, status);
      if (!status.isOk()) {
        return;
      }

      // Unlike the system lookup, the ECU result is checked for null and reported as NO_ECU_FOUND
      // rather than relying on status alone.
      IEntity ecuInstance = accessor.getEcuInstance(options.getEcuInstancePath(), status);
      if (ecuInstance == null) {
        status.addStatus(ComImporterAPIOperationStatus.NO_ECU_FOUND());
        return;
      }

      INameMangler nameMangler =
          accessor.runNameMangling(systemPath, options.getEcuInstancePath(), prefix, status);
      if (nameMangler == null) {
        status.addStatus(ComImporterAPIOperationStatus.CANNOT_CREATE_NAME_MANGLER(""));
        return;
      }

      // init reports into a separate status that is merged into the shared one only if init fails.
      APIOperationStatus transformerStatus = APIOperationStatus.getOkStatus();
      transformer.init(config, transformerOptions, transformerStatus);
      if (!transformerStatus.isOk()) {
        status.addStatus(transformerStatus);
        return;
      }

      // Catches errors that name mangling left in status even though it returned a mangler.
      if (!status.isOk()) {
        return;
      }
      // The transformer receives the full typeToConfig map, so it sees every module configuration,
      // not only its own.
      transformer.transform(system, ecuInstance, typeToConfig, transformerOptions.getOptions(),
          moduleContext, nameMangler);
      // transform takes no status argument, so the status added here is the one filled by init.
      status.addStatus(transformerStatus);
      if (!status.isOk()) {
        return;
      }
    }
  }

  /**
   * Returns the database of the only root entity in the model; zero or several roots yield null,
   * which internalDoImport reports as NO_SYSTEM_FOUND.
   */
  public static TresosDB getTresosDB(DataModel model) {
    DCtxt ctxt = new DCtxt(model);
    List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(ctxt);
    if (roots.size() != 1) {
      return null;
    }
    return roots.get(0).dbGetTresosDB();
  }

  /**
   * For each module type, takes the first container node of the project's module configuration and
   * creates an element with the same package, name and definition in the given DataModel, then
   * maps the type to the data context at that element's ASPath. Returns null after adding to
   * status on any failure.
   */
  private static Map<String, DCtxt> createModuleConfigDataContexts(ConfigurationProject project,
      DataModel resource, DCtxt rootContext, Map<String, String> configs, OperationStatus status) {
    Map<String, DCtxt> result = new HashMap<>();
    try {
      for (String moduleType : configs.keySet()) {
        String configName = configs.get(moduleType);
        ContainerDataNode projectModuleConfig = getModuleConfigNode(project, configName, status);
        if (!status.isOk()) {
          return null;
        }
        if (projectModuleConfig == null) {
          status.addStatus(ProjectOperationStatus.UNKNOWN_MODULE_CONFIG(configName,
              project.getName()));
          return null;
        }
        final String packageName = ARPackage.getQualifiedName(projectModuleConfig);
        final String dataName = ARElement.getName(projectModuleConfig);
        // The definition passed to create is the ASPath of the project node's schema node, so the
        // created element uses the same module definition.
        final String def = projectModuleConfig.getSchemaNode().getPathOfNode("ASPath");
        ContainerDataNode resourceModuleConfig =
            (ContainerDataNode) ARElementInternal.create(resource, packageName, dataName,
                ContainerDataNode.class, IAutosarConstants.TYPE_DATA_MODULE_CONFIGURATION, def, 0,
                status);

        if (!status.isOk()) {
          return null;
        }

        // map the created module configuration to its data context
        final String path = resourceModuleConfig.getPathOfNode("ASPath");
        DCtxt moduleContext = rootContext.get(path);
        result.put(moduleType, moduleContext);
      }
    } catch (InvalidOperationException ioex) {
      status.addStatus(ioex.getStatus());
      return null;
    }

    return result;
  }

  /**
   * Wraps each named project module configuration in the API ModuleConfiguration; null names are
   * skipped, and an unknown name adds UNKNOWN_MODULE_CONFIG and returns null.
   */
  private static Map<String, ModuleConfiguration> getTypeToModuleConfiguration(
      ConfigurationProject project, Map<String, String> configs, OperationStatus status) {
    Map<String, ModuleConfiguration> result = new HashMap<>();
    for (String moduleType : configs.keySet()) {
      String configName = configs.get(moduleType);
      if (configName == null) {
        continue;
      }
      // Fully qualified because this launcher ModuleConfiguration differs from the API
      // ModuleConfiguration imported above, which wraps it.
      lorlara.tresos.launcher2.module.ModuleConfiguration projectModuleConfig =
          project.getModuleConfig(configName);
      if (projectModuleConfig == null) {
        status.addStatus(ProjectOperationStatus.UNKNOWN_MODULE_CONFIG(configName,
            project.getName()));
        return null;
      }
      ModuleConfiguration config = new ModuleConfiguration(projectModuleConfig);
      result.put(moduleType, config);
    }
    return result;
  }

  /**
   * Returns the first ContainerDataNode of the configuration, or null when the name is unknown,
   * node retrieval fails, or no node is a container; callers tell failure from absence by status.
   */
  private static ContainerDataNode getModuleConfigNode(ConfigurationProject project,
      String configName, OperationStatus status) {
    lorlara.tresos.launcher2.module.ModuleConfiguration mc = project.getModuleConfig(configName);
    if (mc == null) {
      return null;
    }
    IDataNode[] nodes = mc.getConfigurationNodes(status);
    if (!status.isOk()) {
      return null;
    }

    for (IDataNode node : nodes) {
      if (node instanceof ContainerDataNode) {
        return (ContainerDataNode) node;
      }
    }
    return null;
  }

  /**
   * Wraps the parser options and records each module type's ASPath from its data context in the
   * options later passed to every transformer.
   */
  private static TransformerOptions createTransformerOptions(AbstractComParserOptions comOptions,
      Map<String, DCtxt> dataContextMap) {
    TransformerOptions options = new TransformerOptions(comOptions);
    for (String moduleType : dataContextMap.keySet()) {
      DCtxt context = dataContextMap.get(moduleType);
      String path = context.getPath("ASPath");
      options.addModulePath(moduleType, path);
    }
    return options;
  }

  /**
   * Imports the elements of the source DataModel into the target DataModel.
   * 
   * @param status The OperationStatus to report success/errors.
   */
  public static List<INode> importEcuConfiguration(DataModel targetDataModel,
      DataModel sourceDataModel, AbstractComParserOptions parserOptions, OperationStatus status) {
    // import all elements of the source model
    Vector<INode> elements = new Vector<>(ARElement.getAll(sourceDataModel, status));
    // Returns null instead of merging a partial element list when collecting elements fails.
    if (!status.isOk()) {
      return null;
    }

    // The importer id becomes the key of the MergeOptions used for the merge.
    final String importKey = parserOptions.getImporterId();
    IPreferenceStore preferenceStore = PlugInLauncher2.getDefault().getPreferenceStore();
    SyncAndBindOptions syncOptions = new SyncAndBindOptions();
    syncOptions.setSyncNoAddRemWarning();
    MergeOptions mergeOptions = new MergeOptions(importKey, false);
    mergeOptions.setSuppressReadonlyWarnings
        (preferenceStore.getBoolean("_SF_SuppressReadOnlyWarnings"));
    // Attributes are merged as well as the elements themselves.
    mergeOptions.setMergeAttributes(true);
    List<INode> newNodes =
        ASLoadSaveUtility.importNodes(elements, targetDataModel, mergeOptions, syncOptions, status);
    // Returns null on a failed merge, otherwise the node list returned by importNodes.
    if (!status.isOk()) {
      return null;
    }
    return newNodes;
  }
}
