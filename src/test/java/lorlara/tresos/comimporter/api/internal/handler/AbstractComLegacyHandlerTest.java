/*
 * Tests the legacy handler's two-step flow: load turns a fresh temporary file into a resource
 * through the registered MiniComParser factories, and postLoadResource moves that resource's
 * AUTOSAR root into a target data model. The merge algorithm comes from the parser options, and
 * the root is upgraded to the release of the target content type when one is given. The Handler
 * subclass supplies the options, or none, so each test controls which merge is chosen. The parser
 * factories are registered once for the whole class, before any load runs.
 */
package lorlara.tresos.comimporter.api.internal.handler;

import static lorlara.tresos.comimporter.api.internal.parser.System3xBuilder.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.internal.generated.nls.ComImporterAPINLS;
import lorlara.tresos.comimporter.api.internal.parser.MiniComParser;
import lorlara.tresos.comimporter.api.internal.parser.System3xBuilder;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.internal.generated.operationstatus.TresosDBOperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.NGMergeOptions;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractComLegacyHandlerTest {

  /**
   * Second content type, whose factory reads a new empty database from the v2 factory; it is used
   * to show that such a model cannot be brought to release 3.1.0.
   */
  private static final ContentType ASR4_FILE = new ContentType("asr4file", "1.0");

  /**
   * Each test gets a fresh directory, so the temporary files made by load never collide across
   * tests.
   */
  @TempDir
  File m_dir;

  /** A generator plug-in's handler: its options come from the map given, none for null. */
  private static final class Handler extends AbstractComLegacyHandler {
    /**
     * Null makes createParserOptions return null, which the no-options case relies on to get the
     * LEGACY merge.
     */
    private final Map<String, String> m_options;

    Handler(Map<String, String> options) {
      m_options = options;
    }

    @Override
    protected AbstractComParserOptions createParserOptions(URI uri, OperationStatus status) {
      // The options class is subclassed anonymously around the given map; with null no options
      // object exists at all.
      return m_options == null ? null : new AbstractComParserOptions(m_options) {
      };
    }
  }

  @BeforeAll
  static void registerParsers() {
    AbstractParserFactory.register(new MiniComParser.Factory());
    // Each parse of an ASR4_FILE resource gets a new, empty v2 TresosDB rather than the 3.x system
    // the default factory builds.
    AbstractParserFactory.register(new MiniComParser.Factory(ASR4_FILE, status -> new TresosDB(TresosDBFactory.getInstance())));
  }

  /** Loads a new file of the content type with the handler; returns its resource. */
  private AbstractResource load(Handler handler, ContentType contentType, OperationStatus status) throws Exception {
    // A new file per call gives each load its own URI, and therefore its own resource, so repeated
    // loads in one test stay apart.
    URI uri = URI.createFileURI(File.createTempFile("legacy", ".xml", m_dir), status);
    handler.load(null, new DataModel(), uri, contentType, Map.of("projectName", "Legacy"), status);
    return uri.getResource(status);
  }

  /**
   * Takes the first AUTOSAR root; each model checked here holds the single root from one load. It
   * accepts the loaded resource as well, since a resource is passed where a DataModel is declared.
   */
  private static IEntity root(DataModel dataModel) {
    return DataModelAccess.getRootsFromAutosarModel(new DCtxt(dataModel)).get(0);
  }

  @Test
  void loadsAFileAndMergesItsSystemIntoTheTarget() throws Exception {
    Handler handler = new Handler(Map.of("packageName", "Pkg"));
    OperationStatus status = OperationStatus.getOkStatus();
    AbstractResource resource = load(handler, MiniComParser.CONTENT_TYPE, status);
    IEntity loaded = root(resource);
    assertEquals(Map.of("packageName", "Pkg"), handler.getOptions().getOptionsMap());

    DataModel target = new DataModel();
    // Target release 3.1.0 matches the loaded 3.x system, so no upgrade happens and the very same
    // root object is moved, as the assertSame below shows.
    handler.postLoadResource(resource, new ContentType("tdb", "3.1.0"), target, status);
    assertTrue(status.isOk(), status.toString());
    assertSame(loaded, root(target));
    assertNotNull(DataModelAccess.getEntityByASPath(root(target), ISystem.class, System3xBuilder.SYSTEM_PATH));
    // Without the atpSplitableMerge option, the merge falls back to LEGACY.
    assertEquals(DataModelAccess.MergeAlgorithm.LEGACY, target.getLastMerge().getFirst());
    // After the move, the database the file was loaded into is closed.
    assertTrue(loaded.dbGetTresosDB().isClosed());
    assertEquals(Map.of("atpSplitableMerge", ComImporterAPINLS.DESC_OPTION_ATPSPLITABLE_MERGE()),
        handler.getParserOptionDescriptions());
  }

  @Test
  void mergesSplitableWhenTheOptionSaysSoAndLegacyWithoutOptions() throws Exception {
    // "true" for atpSplitableMerge selects the SPLITABLE algorithm, whose recorded options are
    // NGMergeOptions.
    Handler handler = new Handler(Map.of("atpSplitableMerge", "true"));
    OperationStatus status = OperationStatus.getOkStatus();
    AbstractResource resource = load(handler, MiniComParser.CONTENT_TYPE, status);
    DataModel target = new DataModel();
    // A null content type gives no upgrade target.
    handler.postLoadResource(resource, null, target, status);
    assertEquals(DataModelAccess.MergeAlgorithm.SPLITABLE, target.getLastMerge().getFirst());
    assertInstanceOf(NGMergeOptions.class, target.getLastMerge().getSecond());

    // The same target model is reused; getLastMerge reflects only this second merge, which is
    // LEGACY because no options object exists.
    Handler noOptions = new Handler(null);
    resource = load(noOptions, MiniComParser.CONTENT_TYPE, status);
    noOptions.postLoadResource(resource, null, target, status);
    assertTrue(status.isOk(), status.toString());
    assertEquals(DataModelAccess.MergeAlgorithm.LEGACY, target.getLastMerge().getFirst());
  }

  @Test
  void upgradesToTheTargetsReleaseOrReportsNoPath() throws Exception {
    // Target content type mapped to the expected root interface: tdb 4.2.1 and sysd 4.0.3 upgrade
    // to the v2 root, while a null, empty or non-numeric version and the arxml kind keep the v1
    // root.
    Map<ContentType, Class<?>> rootTypes = new HashMap<ContentType, Class<?>>();
    rootTypes.put(new ContentType("tdb", "4.2.1"), lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR.class);
    rootTypes.put(new ContentType("sysd", "4.0.3"), lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR.class);
    rootTypes.put(new ContentType("sysd", null), lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR.class);
    rootTypes.put(new ContentType("tdb", ""), lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR.class);
    rootTypes.put(new ContentType("tdb", "x.1"), lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR.class);
    rootTypes.put(new ContentType("arxml", "4.2.1"), lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR.class);
    // Every entry gets its own handler, status, resource and target model, so one failing entry
    // cannot affect the next.
    for (Map.Entry<ContentType, Class<?>> target : rootTypes.entrySet()) {
      Handler handler = new Handler(Map.of());
      OperationStatus status = OperationStatus.getOkStatus();
      AbstractResource resource = load(handler, MiniComParser.CONTENT_TYPE, status);
      DataModel targetModel = new DataModel();
      handler.postLoadResource(resource, target.getKey(), targetModel, status);
      assertTrue(status.isOk(), target.getKey() + ": " + status);
      assertInstanceOf(target.getValue(), root(targetModel), target.getKey().toString());
    }

    Handler handler = new Handler(Map.of());
    OperationStatus status = OperationStatus.getOkStatus();
    // The v2 database cannot be taken to release 3.1.0. The first status code is
    // CODE_NO_MIGRATION_PATH, and nothing is merged into the target.
    AbstractResource resource = load(handler, ASR4_FILE, status);
    DataModel targetModel = new DataModel();
    handler.postLoadResource(resource, new ContentType("tdb", "3.1.0"), targetModel, status);
    assertEquals(TresosDBOperationStatus.CODE_NO_MIGRATION_PATH, codes(status).get(0));
    assertTrue(targetModel.getSystemRoots().isEmpty());
  }
}
