/*
 * Gives the COM importer access to an AUTOSAR 3.x model held in a TresosDB. It resolves systems
 * and ECU instances by AUTOSAR path or by search, lists ECU instance names, builds ECU extracts
 * and runs name mangling for a system and ECU pair. Failed lookups add a status to the caller's
 * OperationStatus and return null. The name mangler result is cached against its three inputs, so
 * repeated calls with the same settings reuse it.
 */
package lorlara.tresos.comimporter.api.internal.parser.v1;

import lorlara.tresos.comimporter.IConstants;
import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.api.internal.parser.IComParserModelAccessor;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.util.v1.ecuextract.EcuExtractCreator;
import lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ComParserModelAccessorV1 implements IConstants, IComParserModelAccessor {
	
	/**
	 * Shared singleton factory; the constructor rejects any database built with a different
	 * factory instance.
	 */
	public static final ITresosDBFactory FACTORY = TresosDBFactory.getInstance();

	/**
	 * Root AUTOSAR entity, loaded once from the database; every lookup and the extract creator
	 * start from it.
	 */
	private final IAUTOSAR m_autosar;

	/**
	 * Last mangling result and the three inputs it was computed for; runNameMangling returns the
	 * cached result only while all three match.
	 */
	private INameMangler m_nameMangler = null;
	private String m_nameManglerSystemPath = null;
	private String m_nameManglerEcuInstancePath = null;
	private String m_nameManglerPrefix = null;
	
	/**
	 * Compares factories by identity, so a database created with another factory instance throws
	 * IllegalArgumentException before anything is loaded.
	 */
	public ComParserModelAccessorV1(TresosDB tresosDB) {
		if (tresosDB.getFactory() != FACTORY) {
			throw new IllegalArgumentException("Factory does not match");
		}
		m_autosar = tresosDB.load(IAUTOSAR.class);
	}

	@Override
	public TresosDB getTresosDB() {
		return m_autosar.dbGetTresosDB();
	}

	@Override
	public ITresosDBFactory getFactory() {
		return FACTORY;
	}

	@Override
	public ISystem getSystem(String path, OperationStatus status) {
		ISystem system = null;
		// A null path means no system was given, so the first system found in the package tree is
		// used; a non-null path that resolves to nothing fails without that fallback.
		if (path != null) {
			system = DataModelAccess.getEntityByASPath(m_autosar, ISystem.class, path);
			if (system == null) {
				status.addStatus(ComImporterAPIOperationStatus.NO_SYSTEM_FOUND_FOR_PATH(path));
				return null;
			}
		} else {
			system = getFirstSystem(m_autosar.getTopLevelPackages());
			if (system == null) {
				status.addStatus(ComImporterAPIOperationStatus.NO_SYSTEM_FOUND());
				return null;
			}
		}
		return system;
	}

	@Override
	public ISystem getFirstSystem(OperationStatus status) {
		ISystem system = getFirstSystem(m_autosar.getTopLevelPackages());
		if (system == null) {
			status.addStatus(ComImporterAPIOperationStatus.NO_SYSTEM_FOUND());
			return null;
		}
		return system;
	}

	/**
	 * Scans all packages of one level before recursing: with top-level package A holding only a
	 * sub-package with system S1, and package B holding system S2, S2 is returned. Within a
	 * package, the first entry of its system map wins.
	 */
	private static ISystem getFirstSystem(Map<String, ? extends IARPackage> arPackages) {
		for (IARPackage asrPackage : arPackages.values()) {
			if (!asrPackage.getSystems().isEmpty()) {
				return asrPackage.getSystems().values().iterator().next();
			}
		}
		for (IARPackage asrPackage : arPackages.values()) {
			ISystem subPackageSys = getFirstSystem(asrPackage.getSubPackages());
			if (subPackageSys != null)
				return subPackageSys;
		}
		return null;
	}

	@Override
	public IEcuInstance getEcuInstance(String path, OperationStatus status) {
		// Unlike getSystem, a null path has no fallback and is reported as no ECU found.
		if (path == null) {
			status.addStatus(ComImporterAPIOperationStatus.NO_ECU_FOUND());
			return null;
		}
		IEcuInstance importInstance = DataModelAccess.getEntityByASPath(m_autosar, IEcuInstance.class, path);
		if (importInstance == null) {
			status.addStatus(ComImporterAPIOperationStatus.NO_ECUS_FOUND(path));
			return null;					
		}
		return importInstance;
	}
	
	/**
	 * Get the ecu instance path for the ECU given by <code>ecuInstanceName</code>
	 * from that system given by <code>systemConfig</code>.
	 * 
	 * @param systemConfig - the system
	 * @param ecuInstanceName - the ECU name
	 * @return - the ecu instance path
	 */
	public static String getEcuInstancePath(ISystem systemConfig, String ecuInstanceName) {
		// Matches by short name and returns the AS path of the first match, or null when the
		// system has no ECU instance of that name.
		for (IEcuInstance inst : systemConfig.getEcuInstances()) {
			if (inst.getShortName().equals(ecuInstanceName)) {
				return ((IIdentifiableClassEntity)inst).modelGetAsPath();
			}
		}
		return null;
	}

	/**
	 * Get the ecu instance path for the ECU given by <code>ecuInstanceName</code>
	 * which is a part of the system given by <code>systemConfig</code>.
	 * 
	 * @param systemConfig - the system (an instance of {@link ISystem})
	 * @param ecuInstanceName - the ECU name
	 * @return - the ecu instance path
	 */
	@Override
	public String getEcuInstancePath(IEntity systemConfig, String ecuInstanceName) {
		if (!(systemConfig instanceof ISystem))
			throw new IllegalArgumentException("Parameter <systemConfig> is not of the right type");
		return getEcuInstancePath((ISystem)systemConfig, ecuInstanceName);
	}

	@Override
	public List<String> getECUs(OperationStatus status) {
		List<String> ecuIds = new ArrayList<String>();
		Map<String, ? extends IARPackage> tlps = m_autosar.getTopLevelPackages();
		getECUsRecurse(tlps, ecuIds);
		
		return ecuIds;
	}

	/**
	 * Collects ECU instance names (the map keys) depth-first: a package's own names come before
	 * those of its sub-packages, and a name found in several packages is added each time.
	 */
	private void getECUsRecurse(Map<String, ? extends IARPackage> packages, List<String> ecuIds) {
		for (IARPackage arPackage : packages.values()) {
			for (String ecuInstance : arPackage.getEcuInstances().keySet()) {
				ecuIds.add(ecuInstance);
			}
			getECUsRecurse(arPackage.getSubPackages(), ecuIds);
		}
	}

	@Override
	public INameMangler runNameMangling(String systemPath, String ecuInstancePath, String prefix, OperationStatus status) {
		
		// Turning null into an empty string lets the cache check below compare prefixes with
		// equals.
		if (prefix == null) {
			prefix = ""; //$NON-NLS-1$
		}
		
		// Check if current settings are equal to the last call
		if (m_nameMangler != null &&
		        Objects.equals(m_nameManglerSystemPath, systemPath) &&
		        m_nameManglerEcuInstancePath.equals(ecuInstancePath) &&
		        m_nameManglerPrefix.equals(prefix)) {
			return m_nameMangler;
		}
		
		// Get system/ecu and run name mangling
		
		m_nameMangler = null;
		// The inputs are stored before the lookups, so a failed lookup leaves a null mangler with
		// these keys; the next call with the same inputs then repeats the lookups and their status
		// messages.
		m_nameManglerSystemPath = systemPath;
		m_nameManglerEcuInstancePath = ecuInstancePath;
		m_nameManglerPrefix = prefix;
		ISystem system = getSystem(systemPath, status);
		if (system == null) {
			return null;
		}
		IEcuInstance ecuInstance = getEcuInstance(ecuInstancePath, status);
		if (ecuInstance == null) {
			return null;
		}

		// The length-check flag passed to the mangler is the inverse of whether short-name length
		// checking is disabled for AUTOSAR 3.0 content.
		m_nameMangler = NameManglerV1.mangleNames(system, ecuInstance, prefix, !ShortName.isLengthCheckDisabled(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_30), status);
		return m_nameMangler;
	}
	
	@Override
	public void createEcuExtract(String topLevelComposition, String system,
			String ecuInstance, String ecuId, String ecuSwComposition,
			OperationStatus status) {
		
		EcuExtractCreator creator = new EcuExtractCreator(m_autosar, status);
		// Empty strings are treated like null, so an empty option counts as absent.
		if ("".equals(topLevelComposition)) { topLevelComposition = null; } //$NON-NLS-1$
		if ("".equals(system)) { system = null; } //$NON-NLS-1$
		if ("".equals(ecuInstance)) { ecuInstance = null; } //$NON-NLS-1$
		if ("".equals(ecuSwComposition)) { ecuSwComposition = null; } //$NON-NLS-1$
		
		// Giving composition, system and ECU instance together records an invalid-options status;
		// the top-level composition branch below is still taken.
		if (topLevelComposition != null &&
			system != null &&
			ecuInstance != null) {
			status.addStatus(ComImporterAPIOperationStatus.INVALID_ECU_EXTRACT_OPTIONS());					
		}
		
		// The top-level composition takes precedence over system plus ECU instance; if neither
		// option is complete, no extract update is made.
		if (topLevelComposition != null) {
			creator.updateEcuExtractByTopLevelComposition(topLevelComposition, ecuSwComposition);
		} else if (system != null && ecuInstance != null) {
			creator.updateEcuExtractBySystem(system, ecuInstance, ecuSwComposition);
		}
	}
}
