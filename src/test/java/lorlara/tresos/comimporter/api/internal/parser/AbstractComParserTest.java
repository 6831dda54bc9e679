/*
 * Tests the COM parser pipeline through MiniComParser. Each parse gets a fresh resource file and a
 * function that supplies the TresosDB to read. The parser then applies the options: an optional
 * pre-transform hook, an optional ECU configuration import, and an upgrade to targetModelTypes. On
 * success the resulting root is placed in the resource and its AUTOSAR node is returned; on
 * failure null is returned. The two parse helpers keep the last parser in m_parser and the last
 * built system in m_built, so assertions can reach the resource and check whether the source
 * database was closed. The factory's choice of reader, its mustParse check and its model disposal
 * are tested as well.
 */
package lorlara.tresos.comimporter.api.internal.parser;

import static lorlara.tresos.comimporter.api.internal.parser.System3xBuilder.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.internal.generated.nls.ComImporterAPINLS;
import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.hooks.ComImporterHooksRegistry;
import lorlara.tresos.comimporter.hooks.IComImporterHook;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.comimporter.options.ComImporterHookOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.FileResource;
import lorlara.tresos.launcher2.generated.operationstatus.ProjectOperationStatus;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.api.options.Options;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.internal.generated.operationstatus.TresosDBOperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractComParserTest {

  /**
   * A 33-character package name, long enough to raise CODE_PACKAGE_NAME_TOO_LONG_FOR_ASR31.
   */
  private static final String LONG_NAME = "P".repeat(33);
  /**
   * A v1 database made from this factory is empty, so it has no system; a v2 one cannot be brought
   * to release 3.1.0.
   */
  private static final ITresosDBFactory V1 = lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory.getInstance();
  private static final ITresosDBFactory V2 = lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance();

  @TempDir
  File m_dir;
  /**
   * Numbers the input files in1.xml, in2.xml and so on; the error test rebuilds the current file's
   * path from it.
   */
  private int m_files = 0;
  private MiniComParser m_parser = null;
  private System3xBuilder m_built = null;

  private List<INode> parse(Function<OperationStatus, TresosDB> source, Map<String, String> options,
      OperationStatus status) throws IOException {
    // The source function is called with the parse status to get the database to read.
    m_parser = new MiniComParser(MiniComParser.createResource(m_dir, "in" + (++m_files) + ".xml"), source);
    return m_parser.parse(options, null, new NullProgressMonitor(), status);
  }

  /** Parses a new 3.x system, kept in m_built. */
  private List<INode> parse(Map<String, String> options, OperationStatus status) throws IOException {
    m_built = new System3xBuilder();
    // The lambda hands the builder's own database to the parser, so tests can check afterwards
    // whether parsing closed it.
    return parse(s -> m_built.getDB(), options, status);
  }

  private List<IEntity> roots() {
    return DataModelAccess.getRootsFromAutosarModel(new DCtxt(m_parser.getResource()));
  }

  @Test
  void parsesTheSystemIntoTheResourceOfItsReader() throws Exception {
    FileResource resource = MiniComParser.createResource(m_dir, "pipeline.xml");
    // The default factory picks the reader for this resource, and that reader builds a 3.x system.
    IReader reader = new MiniComParser.Factory().createReader(resource);
    OperationStatus status = OperationStatus.getOkStatus();
    Map<String, String> options = Map.of("packageName", "Pkg");
    List<INode> nodes = reader.parse(options, null, new NullProgressMonitor(), status);
    assertTrue(status.isOk(), status::toString);
    // On success parse returns a single node: the resource's AUTOSAR node.
    assertEquals(List.of(resource.getAutosarNode()), nodes);
    List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(new DCtxt(resource));
    assertEquals(1, roots.size());
    assertNotNull(DataModelAccess.getEntityByASPath(roots.get(0), ISystem.class, System3xBuilder.SYSTEM_PATH));
    // Unlike the failure and upgrade cases below, a plain successful parse leaves the source
    // database open.
    assertFalse(roots.get(0).dbGetTresosDB().isClosed());
    assertEquals(options, ((AbstractComParserOptions) reader.getReaderOptions()).getOptionsMap());
  }

  @Test
  void runsAnAvailablePreTransformHookAndStopsAtAnUnknownOrUnavailableOne() throws Exception {
    // available reports itself available for the minicom content type only; unavailable never
    // does.
    Hook available = new Hook(true, null);
    Hook unavailable = new Hook(false, null);
    ComImporterHooksRegistry.registerPreTransformHook("prsAvailable", available);
    ComImporterHooksRegistry.registerPreTransformHook("prsUnavailable", unavailable);

    OperationStatus status = OperationStatus.getOkStatus();
    // The hook sees the resource's context with its one root. Its options are built from
    // projectName, importerId and the content type "minicom:1.0" split into "minicom" and "1.0".
    assertNotNull(parse(Map.of("preTransformHookId", "prsAvailable", "projectName", "P", "importerId", "imp"), status));
    assertTrue(status.isOk(), status::toString);
    assertSame(m_parser.getResource(), available.m_ctxt.getDataModel());
    assertEquals(1, available.m_roots);
    assertEquals(new ComImporterHookOptions("P", "imp", "minicom:1.0", "minicom", "1.0").getOptionsMap(),
        available.m_options);

    status = OperationStatus.getOkStatus();
    // An unregistered hook id fails the parse with a single code, and the source database is
    // closed.
    assertNull(parse(Map.of("preTransformHookId", "prsUnknown"), status));
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_INVALID_COM_IMPORTER_HOOK_ID), codes(status));
    assertTrue(m_built.getDB().isClosed());

    status = OperationStatus.getOkStatus();
    // An unavailable hook is never run, so it records no context.
    assertNull(parse(Map.of("preTransformHookId", "prsUnavailable"), status));
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_COM_IMPORTER_HOOK_NOT_AVAILABLE), codes(status));
    assertNull(unavailable.m_ctxt);
  }

  @Test
  void ecuConfigurationImportNeedsSystemAndEcuAndStopsAtItsErrors() throws Exception {
    // A mutable map, because more options are added to it further down.
    Map<String, String> options = new HashMap<String, String>(Map.of("enableEcuConfigImport", "true"));
    OperationStatus status = OperationStatus.getOkStatus();
    // With only the enabling flag, the import stops at the missing ecuInstance option.
    assertNull(parse(options, status));
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE), codes(status));

    status = OperationStatus.getOkStatus();
    // The empty v1 database has no system, which yields two codes in order.
    assertNull(parse(s -> new TresosDB(V1), options, status));
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND,
        ComImporterAPIOperationStatus.CODE_ECUC_IMPORT_MISSING_OPTION_SYSTEM), codes(status));

    // the import runs: the project lacks the configuration named
    ProjectManager.addConfigurationProject(new ConfigurationProject("PrsEcuc"));
    // With all options present, the import gets as far as the project lookup and fails there,
    // because PrsEcuc has no Com_0.
    options.putAll(Map.of("projectName", "PrsEcuc", "ecuInstance", System3xBuilder.ECU_PATH, "moduleTypes", "Com",
        "config_Com", "Com_0"));
    status = OperationStatus.getOkStatus();
    assertNull(parse(options, status));
    assertEquals(List.of(ProjectOperationStatus.CODE_UNKNOWN_MODULE_CONFIG), codes(status));
  }

  @Test
  void upgradesToAReachableTargetAndWarnsOfLongPackageNamesForAsr31() throws Exception {
    OperationStatus status = OperationStatus.getOkStatus();
    // The target tdb 4.2.1 upgrades the model. The long package name is not warned about, because
    // the target is not 3.1, and the source database is closed after the upgrade.
    List<INode> nodes = parse(Map.of("targetModelTypes", "tdb:4.2.1", "packageName", LONG_NAME), status);
    assertEquals(List.of(), codes(status));
    assertEquals(List.of(m_parser.getResource().getAutosarNode()), nodes);
    assertEquals(1, roots().size());
    assertInstanceOf(lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR.class, roots().get(0));
    assertTrue(m_built.getDB().isClosed());

    // Without a target, and with target tdb:3.1.0, the long name only warns: the status stays OK,
    // the root is the source database's own root, and the database stays open.
    for (Map<String, String> options : List.of(Map.of("packageName", LONG_NAME),
        Map.of("targetModelTypes", "tdb:3.1.0", "packageName", LONG_NAME))) {
      status = OperationStatus.getOkStatus();
      assertNotNull(parse(options, status));
      assertEquals(List.of(ComImporterAPIOperationStatus.CODE_PACKAGE_NAME_TOO_LONG_FOR_ASR31), codes(status));
      assertTrue(status.isOk());
      assertEquals(List.of(m_built.getDB().load(m_built.getDB().getFactory().getRootEntityType())), roots());
      assertFalse(m_built.getDB().isClosed());
    }

    status = OperationStatus.getOkStatus();
    // A v2 source cannot reach tdb:3.1.0, so the parse returns null with CODE_NO_MIGRATION_PATH.
    assertNull(parse(s -> new TresosDB(V2), Map.of("targetModelTypes", "tdb:3.1.0"), status));
    assertEquals(List.of(TresosDBOperationStatus.CODE_NO_MIGRATION_PATH), codes(status));
  }

  @Test
  void reportsExceptionsAsParseErrorsAndClosesTheParsedDatabase() throws Exception {
    OperationStatus status = OperationStatus.getOkStatus();
    // The exception carries a cause. The error's parameters are the absolute path of the current
    // input file and the cause's message "inner", not the wrapper's message.
    assertNull(parse(s -> {
      throw new IllegalStateException("wrapper", new IOException("inner"));
    }, Map.of(), status));
    assertEquals(List.of(ComImporterAPIOperationStatus.CODE_ERROR_WHILE_PARSING), codes(status));
    Object[] parameters = status.getChildren().get(0).getParameters();
    // m_files was already incremented by this parse, so it names the current file, for example
    // in1.xml.
    assertEquals(new File(m_dir, "in" + m_files + ".xml").getAbsolutePath(), parameters[0]);
    assertEquals("inner", parameters[1]);
    // The throw-exceptions flag is off again after the parse.
    assertFalse(Options.getThrowExceptions());

    // A hook that throws has its error reported with the INTERNAL_ERROR text. The flag is on while
    // the hook runs, is off again afterwards, and the source database is closed.
    Hook failing = new Hook(true, new IllegalStateException());
    ComImporterHooksRegistry.registerPreTransformHook("prsFailing", failing);
    status = OperationStatus.getOkStatus();
    assertNull(parse(Map.of("preTransformHookId", "prsFailing"), status));
    assertEquals(ComImporterAPINLS.INTERNAL_ERROR(), status.getChildren().get(0).getParameters()[1]);
    assertTrue(failing.m_throwExceptions);
    assertFalse(Options.getThrowExceptions());
    assertTrue(m_built.getDB().isClosed());
  }

  @Test
  void factoryReadsSupportedFileResourcesAndDisposesTheirModels() throws Exception {
    MiniComParser.Factory factory = new MiniComParser.Factory();
    FileResource resource = MiniComParser.createResource(m_dir, "factory.xml");
    // createReader gives a MiniComParser bound to this very resource; the factory offers no
    // writer.
    MiniComParser parser = assertInstanceOf(MiniComParser.class, factory.createReader(resource));
    assertSame(resource, parser.getResource());
    assertNull(factory.createWriter(resource));
    FileResource unsupported = MiniComParser.createResource(m_dir, "unsupported.xml");
    // The same content kind with version 2.0 is not supported, so no reader is created.
    unsupported.setContentType(new ContentType("minicom", "2.0"), OperationStatus.getOkStatus());
    assertNull(factory.createReader(unsupported));
    // A resource with the same URI and content type that is not a FileResource also gets no
    // reader.
    AbstractResource notAFile = new AbstractResource(resource.getURI()) {
    };
    notAFile.setContentType(MiniComParser.CONTENT_TYPE, OperationStatus.getOkStatus());
    assertNull(factory.createReader(notAFile));

    OperationStatus status = OperationStatus.getOkStatus();
    parser.parse(Map.of("packageName", "Pkg"), null, new NullProgressMonitor(), status);
    // After a parse, mustParse is false for the same options and true once packageName changes.
    assertFalse(parser.mustParse(Map.of("packageName", "Pkg"), null, status));
    assertTrue(parser.mustParse(Map.of("packageName", "Other"), null, status));

    // The database is captured first, because disposeModel removes the roots it is reached
    // through.
    TresosDB db = DataModelAccess.getRootsFromAutosarModel(new DCtxt(resource)).get(0).dbGetTresosDB();
    factory.disposeModel(resource);
    assertEquals(List.of(), DataModelAccess.getRootsFromAutosarModel(new DCtxt(resource)));
    assertTrue(db.isClosed());
  }

  /** A pre-transform hook recording its run. */
  private static final class Hook implements IComImporterHook {

    /**
     * m_available and m_failure set the behaviour; the other fields record the last run for the
     * assertions.
     */
    private final boolean m_available;
    private final RuntimeException m_failure;
    private DCtxt m_ctxt = null;
    private Map<String, String> m_options = null;
    private int m_roots = 0;
    private boolean m_throwExceptions = false;

    Hook(boolean available, RuntimeException failure) {
      m_available = available;
      m_failure = failure;
    }

    @Override
    public String getName() {
      return "Hook";
    }

    @Override
    public boolean doIsAvailable(String contentType) {
      // Matches the content type string, for example "minicom:1.0", so the hook is available for
      // this parser only.
      return m_available && MiniComParser.CONTENT_TYPE.toString().equals(contentType);
    }

    @Override
    public void doRun(DCtxt ctxt, Map<String, String> options, OperationStatus status) {
      m_ctxt = ctxt;
      m_options = options;
      // The context, options, root count and exception flag are recorded before any failure is
      // thrown, so a failing run can still be checked.
      m_roots = DataModelAccess.getRootsFromAutosarModel(ctxt).size();
      m_throwExceptions = Options.getThrowExceptions();
      if (m_failure != null) {
        throw m_failure;
      }
    }
  }
}
