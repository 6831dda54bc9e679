/*
 * Tests the ECU configuration import in two steps. doImport finds the ECU named by the ecuInstance
 * option in the 3.x system held by m_source, and calls each registered COM transformer whose
 * module type is listed in moduleTypes; the transformer then creates module configurations in
 * m_source. importEcuConfiguration afterwards merges those configurations into the matching ones
 * of the project. Each test instance builds its own project with a distinct id, a Com_0 module
 * configuration, and a source model whose AUTOSAR root comes from a fresh System3xBuilder. Among
 * the options, config_<type> names the project configuration for each module type, and prefix is
 * put before the ECU name.
 */
package lorlara.tresos.comimporter.api.internal.importer;

import static lorlara.tresos.comimporter.api.internal.parser.System3xBuilder.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.generated.operationstatus.GenericModelTransformerOperationStatus;
import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.api.internal.parser.System3xBuilder;
import lorlara.tresos.comimporter.api.internal.transformer.registry.ComTransformerAPIRegistry;
import lorlara.tresos.comimporter.api.transformer.MiniComTransformer;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.comimporter.options.TransformerOptions;
import lorlara.tresos.comimporter.transformer.ComTransformerRegistry;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.api.model.internal.ContextHelper;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.utility.MergeOptions;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.launcher2.generated.operationstatus.ProjectOperationStatus;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.launcher2.plugin.PlugInLauncher2;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Test;

class ECUConfigImporterTest {

  /**
   * Static, so it survives the new instance JUnit makes for each test. Ids run Ecuc1, Ecuc2 and so
   * on, and the projects, modules and transformers registered by different tests never share an
   * id.
   */
  private static int s_count = 0;

  private final String m_id = "Ecuc" + (++s_count);
  private final ConfigurationProject m_project = new ConfigurationProject(m_id);
  private final DataModel m_source = new DataModel();
  private final System3xBuilder m_system = new System3xBuilder();
  /**
   * A mutable copy, because Map.of is immutable and tests add or replace entries before calling
   * doImport.
   */
  private final Map<String, String> m_options = new HashMap<String, String>(Map.of("projectName", m_id,
      "ecuInstance", System3xBuilder.ECU_PATH, "prefix", "X_", "moduleTypes", "Com", "config_Com", "Com_0"));
  /**
   * The project's Com_0 configuration, which importEcuConfiguration is expected to update in place
   * and return.
   */
  private final ContainerDataNode m_projectConfig;

  ECUConfigImporterTest() throws InvalidOperationException {
    ProjectManager.addConfigurationProject(m_project);
    m_projectConfig = addConfig("Com_0", m_id + "Com");
    // The builder's 3.x root is installed as the AUTOSAR root of m_source, under the system node
    // name that DataModelAccess derives from the database's factory.
    IAUTOSAR root = m_system.getDB().load(IAUTOSAR.class);
    String name = DataModelAccess.getSystemNodeName(root.dbGetFactory());
    DataModelAccess.setRootOfAutosarModel(root, name, new DCtxt(m_source));
  }

  /**
   * Registers the module id, creates a module configuration node at /Pkg/<name> with schema
   * /Defs/Com in the project model, and adds it to the project under that name.
   */
  private ContainerDataNode addConfig(String name, String moduleId) throws InvalidOperationException {
    ModuleRegistry.register(moduleId);
    ContainerDataNode node = (ContainerDataNode) ARElementInternal.create(m_project.getDataModel(), "/Pkg", name,
        ContainerDataNode.class, IAutosarConstants.TYPE_DATA_MODULE_CONFIGURATION, "/Defs/Com", 0,
        OperationStatus.getOkStatus());
    m_project.addModuleConfig(new lorlara.tresos.launcher2.module.ModuleConfiguration(name, moduleId, node));
    return node;
  }

  private AbstractComParserOptions options() {
    return new AbstractComParserOptions(m_options) {
    };
  }

  private OperationStatus doImport() {
    OperationStatus status = OperationStatus.getOkStatus();
    // Takes a fresh options object over the current map, so any entries put by a test before this
    // call take effect.
    ECUConfigImporter.doImport(options(), m_source, System3xBuilder.SYSTEM_PATH, status);
    return status;
  }

  @Test
  @SuppressWarnings("unchecked")
  void transformsTheEcuIntoTheSourceModelAndImportsItIntoTheProject() {
    // A transformer for the Com module id with no database factory, unlike the upgrade test below.
    MiniComTransformer transformer = new MiniComTransformer(m_id + "Com", null);
    ComTransformerRegistry.register(transformer);
    OperationStatus status = doImport();
    assertTrue(status.isOk(), status::toString);

    // Exactly one call, because moduleTypes lists only Com.
    assertEquals(1, transformer.getCalls().size());
    // The recorded arguments are the system, the ECU, the configurations by module type, the
    // option map, and the context of the configuration created in m_source.
    Object[] call = transformer.getCalls().get(0);
    assertSame(m_system.getSystem(), call[0]);
    assertSame(m_system.getEcu(), call[1]);
    Map<String, ModuleConfiguration> configs = (Map<String, ModuleConfiguration>) call[2];
    assertEquals(List.of("Com"), List.copyOf(configs.keySet()));
    assertEquals(m_id + "Com", configs.get("Com").getId());
    // configPath_Com carries the AS path of the project's Com_0 configuration.
    assertEquals("/Pkg/Com_0", ((Map<String, String>) call[3]).get("configPath_Com"));
    // The created configuration lives in m_source but mirrors the project's path and schema, which
    // is what lets the later import match it to Com_0.
    ContainerDataNode created = (ContainerDataNode) ContextHelper.getNode((DCtxt) call[4]);
    assertSame(m_source, created.getDataModel());
    assertEquals("/Pkg/Com_0", created.getPathOfNode("ASPath"));
    assertEquals("/Defs/Com", created.getSchemaNode().getPathOfNode("ASPath"));
    // EcuName is the prefix followed by the ECU name: "X_" + "Ecu1".
    assertEquals("X_Ecu1", created.getValues().get("EcuName"));

    IPreferenceStore preferences = PlugInLauncher2.getDefault().getPreferenceStore();
    // With this preference set, the merge's options come out with read-only warnings suppressed.
    // The finally block restores the default so later tests are not affected.
    preferences.setValue("_SF_SuppressReadOnlyWarnings", true);
    try {
      DataModel target = m_project.getDataModel();
      List<INode> imported = ECUConfigImporter.importEcuConfiguration(target, m_source, options(), status);
      // The result is the project's own node, not a copy, and it now holds the value set in
      // m_source.
      assertEquals(List.of(m_projectConfig), imported);
      assertEquals("X_Ecu1", m_projectConfig.getValues().get("EcuName"));
      assertTrue(((MergeOptions) target.getLastMerge().getSecond()).isSuppressReadonlyWarnings());
    } finally {
      preferences.setToDefault("_SF_SuppressReadOnlyWarnings");
    }
  }

  @Test
  void upgradesForANewerTransformerAndSkipsModulesWithoutConfigurationOrTransformer() throws Exception {
    // Adds a second module, Nt, that has a configuration but no transformer; Other has neither,
    // and both must be passed over without a status code.
    addConfig("Nt_0", m_id + "Nt");
    m_options.put("config_Nt", "Nt_0");
    m_options.put("moduleTypes", "Other,Nt,Com");
    // A transformer with the v2 factory makes the import upgrade the source model first.
    MiniComTransformer transformer = new MiniComTransformer(m_id + "Com",
        lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance());
    ComTransformerRegistry.register(transformer);
    // the stand-in's upgrade converts nothing: the system is missing from the new 4.x database
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND_FOR_PATH), codes(doImport()));
    // Since the system cannot be found after the upgrade, no transformer is called.
    assertTrue(transformer.getCalls().isEmpty());
  }

  @Test
  void reportsUnknownConfigurationsEcusAndTransformersAndTheTransformersStatuses() {
    MiniComTransformer transformer = new MiniComTransformer(m_id + "Com", null);
    ComTransformerRegistry.register(transformer);
    // A configuration name the project lacks gives CODE_UNKNOWN_MODULE_CONFIG alone.
    m_options.put("config_Com", "Nope");
    assertEquals(List.of(ProjectOperationStatus.CODE_UNKNOWN_MODULE_CONFIG), codes(doImport()));
    m_options.put("config_Com", "Com_0");
    // An ECU path that resolves to nothing yields two codes in order: no ECUs found, then no ECU
    // found.
    m_options.put("ecuInstance", "/Pkg/NoEcu");
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_NO_ECUS_FOUND,
        ComImporterAPIOperationStatus.CODE_NO_ECU_FOUND), codes(doImport()));
    assertTrue(transformer.getCalls().isEmpty());
    OperationStatus noRoot = OperationStatus.getOkStatus();
    // A model without an AUTOSAR root reports CODE_NO_SYSTEM_FOUND and nothing else.
    ECUConfigImporter.doImport(options(), new DataModel(), System3xBuilder.SYSTEM_PATH, noRoot);
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND), codes(noRoot));

    m_options.put("ecuInstance", System3xBuilder.ECU_PATH);
    // A code the transformer reports is passed through as the only code, and it makes the status
    // not OK.
    transformer.setReport(GenericModelTransformerOperationStatus.INVALID_CONFIGURATION());
    OperationStatus status = doImport();
    assertFalse(status.isOk());
    assertEquals(List.of(GenericModelTransformerOperationStatus.CODE_INVALID_CONFIGURATION), codes(status));

    String coreId = m_id + "Core";
    // A transformer of the plain base type is rejected by the API registry with an APIException
    // carrying CODE_CLASS_NO_INSTANCEOF.
    ComTransformerRegistry.register(new lorlara.tresos.comimporter.transformer.AbstractComTransformer() {
      @Override
      public String getModuleId() {
        return coreId;
      }
    });
    ModuleRegistry.register(coreId);
    ModuleConfiguration core =
        new ModuleConfiguration(new lorlara.tresos.launcher2.module.ModuleConfiguration("Core_0", coreId));
    APIException thrown = assertThrows(APIException.class,
        () -> ComTransformerAPIRegistry.getTransformer(core, new TransformerOptions(options())));
    assertEquals(ComImporterAPIOperationStatus.CODE_CLASS_NO_INSTANCEOF, thrown.getStatus().getCode());
  }
}
