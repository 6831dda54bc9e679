package lorlara.tresos.comimporter.api.internal.importer;

import lorlara.tresos.comimporter.generated.operationstatus.ComImporterOperationStatus;
import lorlara.tresos.comimporter.importer.ComImporterTemplateAddition;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.asc.utility.ASLoadSaveUtility;
import lorlara.tresos.datamodel2.data.events.ModelChangeWithoutEventsNotifier;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.ResourceManager;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.launcher2.importexport.AbstractImporterExporter;
import lorlara.tresos.launcher2.importexport.template.ImporterExporterTemplate;
import lorlara.tresos.launcher2.project.ConfigurationProject;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.internal.merge.NGModelMergeFactory;
import lorlara.tresos.tresosdb.api.internal.merge.TDBModelMergeFactory;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ProjectAccess;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Abstract Importer implementing a Model Importer
 * 
 */
public abstract class AbstractComImporter extends AbstractImporterExporter {

  /**
   * Default merge policy to be used for importer.
   */
  private static final IEntity.MergeFlags LEGACY_MERGE_FLAGS =
    ComImporterTemplateAddition.MergePolicy.MERGE_SOURCE.getMergeFlags();

  protected INode[] doRun(int mode, IProgressMonitor monitor, OperationStatus status) {
    // Calling this before initialization is a programming error, so it throws instead of adding to
    // the status.
    if (!isInitialized()) {
      throw new IllegalStateException("Importer is not initialized."); //$NON_NLS-1$
    }
    // mode 2 is the import mode
    if (mode == 2) {
      return doImport(getConfigurationProject(), monitor, status);
    } else {
      // Any mode other than 2 is reported in the status and nothing is imported.
      status.addStatus(ComImporterOperationStatus.UNKNOWN_MODE(mode));
      return null;
    }
  }

  protected URI doGetURI(OperationStatus status) {
    ComImporterTemplateAddition addition = getComImporterTemplateAddition(status);
    if (!status.isOk()) {
      return null;
    }

    String fileName = addition.getResolvedFileName(status);
    if (!status.isOk()) {
      return null;
    }
    URI uri = createFileURI(fileName, null, status);
    if (!status.isOk()) {
      return null;
    }
    return uri;
  }

  private INode[] doImport(ConfigurationProject project,
                        IProgressMonitor monitor, OperationStatus status) {
    AbstractComParserOptions parserOptions = getParserOptions(status);
    if (!status.isOk()) {
      return null;
    }
    URI uri = doGetURI(status);
    // A null URI can come with an OK status when the file URI finds no resource, so both are
    // checked.
    if (uri == null || !status.isOk()) {
      return null;
    }
    // The finally block removes the loaded resource from the resource manager on every exit after
    // the URI is known, including exceptions.
    try {
      // Progress monitoring parts
      // 1. Loading File                      2 of 3 ticks
      // 2. Merging into project, DB save     1 of 3 ticks
      SubMonitor progress = SubMonitor.convert(monitor, "Importing files", 3);
  
      // Load the file
      AbstractResource resource =
        ASLoadSaveUtility.load(uri, project.getDataModel(), parserOptions.getOptionsMap(),
                               getParserContentType(), progress.split(2), status);
      if (!status.isOk()) {
        ResourceManager.INSTANCE.removeResource(uri, status);
        return null;
      }
  
      progress.subTask("Merging data into the project, saving in the database");
      // Place imported file elements in the system
      importSystemModel(project, resource, parserOptions, status, progress.split(1));
      // Always returns null; the imported content ends up in the project data model rather than in
      // returned nodes.
      return null;
    } finally {
      ResourceManager.INSTANCE.removeResource(uri, status);
    }
  }

  /**
   * @return the content type of the parser used by this importer.
   */
  protected abstract ContentType getParserContentType();

  /**
   * Get the optionsmodel.
   * 
   * @param status OperationStatus
   * @return AbstractComParserOptions
   */
  protected abstract AbstractComParserOptions getParserOptions(OperationStatus status);

  /**
   * Imports the system model(s) of the loaded resource into the project, either substituting
   * or merging them.
   * 
   * @param project Configuration project to import the system model into.
   * @param resource AbstractResource object returned by ASLoadSaveUtility.load()
   * @param options ParserOption.
   * @param status operation status
   * @param monitor progress monitor
   */
  private void importSystemModel(ConfigurationProject project, AbstractResource resource,
                                 AbstractComParserOptions options, OperationStatus status,
                                 IProgressMonitor monitor) {

    // Access the root nodes in the loaded admodex document.
    // Normally we assume only one system node.
    // But we are prepared for more than one.
    List<IEntity> rootsFromAutosarModel = DataModelAccess.getRootsFromAutosarModel(new DCtxt(resource));
    // An empty model is treated as a configuration error and thrown rather than added to the
    // status.
    if (rootsFromAutosarModel.isEmpty()) {
      // A user will import a file which doesn't have a SYSTEMS element and chose to
      // import the system model although not available.
      throw new IllegalArgumentException("Given resource does not contain a SystemModel although SystemModel import is configured");
    }
    
    for (IEntity root : rootsFromAutosarModel) {
      // Each root gets a fresh API status, so one root's result does not carry over to the next.
      APIOperationStatus apiStatus = APIOperationStatus.getOkStatus();
      // Overwriting replaces the project's system model with each root; otherwise the root is
      // merged in.
      if (options.isOverwriteSystemModel()) {
        ProjectAccess.substitute(project.getName(), root, null, monitor, apiStatus);
      } else {
        // merge system model
        String modelMergeId;
        IEntity.MergeFlags flags;
        // The splitable merge runs without flags, while the legacy merge uses the MERGE_SOURCE
        // policy flags.
        if (options.isUseAtpSplitableSystemModelMerge()) {
          modelMergeId = NGModelMergeFactory.ID;
          flags = null;
        } else {
          modelMergeId = TDBModelMergeFactory.ID;
          flags = LEGACY_MERGE_FLAGS;
        }
        ProjectAccess.merge(project.getName(), root, null, modelMergeId, flags,
          monitor, apiStatus);
      }
      status.addSubStati(apiStatus);
    }
    // Notify the data model of the update
    ModelChangeWithoutEventsNotifier.INSTANCE.notifyUpdate(project.getDataModel());
  }

  /**
   * Get the TemplateAdditionInstance of the importer
   * to parse the necessary information
   * 
   * @param status OperationStatus
   * @return ComImporterTemplateAddition-Class
   */
  protected ComImporterTemplateAddition getComImporterTemplateAddition(OperationStatus status) {
    ImporterExporterTemplate template = getImporterExporterTemplate();
    AbstractTemplateAddition addition =
      template.getTemplateAdditionInstance("lorlara.tresos.comimporter.ComImporterTemplateAdditionId",
                                           status);
    if (!status.isOk()) {
      return null;
    }
    if (addition == null) {
      status.addStatus(ComImporterOperationStatus.TEMPLATE_ADDITION_NOT_FOUND("lorlara.tresos.comimporter.ComImporterTemplateAdditionId"));
      return null;
    }
    if (!(addition instanceof ComImporterTemplateAddition)) {
      status.addStatus(ComImporterOperationStatus.CLASS_NO_INSTANCEOF(addition.getClass(),
                                                                      ComImporterTemplateAddition.class));
      return null;
    }
    ((ComImporterTemplateAddition)addition).readPreferences(getConfigurationProject(), status);
    if (!status.isOk()) {
      return null;
    }
    return (ComImporterTemplateAddition)addition;
  }

  /**
   * Creates an URI with a File-Resource
   *
   * @param path path to the file
   * @param ct content type to set on the resource, or null
   * @param status OperationStatus
   * @return uri
   */
  private URI createFileURI(String path, ContentType ct, OperationStatus status) {
    File file = new File(path);
    // A relative path is resolved against the process working directory.
    if (!file.isAbsolute()) {
      String absolutePath = file.getAbsolutePath();
      file = new File(absolutePath);

    }
    URI uri = URI.createFileURI(file, status);
    if (!status.isOk()) {
      return null;
    }
    // A null URI with an OK status means no resource exists for the file.
    if (uri == null) {
      // no resource exists
      return null;
    }
    // doGetURI always passes null here, so this branch is skipped for imports.
    if (ct != null) {
      AbstractResource res = uri.getResource(status);
      if (!status.isOk()) {
        return null;
      }
      res.setContentType(ct, status);
      if (!status.isOk()) {
        return null;
      }
    }
    return uri;
  }

}
