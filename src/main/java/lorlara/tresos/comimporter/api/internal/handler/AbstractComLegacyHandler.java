package lorlara.tresos.comimporter.api.internal.handler;

import lorlara.tresos.comimporter.IConstants;
import lorlara.tresos.comimporter.api.internal.generated.nls.ComImporterAPINLS;
import lorlara.tresos.comimporter.importer.ComImporterTemplateAddition;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.launcher2.generator.AbstractLegacyHandler;
import lorlara.tresos.launcher2.generator.ECUCGeneratorLegacy;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.tresosdb.api.internal.generated.operationstatus.TresosDBOperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.IMergeOptions;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.NGMergeFlag;
import lorlara.tresos.tresosdb.api.model.NGMergeOptions;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * abstract class for importers based upon the LegacyHandler.
 */
public abstract class AbstractComLegacyHandler extends AbstractLegacyHandler {

  /** merge policy for merging source system model(s) to target */
  public static final ComImporterTemplateAddition.MergePolicy MERGE_POLICY =
    ComImporterTemplateAddition.MergePolicy.MERGE_SOURCE;

  /**
   * parser options created while loading.
   * this is not the parser options map but an object.
   **/
  private AbstractComParserOptions m_options = null;

  /**
   * {@inheritDoc}
   * 
   * This is the descriptions of the basic values allowed for the parser options.
   * 
   */
  public Map<String, String> getParserOptionDescriptions() {
    // Only the atpSplitableMerge option is described here.
    Map<String, String> options = new HashMap<String, String>();
    options
        .put("atpSplitableMerge", ComImporterAPINLS.DESC_OPTION_ATPSPLITABLE_MERGE());
    return options;
  }    

  /**
   * {@inheritDoc}
   */
  public void load(ECUCGeneratorLegacy generator, DataModel legacyModel, URI uri,
    ContentType ct, Map<String, String> generalParserOptions, OperationStatus status) {
    // Resource is needed when loading the data model
    AbstractResource resource = uri.getResource(status);
    if (!status.isOk()) {
      return;
    }

    // Set content type of the resource needed for
    // data model loading and reference resolution.
    resource.setContentType(ct, status);
    if (!status.isOk()) {
      return;
    }

    // Load this file into the backend data model
    Map<String, String> parserOptions = new HashMap<String, String>(generalParserOptions);

    // ComParserOptions from OptionsModel for single merging of system model
    m_options = createParserOptions(uri, status);

    if (!status.isOk()) {
      return;
    }
    // With no family options, only the general options are passed to the parser.
    if (m_options != null) {
      parserOptions.putAll(m_options.getOptionsMap());
    }
    resource.load(legacyModel, parserOptions, status);
    if (!status.isOk()) {
      return;
    }
  }

  /**
   * gets an overall created ComParserOptions dependent on family
   *
   * @param uri used to find ComParserOptionsModel
   * @param status OperationStatus
   * @return specific ComParserOptions
   */
  protected abstract AbstractComParserOptions createParserOptions(URI uri, OperationStatus status);

  /**
   * {@inheritDoc}
   * 
   * After reading, merge it with the system model for the com config family
   */
  public void postLoadResource(AbstractResource resource, 
                               ContentType targetContentType,
                               DataModel targetModel, 
                               OperationStatus status) {
    IEntity rootToImport = upgrade(resource, targetContentType, status);
    if (!status.isOk()) {
      if (rootToImport != null) {
        rootToImport.dbGetTresosDB().close();
      }
      return;
    }
    mergeSystemModel(targetModel, rootToImport, status);
    // The merge reads from this root, so its database is closed only after merging, whether it is
    // the loaded one or an upgraded copy.
    rootToImport.dbGetTresosDB().close();
  }

  /**
   * upgrades a resource to a resource which has the same content type as the target revision.
   * 
   * @param resource resource to upgrade
   * @param targetContentType content type to upgrade resource to.
   * @param status operation status
   * @return the root entity to import.
   */
  private IEntity upgrade(AbstractResource resource, 
                          ContentType targetContentType,
                          OperationStatus status) {
    List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(new DCtxt(resource));

    // Access the root node of the loaded tdb file
    if (roots.size() != 1) { // one SYSTEMs element needed
      status.addStatus(TresosDBOperationStatus.NO_MIGRATION_PATH(Version.UNDEF.toString(),
                                                                 targetContentType == null
                                                                   ? Version.UNDEF.toString()
                                                                   : targetContentType.getVersionNumber()
                                                                                      .toString()));
      return null;
    }
    IEntity sourceRoot = roots.get(0);

    if (targetContentType == null) {
      // no version specified 
      // - target file is newly created (no need to upgrade).
      // - specific file version will be provided by importer template.
      // create systems node from supported version.
      return sourceRoot;
    }
    int targetRevision = getAutosarMajorRelease(targetContentType);
    // This catches both 0 (undefined version) and -1 (unhandled content type), so the source root
    // is used without upgrading.
    if (targetRevision <= 0) { 
      // target version is undefined (or 0) 
      // - target file is newly created (no need to upgrade).
      // - specific file version will be provided by importer template.
      return sourceRoot;
    }
    if (targetRevision == sourceRoot.dbGetFactory().getVersionAutosar().getMajor()) {
      // no need to upgrade
      return sourceRoot;
    }
    // A downgrade is never attempted; the source root is still returned together with the status
    // entry.
    if (targetRevision < sourceRoot.dbGetFactory().getVersionAutosar().getMajor()) {
      // upgrade not possible
      status.addStatus(TresosDBOperationStatus.NO_MIGRATION_PATH(sourceRoot.dbGetFactory()
                                                                           .getVersionAutosar()
                                                                           .toString(),
                                                                 Integer.toString(targetRevision)));
      return sourceRoot;
    }
    ITresosDBFactory sourceFactory = sourceRoot.dbGetFactory();
    // The target factory is looked up by the major.minor string of the target version; an unknown
    // prefix gives null and ends in the no-migration-path report below.
    ITresosDBFactory targetFactory =
      IConstants.VERSION_PREFIX_TO_FACTORY.get(targetContentType.getVersionNumber()
                                                                .getMajorMinor()
                                                                .toString());

    // Equal major releases are handled above; here the factories are compared by identity, so a
    // matching major.minor also needs no upgrade.
    if (sourceFactory == targetFactory) {
      // no need to upgrade
      return sourceRoot;
    }

    if (targetFactory != null) {
      TresosDB upgradedDB = TresosDB.upgrade(sourceRoot.dbGetTresosDB(), targetFactory, null,
                                             status);
      if (!status.isOk()) {
        return sourceRoot;
      }
      // if no target revision upgrade database, no upgrade path
      IEntity newRoot = (upgradedDB != null) ? upgradedDB.load(targetFactory.getRootEntityType()) : null;
      // The upgrade only counts if a database was produced, it uses the requested factory and its
      // root entity loads; any other outcome falls through to the report below.
      if ((upgradedDB != null) && (upgradedDB.getFactory() == targetFactory)
          && (newRoot != null)) {
        return newRoot;
      }
      if (upgradedDB != null) {
        upgradedDB.close();
      }
    }
    // no upgrade path available (only some predefined paths possible)
    status.addStatus(TresosDBOperationStatus.NO_MIGRATION_PATH(sourceRoot.dbGetFactory()
                                                                         .getVersionAutosar()
                                                                         .toString(),
                                                               Integer.toString(targetRevision)));
    return sourceRoot;
  }

  /**
   * Convert the version string to {@code int}.
   * 
   * @param contentType Content type to parse.
   * @return Convert the version string to {@code int}.
   */
  private int getAutosarMajorRelease(ContentType contentType) {
    // Returns the major release when known, 0 when the version is missing or unreadable, and -1
    // for content types other than tdb and sysd.
    String version = contentType.getVersion();
    if (contentType.getType().equals("tdb")) {
      if (version != null && version.length() > 0) {
        try {
          // Only the first character of a tdb version is read as the major release, so "4.2.1"
          // gives 4; an empty version or a non-digit first character gives 0.
          return Integer.parseInt(version.substring(0, 1));
        } catch (NumberFormatException e) {
          return 0;
        }
      }
      return 0;
    } else if (contentType.getType().equals("sysd")) {
      if (version == null) {
        return 0;
      }
      return contentType.getVersionNumber().getMajor();
    }
    // we dont care for this kind of model.
    return -1;
  }

  /**
   * merge System Models
   *
   * @param targetModel data model to merge into
   * @param root root entity to merge
   * @param status operation status
   */
  private void mergeSystemModel(DataModel targetModel, IEntity root, OperationStatus status) {
    DataModelAccess.MergeAlgorithm merger;
    IMergeOptions mergeOptions;
    APIOperationStatus apiStatus = APIOperationStatus.getOkStatus();

    // The options come from load; without them the legacy merge is used.
    if (getOptions() != null && getOptions().isUseAtpSplitableSystemModelMerge()) {
      merger = DataModelAccess.MergeAlgorithm.SPLITABLE;
      mergeOptions = NGMergeOptions.from(NGMergeFlag.MERGE_NON_MATCHABLE_MULTIPLE_SPLITABLE_TARGETS);
    } else {
      merger = DataModelAccess.MergeAlgorithm.LEGACY;
      mergeOptions = MERGE_POLICY.getMergeFlags();
    }
    DataModelAccess.merge(new DCtxt(targetModel), root,
                          DataModelAccess.getSystemNodeName(root.dbGetFactory()),
                          merger, mergeOptions, new NullProgressMonitor(), apiStatus);
    // The merge reports into its own API status, which is attached here so its entries reach the
    // caller.
    status.addSubStati(apiStatus);
  }

  @Override
  public AbstractComParserOptions getOptions() {
    return m_options;
  }

}
