package lorlara.tresos.comimporter.api.internal.parser;

import lorlara.tresos.comimporter.IConstants;
import lorlara.tresos.comimporter.api.internal.generated.nls.ComImporterAPINLS;
import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.api.internal.importer.ECUConfigImporter;
import lorlara.tresos.comimporter.hooks.ComImporterHooksRegistry;
import lorlara.tresos.comimporter.hooks.IComImporterHook;
import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.comimporter.options.ComImporterHookOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.asc.utility.internal.AutosarNodeInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.api.options.Options;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.Files;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.tresosdb.api.internal.generated.operationstatus.TresosDBOperationStatus;
import lorlara.tresos.tresosdb.api.log.TresosDBException;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base class for Com parsers. The parsed model is held in a TresosDB and added to the data model of the resource.
 */
public abstract class AbstractComParser implements IReader
{

	private final AbstractResource m_resource;
	private AbstractComParserOptions m_options;

	public AbstractComParser(AbstractResource resource)
	{
		if (resource == null)
			throw new IllegalArgumentException("Resource must not be null!");

		m_resource = resource;
	}

	public AbstractResource getResource()
	{
		return m_resource;
	}

	public TresosDB doParse(OperationStatus status)
	{
		return doParse(null, status);
	}

	/**
	 * Performs the actual parsing and conversion and returns the internal model representation of the AUTOSAR model.
	 * @param monitor progress monitor
	 * @param status used for return value
	 * @return internal model representation of the AUTOSAR model
	 */
	public abstract TresosDB doParse(IProgressMonitor monitor, OperationStatus status);
	
	public DataModel getSchemaDataModel()
	{
		return null;
	}

	/**
	 * Creates the options used by this parser.
	 * @param options importer options
	 * @param status used for return value
	 * @return options used by this parser
	 */
	protected abstract AbstractComParserOptions createOptions(Map<String, String> options, OperationStatus status);

	@Override
	public AbstractComParserOptions getReaderOptions()
	{
		return m_options;
	}

	/**
	 * Runs the steps in a fixed order: options, parse, register the system, pre-transform hook,
	 * optional ECUC import, upgrade. On success it returns a one-element list holding the AUTOSAR
	 * node. Any failed step returns null, with the reason left in status.
	 */
	public List<INode> parse(final Map<String, String> options, final DataModel schemaDataModel, final IProgressMonitor monitor, final OperationStatus status)
	{
		m_options = createOptions(options, status);
		if (!status.isOk())
			return null;

		// The global flag is forced on so that errors raised during parsing arrive as exceptions
		// in the catch below. The previous value is restored in finally, whatever the outcome.
		boolean oldGlobalThrowExceptions = Options.getThrowExceptions();
		Options.setThrowExceptions(true);

		TresosDB tresosDB = null;
		// Stays false on every early return and on exceptions, so finally closes the parsed
		// TresosDB. Only a successful parse leaves it open, attached to the resource's data model.
		boolean success = false;
		try {
			tresosDB = doParse(monitor, status);
			if (!status.isOk() || tresosDB == null)
				return null;

			// Must come before the hook, ECUC import and upgrade, because each of them reads the
			// model through the resource's data model rather than through tresosDB.
			addSystemToDataModel(tresosDB);

			// Pre Transform Hook
			if(!executePreTransformHook(status))
				return null;

			// ECUC Import
			if(m_options.isEnableEcuConfigImport())
			{
				// Throws IllegalArgumentException unless the resource has exactly one AUTOSAR
				// root; the catch below reports that as a parse error.
				IComParserModelAccessor accessor = getComModelAccessor(m_resource);
				String systemPath = getSystemPath(accessor, status);
				// A null path and a failed status are both reported as a missing system option.
				if(systemPath == null || !status.isOk())
				{
					status.addStatus(ComImporterAPIOperationStatus.ECUC_IMPORT_MISSING_OPTION_SYSTEM());
					return null;
				}

				if(options.get("ecuInstance") == null)
				{
					status.addStatus(ComImporterAPIOperationStatus.ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE());
					return null;
				}
				
				ECUConfigImporter.doImport(m_options, m_resource, systemPath, status);
				if (!status.isOk())
					return null;
			}

			// Upgrade
			upgrade(status);
			if(!status.isOk())
				return null;

			ContainerDataNode autosarNode = AutosarNodeInternal.get(m_resource);
			if( autosarNode == null )
				return null;

			List<INode> ret = new ArrayList<INode>();
			ret.add(autosarNode);
			success = true;
			return ret;
		}
		catch (Exception e) {
			// Prefers the cause's message, since the thrown exception may only wrap it. Falls back
			// to a generic internal-error text when no message exists.
			String message = e.getLocalizedMessage();
			if(e.getCause() != null)
				message = e.getCause().getLocalizedMessage();
			if(message == null)
				message = ComImporterAPINLS.INTERNAL_ERROR();
			ComImporterAPIOperationStatus parseErrStatus = ComImporterAPIOperationStatus.ERROR_WHILE_PARSING(getURIOutputString(), message);
			parseErrStatus.setStackTrace(e.getStackTrace());
			status.addStatus(parseErrStatus);
			return null;
		}finally{
			Options.setThrowExceptions(oldGlobalThrowExceptions);
			if( !success )
			{
				Files.close(tresosDB);
			}
		}
	}

	/**
	 * A null or empty hook id means no hook is configured, and parsing continues. An unknown or
	 * unavailable hook adds an error status and stops parsing.
	 */
	private boolean executePreTransformHook(OperationStatus status)
	{
		String hookId = m_options.getPreTransformHookId();
		if(hookId == null || "".equals(hookId))
			return true;
		IComImporterHook hook = ComImporterHooksRegistry.getPreTransformHook(hookId);
		if(hook == null)
		{
			status.addStatus(ComImporterAPIOperationStatus.INVALID_COM_IMPORTER_HOOK_ID(hookId));
			return false;
		}
		if(!hook.doIsAvailable(m_resource.getContentType().toString()))
		{
			status.addStatus(ComImporterAPIOperationStatus.COM_IMPORTER_HOOK_NOT_AVAILABLE(hook.getName(), hookId));
			return false;
		}
		final ComImporterHookOptions hookOptions = new ComImporterHookOptions(m_options.getProjectName(),
																			  m_options.getImporterId(),
																			  m_resource.getContentType().toString(),
																			  m_resource.getContentType().getType(),
																			  m_resource.getContentType().getVersion());
		hook.doRun(new DCtxt(m_resource), hookOptions.getOptionsMap(), status);
		return status.isOk();
	}

	/**
	 * Upgrades the imported model to the newest reachable target model type, if target model types are given.
	 * @param status status about upgrade results
	 */
	private void upgrade(OperationStatus status) 
	{
		// The package name check runs even when no target model types are given; the import's own
		// version is then checked instead.
		String[] targetModelTypes = m_options.getTargetModelTypes();

		// check if packageName is within the length limit of ASR 3.1 and earlier.
		String packageName = m_options.getPackageName();
		// More than 32 characters is reported for ASR 3.1 and earlier. This method still goes on
		// with the migration afterwards.
		if (requiresASR31packageNameCheck(targetModelTypes) && 
			(packageName != null) &&
			(packageName.length() > 32) )
		{
			status.addStatus(ComImporterAPIOperationStatus.PACKAGE_NAME_TOO_LONG_FOR_ASR31(packageName, packageName.length()));
		}

		// no migration to perform
		if (targetModelTypes == null)
			return;

		// list of migration target versions
		List<ITresosDBFactory> targetFactories = getTargetFactories(targetModelTypes);

		DCtxt ctxt = new DCtxt(m_resource);
		List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(ctxt);
		// does not have an autosar model -> cancel
		if (roots.size() == 0)
			return;
		// more than one root cannot be migrated
		else if (roots.size() > 1)
		{
			// Several roots have no single source version, so the message uses the undefined
			// version.
			status.addStatus(TresosDBOperationStatus.NO_MIGRATION_PATH(Version.UNDEF.toString(), getVersionsString(targetFactories)));
			return;
		}

		IEntity importRoot = roots.get(0);
		ITresosDBFactory importFactory = importRoot.dbGetFactory();
		// target version is same as import version -> cancel
		for (ITresosDBFactory targetFactory : targetFactories)
			if (targetFactory == importFactory)
				return;

		// get the database of the import
		TresosDB importDB = importRoot.dbGetTresosDB();
		// do migrations
		for (ITresosDBFactory targetFactory : targetFactories)
		{
			if (importDB.canUpgradeTo(targetFactory))
			{
				doUpgrade(ctxt, importDB, targetFactory, status);
				return;
			}
		}

		// Also reached when none of the given model types maps to a factory; the version list is
		// then empty.
		status.addStatus(TresosDBOperationStatus.NO_MIGRATION_PATH(importFactory.getVersionAutosar().toString(), getVersionsString(targetFactories)));
	}

	/**
	 * Determines whether the check of name length of package name has to be performed.
	 * @param targetModelTypes list of target model types
	 * @return check of name length of package name has to be performed?
	 */
	private boolean requiresASR31packageNameCheck(String[] targetModelTypes)
	{
		// With no targets, only the first root's AUTOSAR version is compared. With targets, one
		// target at or below 3.1 is enough.
		Version asr31version = new Version("3.1");
		
		if( targetModelTypes == null )
		{
			DCtxt ctxt = new DCtxt(m_resource);
			List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(ctxt);
			// does not have an autosar model
			if (roots.size() == 0)
				return false;

			IEntity importRoot = roots.get(0);
			ITresosDBFactory importFactory = importRoot.dbGetFactory();
			Version importASRVersion = importFactory.getVersionAutosar();
			if( importASRVersion.compareTo(asr31version) <= 0 )
				return true;
		}
		else
		{
			for( ITresosDBFactory targetFactory : getTargetFactories(targetModelTypes) )
			{
				Version targetASRVersion = targetFactory.getVersionAutosar();
				if( targetASRVersion.compareTo(asr31version) <= 0 )
					return true;
			}
		}
		
		return false;
	}
	
	private String getVersionsString(List<ITresosDBFactory> targetFactories)
	{
		List<String> versions = new ArrayList<String>();
		for (ITresosDBFactory targetFactory : targetFactories)
			versions.add(targetFactory.getVersionAutosar().toString());
		return Arrays.toString(versions.toArray(new String[versions.size()]));
	}

	/**
	 * Order matters: upgrade into a new database, remove the old system node, register the new
	 * root, then close the import database. A failed upgrade or removal returns early without
	 * closing importDB; a failed removal closes the upgraded database.
	 */
	private void doUpgrade(DCtxt ctxt, TresosDB importDB, ITresosDBFactory targetFactory, OperationStatus status)
	{
		ITresosDBFactory sourceFactory = importDB.getFactory();
		final TresosDB targetDB = TresosDB.upgrade(importDB, targetFactory, null, status);
		if (!status.isOk())
			return;

		// remove the previous model from the data model
		APIOperationStatus apiStatus = APIOperationStatus.getOkStatus();
		DataModelAccess.remove(ctxt, sourceFactory.getRootEntityType(), DataModelAccess.getSystemNodeName(sourceFactory),
			null, apiStatus);
		status.addStatus(apiStatus);
		if (!status.isOk())
		{
			targetDB.close();
			return;
		}

		IEntity newRoot = targetDB.load(targetFactory.getRootEntityType());
		DataModelAccess.setRootOfAutosarModel(newRoot, DataModelAccess.getSystemNodeName(newRoot.dbGetFactory()), ctxt);

		// the import database is no longer needed
		importDB.close();
	}

	private List<ITresosDBFactory> getTargetFactories(String[] targetModelTypes)
	{
		List<ITresosDBFactory> targetFactories = new ArrayList<ITresosDBFactory>();
		for (String type : targetModelTypes)
		{
			// Unknown model types are dropped without a status.
			ITresosDBFactory factory = (ITresosDBFactory) IConstants.MODEL_TYPE_TO_FACTORY.get(type);
			if (factory != null)
				targetFactories.add(factory);
		}
		// latest version first
		Collections.sort(targetFactories, new Comparator<ITresosDBFactory>()
			{
				@Override
				public int compare(ITresosDBFactory o1, ITresosDBFactory o2)
				{
					// Negated to sort descending, e.g. 4.0 before 3.1.
					return -o1.getVersionAutosar().compareTo(o2.getVersionAutosar());
				}
			});
		return targetFactories;
	}


	public final boolean mustParse(final Map<String, String> options, final DataModel schemaDataModel, final OperationStatus status)
	{
		// m_options is only set by parse, so this must follow a parse. Reparsing is needed only
		// when the new options differ from those of the last parse.
		return !m_options.isSameAs(createOptions(options, status));
	}

	/**
	 * Returns a String describing the URI in the resource file, used in error messages.
	 * @return a String describing the URI in the resource file
	 */
	private String getURIOutputString()
	{
		final URI uri = m_resource.getURI();
		String outputName = null;
		// File URIs list every file's absolute path, joined by ", ", e.g. "/a.arxml, /b.arxml".
		// Other URIs use their string form.
		if (uri.isFileURI())
		{
			final StringBuffer buffer = new StringBuffer();
			for (File file : uri.getFiles())
			{
				if (buffer.length() > 0)
					buffer.append(", ");
				buffer.append(file.getAbsolutePath());
			}
			outputName = buffer.toString();
		}
		else
		{
			outputName = uri.toString();
		}
		return outputName;
	}

	/**
	 * Searches for the system model in the data base, creates a root for the system entity and adds it to the data model.
	 * @param tresosDB TresosDB
	 * @throws TresosDBException if loading the system goes wrong
	 * @throws IllegalArgumentException if no system can be found
	 */
	protected void addSystemToDataModel(TresosDB tresosDB) throws TresosDBException, IllegalArgumentException
	{
		// Add the system containing the root entity to the data model
		ITresosDBFactory factory = tresosDB.getFactory();
		Class<? extends IEntity> rootEntityType = factory.getRootEntityType();
		IEntity autosar = tresosDB.load(rootEntityType);
		if (autosar == null)
		{
			throw new IllegalArgumentException("No System Model found");
		}
		String systemNodeName = DataModelAccess.getSystemNodeName(factory);
		DCtxt ctxt = new DCtxt(m_resource);
		IEntity existingRoot = DataModelAccess.getRootFromAutosarModel(rootEntityType, ctxt, systemNodeName);
		// Leaves the data model alone when this root is already registered, so repeated calls add
		// no second tree node.
		if( existingRoot == autosar )
			return;
		DataModelAccess.setRootOfAutosarModel(autosar, systemNodeName, ctxt); // introduces a new tree node in data model tree
	}

	protected abstract String getSystemPath(IComParserModelAccessor accessor, OperationStatus status);

	private static IComParserModelAccessor getComModelAccessor(DataModel model)
	{
		List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(new DCtxt(model));
		// The ECUC import works on a single TresosDB, so zero or several roots are rejected.
		if( roots.size() != 1 )
		{
			throw new IllegalArgumentException("Parser created wrong number of TresosDBs. Only one allowed");
		}
		return ComParserModelAccessorFactory.getModelAccessor(roots.get(0).dbGetTresosDB());
	}

}
