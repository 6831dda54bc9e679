/*
 * Tests the importer that reads the file named by a ComImporterTemplateAddition into a
 * configuration project's data model. Each run builds an Importer over a content type and a map of
 * options, binds it to a project and template with init, and then calls run with a mode. Mode 2
 * imports; mode 1 is rejected. The tests check the merge factory and flags recorded on the project
 * model, and that the file's resource is no longer open afterwards. They also check the status
 * codes for a wrong mode, a missing or wrongly typed addition, a missing init and a parser that
 * yields no database.
 */
package lorlara.tresos.comimporter.api.internal.importer;

import static lorlara.tresos.comimporter.api.internal.parser.System3xBuilder.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.internal.parser.MiniComParser;
import lorlara.tresos.comimporter.api.internal.parser.System3xBuilder;
import lorlara.tresos.comimporter.generated.operationstatus.ComImporterOperationStatus;
import lorlara.tresos.comimporter.importer.ComImporterTemplateAddition;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.launcher2.project.ProjectManager;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.internal.merge.NGModelMergeFactory;
import lorlara.tresos.tresosdb.api.internal.merge.TDBModelMergeFactory;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;

import java.io.File;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractComImporterTest {

  /**
   * The id under which template() registers the addition for the importer to look up.
   */
  private static final String ADDITION_ID = "lorlara.tresos.comimporter.ComImporterTemplateAdditionId";
  /**
   * Content type whose registered factory yields a null database, so that parsing finds no system.
   */
  private static final ContentType NO_SYSTEM = new ContentType("nosystem", "1.0");

  @TempDir
  File m_dir;
  private int m_projects = 0;

  /** An importer plug-in over the test parser, with the options given. */
  private static final class Importer extends AbstractComImporter {
    private final ContentType m_contentType;
    private final Map<String, String> m_options;

    /**
     * The content type chooses which registered factory parses the file, and the options reach the
     * parser unchanged through getParserOptions.
     */
    Importer(ContentType contentType, Map<String, String> options) {
      m_contentType = contentType;
      m_options = options;
    }

    @Override
    protected ContentType getParserContentType() {
      return m_contentType;
    }

    @Override
    protected AbstractComParserOptions getParserOptions(OperationStatus status) {
      // Returns a new options object on each call, wrapping the same map.
      return new AbstractComParserOptions(m_options) {
      };
    }
  }

  @BeforeAll
  static void registerParsers() {
    AbstractParserFactory.register(new MiniComParser.Factory());
    // This factory's source function returns null instead of a database.
    AbstractParserFactory.register(new MiniComParser.Factory(NO_SYSTEM, status -> null));
  }

  private ConfigurationProject project() {
    // The pre-increment numbers the names from 1, for example "ImporterProject1"; the project must
    // be registered with ProjectManager for the importer to use it.
    ConfigurationProject project = new ConfigurationProject("ImporterProject" + (++m_projects));
    ProjectManager.addConfigurationProject(project);
    return project;
  }

  private static ImporterExporterTemplate template(AbstractTemplateAddition addition) {
    ImporterExporterTemplate template = new ImporterExporterTemplate();
    template.addTemplateAddition(ADDITION_ID, addition);
    return template;
  }

  /** Imports a new file into the project in the mode; returns the file. */
  private File run(ConfigurationProject project, ContentType contentType, Map<String, String> options, int mode,
      OperationStatus status) throws Exception {
    // The file is empty; what gets imported comes from the database the registered factory
    // supplies for its content type.
    File file = File.createTempFile("system", ".xml", m_dir);
    Importer importer = new Importer(contentType, options);
    importer.init(project, template(new ComImporterTemplateAddition(file.getPath())));
    // A completed run returns null here, including runs that only report errors in the status.
    assertNull(importer.run(mode, new NullProgressMonitor(), status));
    return file;
  }

  private static IEntity root(DataModel dataModel) {
    // Takes the first system root in iteration order; callers assert or expect a single root.
    return dataModel.getSystemRoots().values().iterator().next();
  }

  private static boolean isOpen(File file) {
    // True while any resource known to ResourceManager covers the file; it shows whether the
    // import left the parsed resource open.
    return ResourceManager.INSTANCE.getResources().stream().anyMatch(r -> r.getURI().getFiles().contains(file));
  }

  @Test
  void importsTheFilesSystemIntoTheProject() throws Exception {
    ConfigurationProject project = project();
    OperationStatus status = OperationStatus.getOkStatus();
    // projectName must name the project being imported into.
    File file = run(project, MiniComParser.CONTENT_TYPE, Map.of("projectName", project.getName()), 2, status);
    assertTrue(status.isOk(), status.toString());
    assertNotNull(DataModelAccess.getEntityByASPath(root(project.getDataModel()), ISystem.class, System3xBuilder.SYSTEM_PATH));
    // With no atpSplitableMerge option, the import merges through the TDB merge factory using the
    // flags of the MERGE_SOURCE policy.
    assertEquals(TDBModelMergeFactory.ID, project.getDataModel().getLastMerge().getFirst());
    assertEquals(ComImporterTemplateAddition.MergePolicy.MERGE_SOURCE.getMergeFlags(),
        project.getDataModel().getLastMerge().getSecond());
    // The import does not leave the parsed file's resource open.
    assertTrue(!isOpen(file));
  }

  @Test
  void mergesOrSubstitutesAsTheOptionsSay() throws Exception {
    ConfigurationProject project = project();
    OperationStatus status = OperationStatus.getOkStatus();
    // atpSplitableMerge switches to the NG merge factory, which is recorded with null merge
    // options.
    run(project, MiniComParser.CONTENT_TYPE, Map.of("atpSplitableMerge", "true"), 2, status);
    assertEquals(NGModelMergeFactory.ID, project.getDataModel().getLastMerge().getFirst());
    assertNull(project.getDataModel().getLastMerge().getSecond());
    IEntity merged = root(project.getDataModel());

    // overwriteSystemModel replaces the system root instead of merging into it: there is still one
    // root, but it is a new object.
    run(project, MiniComParser.CONTENT_TYPE, Map.of("overwriteSystemModel", "true"), 2, status);
    assertTrue(status.isOk(), status.toString());
    assertEquals(1, project.getDataModel().getSystemRoots().size());
    assertNotSame(merged, root(project.getDataModel()));
    assertEquals(NGModelMergeFactory.ID, project.getDataModel().getLastMerge().getFirst());
  }

  @Test
  void takesARelativeFileNameFromTheWorkingDirectory() throws Exception {
    ConfigurationProject project = project();
    // Only the bare file name goes into the addition, so the importer must resolve it against the
    // working directory. deleteOnExit still removes the file if an assertion fails before the
    // explicit delete.
    File file = File.createTempFile("relative", ".xml", new File(System.getProperty("user.dir")));
    file.deleteOnExit();
    Importer importer = new Importer(MiniComParser.CONTENT_TYPE, Map.of());
    importer.init(project, template(new ComImporterTemplateAddition(file.getName())));
    OperationStatus status = OperationStatus.getOkStatus();
    importer.run(2, new NullProgressMonitor(), status);
    assertTrue(status.isOk(), status.toString());
    assertEquals(1, project.getDataModel().getSystemRoots().size());
    file.delete();
  }

  @Test
  void reportsWrongModesAndTemplates() throws Exception {
    ConfigurationProject project = project();
    OperationStatus status = OperationStatus.getOkStatus();
    // Mode 1 is reported as CODE_UNKNOWN_MODE, and nothing is imported.
    run(project, MiniComParser.CONTENT_TYPE, Map.of(), 1, status);
    assertEquals(ComImporterOperationStatus.CODE_UNKNOWN_MODE, codes(status).get(0));
    assertTrue(project.getDataModel().getSystemRoots().isEmpty());

    Importer importer = new Importer(MiniComParser.CONTENT_TYPE, Map.of());
    // A template without any addition yields CODE_TEMPLATE_ADDITION_NOT_FOUND.
    importer.init(project, new ImporterExporterTemplate());
    OperationStatus missing = OperationStatus.getOkStatus();
    importer.run(2, new NullProgressMonitor(), missing);
    assertEquals(ComImporterOperationStatus.CODE_TEMPLATE_ADDITION_NOT_FOUND, codes(missing).get(0));

    // An addition under the right id, but not a ComImporterTemplateAddition, yields
    // CODE_CLASS_NO_INSTANCEOF and still imports nothing.
    importer.init(project, template(new AbstractTemplateAddition() {
    }));
    OperationStatus wrong = OperationStatus.getOkStatus();
    importer.run(2, new NullProgressMonitor(), wrong);
    assertEquals(ComImporterOperationStatus.CODE_CLASS_NO_INSTANCEOF, codes(wrong).get(0));
    assertTrue(project.getDataModel().getSystemRoots().isEmpty());
  }

  @Test
  void throwsWhenNotInitialisedOrWithoutSystem() throws Exception {
    Importer importer = new Importer(MiniComParser.CONTENT_TYPE, Map.of());
    // Running before init throws instead of reporting a status.
    assertThrows(IllegalStateException.class, () -> importer.run(2, new NullProgressMonitor(), OperationStatus.getOkStatus()));

    ConfigurationProject project = project();
    // A one-element array, because the lambda can only capture effectively final locals.
    File[] file = new File[1];
    assertThrows(IllegalArgumentException.class,
        () -> file[0] = run(project, NO_SYSTEM, Map.of(), 2, OperationStatus.getOkStatus()));
    // Even though the import threw, no resource of the NO_SYSTEM content type stays registered;
    // the check compares content types by identity.
    assertTrue(ResourceManager.INSTANCE.getResources().stream().noneMatch(r -> r.getContentType() == NO_SYSTEM));
  }
}
