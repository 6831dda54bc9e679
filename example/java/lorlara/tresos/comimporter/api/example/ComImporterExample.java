/*
 * Runs the COM importer end to end from one main method, standing in for the host platform: it
 * starts the plug-in activator named in a manifest, registers a parser factory, the module Com and
 * a transformer, then imports into a project that holds the module configuration Com_0. The nested
 * classes are linked through the content type DBC: DemoImporter names it, and DemoParserFactory
 * declares it and answers with a DemoParser. DemoParser builds a one-ECU CAN model in code, and
 * DemoTransformer writes mangled names into the context it is handed. DemoTransformer keeps that
 * context in a static field, so main can print it only after the first import has called
 * transform. The attribute mapper steps reuse the PROJECT and IMPORTER keys that the parser
 * options carry, and a final import names an ECU path that the parsed model lacks.
 */
package lorlara.tresos.comimporter.api.example;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.collector.asr30.Collector;
import lorlara.tresos.comimporter.api.internal.attributemapper.AbstractAttributeMapper;
import lorlara.tresos.comimporter.api.internal.attributemapper.AttributeMapperRegistry;
import lorlara.tresos.comimporter.api.internal.importer.AbstractComImporter;
import lorlara.tresos.comimporter.api.internal.importer.ECUConfigImporter;
import lorlara.tresos.comimporter.api.internal.parser.AbstractComParser;
import lorlara.tresos.comimporter.api.internal.parser.AbstractComParserFactory;
import lorlara.tresos.comimporter.api.internal.parser.ComParserModelAccessorFactory;
import lorlara.tresos.comimporter.api.internal.parser.IComParserModelAccessor;
import lorlara.tresos.comimporter.api.internal.parser.v1.AbstractComParserV1;
import lorlara.tresos.comimporter.api.plugin.PlugInComImporterAPI;
import lorlara.tresos.comimporter.api.transformer.AbstractComTransformer;
import lorlara.tresos.comimporter.importer.ComImporterTemplateAddition;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.comimporter.transformer.ComTransformerRegistry;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.api.model.internal.ContextHelper;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import lorlara.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPduToFrameMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISignalIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Plays the host tool and the plug-ins around this API: starts the plug-in, imports a small
 * AUTOSAR 3.x system into a project with the ECU configuration import enabled, and registers the
 * attribute mappers of the importer. Everything printed is computed by the plug-in's code.
 */
public final class ComImporterExample {

  /**
   * Content type shared by the parser factory, the importer and the attribute mapper registration;
   * its type string is what registerAllMapperInstances receives.
   */
  private static final ContentType DBC = new ContentType("dbc", "1.0");
  /**
   * Project name and importer id; the same pair goes into the parser options as projectName and
   * importerId and keys every AttributeMapperRegistry call in main, so the values must stay in
   * step.
   */
  private static final String PROJECT = "Demo";
  private static final String IMPORTER = "DemoImporter";

  private ComImporterExample() {
  }

  public static void main(String[] args) throws Exception {
    // 1. The platform constructs the activator its manifest names.
    String activator = readActivator();
    // Instantiated reflectively through its no-argument constructor, as a platform would do; the
    // printed comparison shows whether getDefault() returns this very object.
    Object plugin = Class.forName(activator).getDeclaredConstructor().newInstance();
    System.out.println("1. Plug-in " + PlugInComImporterAPI.ID + " started by " + activator
        + "; getDefault() returns it: " + (PlugInComImporterAPI.getDefault() == plugin));

    // 2. What the parser, transformer and attribute-mapper plug-ins hand in.
    AbstractParserFactory.register(new DemoParserFactory());
    // The module id Com is the same id that DemoTransformer.getModuleId returns and that the
    // moduleTypes option names.
    ModuleRegistry.register("Com");
    ComTransformerRegistry.register(new DemoTransformer());

    // 3. A project with the module configuration Com_0 of module Com.
    ConfigurationProject project = new ConfigurationProject(PROJECT);
    ProjectManager.addConfigurationProject(project);
    // One status collects the results of project setup, the first import and the mapper steps, and
    // printStatus lists everything it gathered; the second import gets its own status so its
    // messages stay separate.
    OperationStatus status = OperationStatus.getOkStatus();
    // Creates the container Com_0 under /Demo/Configs with the definition /Defs/Com; the cast
    // matches the ContainerDataNode.class that is requested.
    ContainerDataNode com0 = (ContainerDataNode) ARElementInternal.create(project.getDataModel(), "/Demo/Configs", "Com_0",
        ContainerDataNode.class, IAutosarConstants.TYPE_DATA_MODULE_CONFIGURATION, "/Defs/Com", 0, status);
    // Registers Com_0 as the configuration of module Com, which the config_Com option of
    // DemoImporter names. The fully qualified name is needed because the imported
    // ModuleConfiguration is the launcher2.api.project type, a different class.
    project.addModuleConfig(new lorlara.tresos.launcher2.module.ModuleConfiguration("Com_0", "Com", com0));

    // 4. Import the file into the project, the ECU configuration import enabled.
    File file = File.createTempFile("vehicle", ".dbc");
    // DemoParser.doParse never reads the resource, so the empty temporary file only gives the
    // template a path.
    file.deleteOnExit();
    ImporterExporterTemplate template = new ImporterExporterTemplate();
    // Hands the file path to the importer through a template addition; the template is filled
    // before init receives it.
    template.addTemplateAddition("lorlara.tresos.comimporter.ComImporterTemplateAdditionId",
        new ComImporterTemplateAddition(file.getPath()));
    // /Demo/Gateway joins the package Demo and the ECU Gateway, both created by
    // DemoParser.doParse.
    DemoImporter importer = new DemoImporter("/Demo/Gateway");
    importer.init(project, template);
    // run follows init, which gave the importer the project and the template; afterwards status
    // holds the import's outcome.
    importer.run(2, new NullProgressMonitor(), status);
    printStatus("2. Import of " + file.getName(), status);

    // The first accessor reads the system model that the import put into the project; its
    // getFirstSystem is used again to list that model.
    IComParserModelAccessor accessor = ComParserModelAccessorFactory.getModelAccessors(project.getDataModel()).get(0);
    System.out.println("3. ECUs found in the project's system model: " + accessor.getECUs(status));
    // s_context is null until DemoTransformer.transform runs, so this line relies on the import
    // above having reached the transformer.
    System.out.println("4. The transformer wrote into " + DemoTransformer.s_context.getPath("ASPath") + ", with the mangled names:");
    ((ContainerDataNode) ContextHelper.getNode(DemoTransformer.s_context)).getValues()
        .forEach((key, value) -> System.out.println("     " + key + " -> " + value));
    System.out.println("5. The project's system model after the import:");
    // Lists the IIdentifiable entities found from the AUTOSAR root of the database that holds the
    // first system, each printed by its AUTOSAR path.
    for (IIdentifiable element : DataModelAccess.getEntitiesByType(accessor.getFirstSystem(status).dbGetTresosDB()
        .load(IAUTOSAR.class), IIdentifiable.class)) {
      System.out.println("     " + ((IIdentifiableClassEntity) element).modelGetAsPath());
    }
    // Calls the ECU configuration import directly with the project's model, the model the
    // transformer wrote into and a freshly built option set, and prints the result as returned.
    System.out.println("6. Module configuration imported into the project: " + ECUConfigImporter.importEcuConfiguration(
        project.getDataModel(), DemoTransformer.s_context.getDataModel(), importer.getParserOptions(status), status));

    // 5. The attribute mappers contributed for the importer's content type.
    AttributeMapperRegistry.registerAllMapperInstances(DBC.getType(), PROJECT, IMPORTER, status);
    // Initialising passes the imported file's path on, and SignalUnitMapper.init prints it.
    AttributeMapperRegistry.initializeMappers(PROJECT, IMPORTER, new String[] {file.getPath()});
    System.out.println("7. Attribute mappers registered: " + AttributeMapperRegistry.getMappers(PROJECT, IMPORTER));
    printStatus("   Statuses so far", status);

    // 6. A harmless mistake: an ECU that the file does not hold.
    OperationStatus second = OperationStatus.getOkStatus();
    // /Demo/NoSuchEcu names no ECU of the model that DemoParser builds, whose only ECU is Gateway.
    DemoImporter wrong = new DemoImporter("/Demo/NoSuchEcu");
    wrong.init(project, template);
    wrong.run(2, new NullProgressMonitor(), second);
    printStatus("8. Second import with an unknown ECU", second);
  }

  /**
   * Prints ok or failed from isOk, then each message of the status on its own line.
   */
  private static void printStatus(String step, OperationStatus status) {
    System.out.println(step + ": " + (status.isOk() ? "ok" : "failed"));
    for (String message : status.getMessages()) {
      System.out.println("     status: " + message);
    }
  }

  /** @return the activator named by the plug-in's manifest */
  private static String readActivator() throws Exception {
    // Scans every MANIFEST.MF visible to the class loader and returns the Bundle-Activator of the
    // first whose Bundle-SymbolicName starts with the plug-in id; startsWith also accepts a name
    // followed by OSGi directives such as ;singleton:=true. try-with-resources closes each stream
    // before the next one is opened, and with no match the IllegalStateException ends main.
    Enumeration<URL> manifests = ComImporterExample.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
    while (manifests.hasMoreElements()) {
      try (InputStream in = manifests.nextElement().openStream()) {
        Manifest manifest = new Manifest(in);
        String name = manifest.getMainAttributes().getValue("Bundle-SymbolicName");
        if (name != null && name.startsWith(PlugInComImporterAPI.ID)) {
          return manifest.getMainAttributes().getValue("Bundle-Activator");
        }
      }
    }
    throw new IllegalStateException("No manifest of " + PlugInComImporterAPI.ID);
  }

  /** The parser options of the importer. */
  static final class DemoOptions extends AbstractComParserOptions {
    DemoOptions(Map<String, String> options) {
      super(options);
    }
  }

  /** The parser plug-in's factory. */
  static final class DemoParserFactory extends AbstractComParserFactory {
    @Override
    public ContentType[] getSupportedContentTypes() {
      // Only DBC is offered, the type that DemoImporter.getParserContentType returns.
      return new ContentType[] {DBC};
    }

    @Override
    protected AbstractComParser createParserInstance(AbstractResource resource) {
      // A new parser for each resource, with the resource handed to the base class.
      return new DemoParser(resource);
    }
  }

  /** The parser plug-in: builds one ECU on a CAN channel, sending one frame and receiving another. */
  static final class DemoParser extends AbstractComParserV1 {
    DemoParser(AbstractResource resource) {
      super(resource);
    }

    @Override
    protected AbstractComParserOptions createOptions(Map<String, String> options, OperationStatus status) {
      // Wraps the option map in DemoOptions, the same type that DemoImporter builds.
      return new DemoOptions(options);
    }

    @Override
    protected String getSystemPath(IComParserModelAccessor accessor, OperationStatus status) {
      // The system path is the AUTOSAR path of the first system the accessor finds; the cast
      // assumes that system is an IIdentifiableClassEntity.
      return ((IIdentifiableClassEntity) accessor.getFirstSystem(status)).modelGetAsPath();
    }

    @Override
    public TresosDB doParse(IProgressMonitor monitor, OperationStatus status) {
      // Builds the whole model in code with FACTORY rather than from the resource: package Demo
      // holds system Vehicle and ECU Gateway, and the ECU reaches CAN1_Channel through the
      // connector Gateway_CAN1.
      TresosDB db = new TresosDB(FACTORY);
      IARPackage pkg = FACTORY.create(IARPackage.class, "Demo", db.load(IAUTOSAR.class), "TopLevelPackages");
      ISystem system = FACTORY.create(ISystem.class, "Vehicle", pkg, "Systems");
      IEcuInstance ecu = FACTORY.create(IEcuInstance.class, "Gateway", pkg, "EcuInstances");
      // Creating the ECU under the package does not list it in the system; that takes this
      // separate add.
      system.getEcuInstances().add(ecu);
      // The cluster is created without a parent argument and reaches the system only through the
      // system's cluster list.
      ICanCluster cluster = FACTORY.create(ICanCluster.class, "CAN1");
      system.getCommunicationClusters().add(cluster);
      IPhysicalChannel channel = FACTORY.create(IPhysicalChannel.class, "CAN1_Channel", cluster, "PhysicalChannels");
      ICommunicationConnector connector = FACTORY.create(ICommunicationConnector.class, "Gateway_CAN1", ecu, "Connectors");
      // The connector ties the ECU to the channel and to its CAN controller, and every port that
      // addFrame creates hangs off this connector.
      FACTORY.set(connector, "Channel", channel);
      FACTORY.set(connector, "CommController", FACTORY.create(ICanCommunicationController.class, "CanController", ecu, "CommControllers"));
      // EngineStatus is sent and BrakeCommand received; the signal names carry a hyphen and a dot,
      // so the printed mangled names show what the mangler makes of them.
      addFrame(channel, connector, "EngineStatus", "Engine-Speed", CommunicationDirectionType.OUT);
      addFrame(channel, connector, "BrakeCommand", "Brake.Pressure", CommunicationDirectionType.IN);
      return db;
    }

    private static void addFrame(IPhysicalChannel channel, ICommunicationConnector connector, String name, String signal,
        CommunicationDirectionType direction) {
      // Each frame gets a PDU named name + "_Pdu" with Length 64 and one signal mapped into it. It
      // also gets a frame triggering and a PDU triggering on the channel, each with a port on the
      // connector in the given direction. The frame-to-PDU mapping is named after the frame, the
      // signal mapping after the signal.
      IFrame frame = FACTORY.create(IFrame.class, name);
      // Length is the value Collector.getPduByteLength reads for the byte count in the
      // transformer's PDU keys; CollectorTest expects 13 and 16 both to give 2.
      ISignalIPdu pdu = FACTORY.set(FACTORY.create(ISignalIPdu.class, name + "_Pdu"), "Length", 64L);
      FACTORY.set(FACTORY.create(IPduToFrameMapping.class, name, frame, "PduToFrameMappings"), "Pdu", pdu);
      FACTORY.set(FACTORY.create(IISignalToIPduMapping.class, signal, pdu, "SignalToPduMappings"), "Signal",
          FACTORY.create(IISignal.class, signal));
      IFrameTriggering frameTriggering = FACTORY.create(IFrameTriggering.class, name, channel, "FrameTriggeringss");
      FACTORY.set(frameTriggering, "Frame", frame);
      // The ports carry the direction, since the collector takes a triggering's direction from the
      // ECU's own ports on it.
      frameTriggering.getFramePorts().add(FACTORY.set(FACTORY.create(IFramePort.class, name + "_FramePort", connector,
          "EcuCommPortInstances"), "CommunicationDirection", direction));
      IIPduTriggering pduTriggering = FACTORY.create(IIPduTriggering.class, name + "_Pdu", channel, "IPduTriggerings");
      FACTORY.set(pduTriggering, "IPdu", pdu);
      pduTriggering.getIPduPorts().add(FACTORY.set(FACTORY.create(IIPduPort.class, name + "_PduPort", connector,
          "EcuCommPortInstances"), "CommunicationDirection", direction));
    }
  }

  /** The importer plug-in. */
  static final class DemoImporter extends AbstractComImporter {
    /**
     * AUTOSAR path of the ECU to import, passed on as the ecuInstance option.
     */
    private final String m_ecuInstance;

    DemoImporter(String ecuInstance) {
      m_ecuInstance = ecuInstance;
    }

    @Override
    protected ContentType getParserContentType() {
      return DBC;
    }

    @Override
    protected AbstractComParserOptions getParserOptions(OperationStatus status) {
      // A new map is built on each call, so the direct ECU configuration import in main gets its
      // own options.
      Map<String, String> options = new HashMap<String, String>();
      // projectName and importerId repeat the keys that main uses with AttributeMapperRegistry.
      options.put("projectName", PROJECT);
      options.put("importerId", IMPORTER);
      options.put("enableEcuConfigImport", "true");
      options.put("ecuInstance", m_ecuInstance);
      options.put("prefix", "Demo_");
      // moduleTypes names the module Com, and config_Com pairs it with Com_0, the configuration
      // that main adds to the project.
      options.put("moduleTypes", "Com");
      options.put("config_Com", "Com_0");
      return new DemoOptions(options);
    }
  }

  /** The transformer plug-in of module Com: writes the mangled names of the ECU's frames, PDUs and signals. */
  static final class DemoTransformer extends AbstractComTransformer<IEntity, IEntity> {
    /**
     * Only transform sets this field. main reads it after the import to find where the transformer
     * wrote, and it stays null if transform never ran; being static, a later transform call
     * replaces it.
     */
    static DCtxt s_context = null;

    @Override
    public String getModuleId() {
      // Matches the module id registered in main and listed in the moduleTypes option.
      return "Com";
    }

    @Override
    public void transform(IEntity system, IEntity ecu, Map<String, ModuleConfiguration> configurations,
        Map<String, String> options, DCtxt ctxt, INameMangler nameMangler) {
      s_context = ctxt;
      // Entries go into the value map of the node behind ctxt, and main prints that map at printed
      // step 4.
      Map<String, Object> values = ((ContainerDataNode) ContextHelper.getNode(ctxt)).getValues();
      OperationStatus status = OperationStatus.getOkStatus();
      // Each pair is a frame triggering of the ECU with the direction of the ECU's port on it. For
      // EngineStatus with OUT the keys are OUT frame EngineStatus, OUT PDU EngineStatus_Pdu
      // followed by its byte count, and OUT signal Engine-Speed, each mapped to the mangled name.
      for (Pair<IFrameTriggering, CommunicationDirectionType> triggering : Collector
          .getFrameTriggeringsOfECUInstance((IEcuInstance) ecu, status)) {
        IFrame frame = triggering.getFirst().getFrame();
        values.put(triggering.getSecond() + " frame " + frame.getShortName(), nameMangler.getMangledName(frame));
        for (IPdu pdu : Collector.getPdusOfFrame(frame, status)) {
          values.put(triggering.getSecond() + " PDU " + pdu.getShortName() + " (" + Collector.getPduByteLength(pdu)
              + " bytes)", nameMangler.getMangledName(pdu));
          // The cast holds because each PDU that DemoParser builds is an ISignalIPdu; a PDU of
          // another type here would throw ClassCastException.
          for (IISignalToIPduMapping mapping : ((ISignalIPdu) pdu).getSignalToPduMappings().values()) {
            values.put(triggering.getSecond() + " signal " + mapping.getSignal().getShortName(),
                nameMangler.getMangledName(mapping.getSignal()));
          }
        }
      }
    }
  }

  /** An attribute-mapper plug-in, named in example/resources/plugin.xml. */
  public static final class SignalUnitMapper extends AbstractAttributeMapper {
    @Override
    public void init(String[] files) {
      System.out.println("     SignalUnitMapper initialised with " + String.join(", ", files));
    }

    @Override
    public void mapAttributes(IEntity node, String tag, DCtxt ctx, String value, String domain) {
    }

    @Override
    public String toString() {
      // This name is what the mapper list shows at printed step 7.
      return "SignalUnitMapper";
    }
  }
}
