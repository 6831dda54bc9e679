/*
 * Reads a loaded AUTOSAR model to find systems, ECU instances and ECU ids, and drives name
 * mangling and ECU extract creation for the COM importer. The constructor loads the root AUTOSAR
 * entity once, and every lookup and the extract creator start from that root. Most lookup failures
 * add a status to the caller's OperationStatus and return null instead of throwing. A factory or
 * parameter type mismatch throws IllegalArgumentException instead. runNameMangling chains
 * getSystem and getEcuInstance and stops at the first null, so at most one of their failure
 * statuses is added.
 */
package lorlara.tresos.comimporter.api.internal.parser.v2;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.comimporter.api.internal.parser.IComParserModelAccessor;
import lorlara.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.util.v2.ecuextract.EcuExtractCreator;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComParserModelAccessorV2 implements IComParserModelAccessor {

  public static final ITresosDBFactory FACTORY = TresosDBFactory.getInstance();

  private final IAUTOSAR m_autosar;

  public ComParserModelAccessorV2(TresosDB tresosDB) {
    // This is an identity comparison, so a TresosDB created by any other factory instance is
    // rejected before anything is loaded.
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
  public TresosDBFactory getFactory() {
    return TresosDBFactory.getInstance();
  }

  @Override
  public ISystem getFirstSystem(OperationStatus status) {
    // Unlike getSystem, the status is left untouched, and the caller only sees null when the model
    // holds no system.
    return getFirstSystem(m_autosar.getArPackages());
  }

  @Override
  public ISystem getSystem(String path, OperationStatus status) {
    ISystem system = null;
    // A null path falls back to the first system found anywhere. A path that resolves to nothing
    // gives NO_SYSTEM_FOUND_FOR_PATH, while a model without any system gives NO_SYSTEM_FOUND.
    if (path != null) {
      system = DataModelAccess.getEntityByASPath(m_autosar, ISystem.class, path);
      if (system == null) {
        status.addStatus(ComImporterAPIOperationStatus.NO_SYSTEM_FOUND_FOR_PATH(path));
        return null;
      }
    } else {
      system = getFirstSystem(m_autosar.getArPackages());
      if (system == null) {
        status.addStatus(ComImporterAPIOperationStatus.NO_SYSTEM_FOUND());
        return null;
      }
    }
    return system;
  }

  /**
   * Helper to find a system in the AR packages.
   *
   * @param arPackages
   * @return the found system or null if no system was found
   */
  private ISystem getFirstSystem(Map<String, ? extends IARPackage> arPackages) {
    // first look at all ArPackages directly below
    for (IARPackage asrPackage : arPackages.values()) {
      // All packages on this level are checked before descending. A system in the second top-level
      // package therefore wins over one nested inside the first, and within each level the map's
      // iteration order decides.
      if (!asrPackage.getSystems().isEmpty()) {
        return asrPackage.getSystems().values().iterator().next();
      }
    }

    // no system found so far, so start searching deeper
    for (IARPackage arPackage : arPackages.values()) {
      // The recursion returns the first non-null result, so deeper packages are searched
      // depth-first, one top-level package at a time.
      ISystem subPackageSys = getFirstSystem(arPackage.getArPackages());
      if (subPackageSys != null) {
        return subPackageSys;
      }
    }
    return null;
  }

  @Override
  public IEcuInstance getEcuInstance(String path, OperationStatus status) {
    // Unlike getSystem, a null path has no default and is reported as an error.
    if (path == null) {
      status.addStatus(ComImporterAPIOperationStatus.NO_ECU_FOUND());
      return null;
    }
    IEcuInstance importInstance = DataModelAccess.getEntityByASPath(m_autosar, IEcuInstance.class,
        path);
    if (importInstance == null) {
      status.addStatus(ComImporterAPIOperationStatus.NO_ECUS_FOUND(path));
      return null;
    }
    return importInstance;
  }

  public static String getEcuInstancePath(ISystem systemConfig, String ecuInstanceName) {
    for (IEcuInstance inst : systemConfig.getEcuInstances()) {
      // The first ECU instance whose short name matches wins. If none matches, the result is null.
      if (inst.getShortName().equals(ecuInstanceName)) {
        return ((IIdentifiableClassEntity) inst).modelGetAsPath();
      }
    }

    return null;
  }

  @Override
  public String getEcuInstancePath(IEntity systemConfig, String ecuInstanceName) {
    // A null systemConfig also fails this check and throws.
    if (!(systemConfig instanceof ISystem)) {
      throw new IllegalArgumentException("Parameter <systemConfig> is not of the right type");
    }

    return getEcuInstancePath((ISystem) systemConfig, ecuInstanceName);
  }

  @Override
  public List<String> getECUs(OperationStatus status) {
    // Get all ECUs
    List<String> ecuIds = new ArrayList<String>();
    Map<String, ? extends IARPackage> tlps = m_autosar.getArPackages();
    getECUsRecurse(tlps, ecuIds);
    return ecuIds;
  }

  /**
   * Helper used for getECUs.
   *
   * @param packages
   * @param ecuIds
   */
  private void getECUsRecurse(Map<String, ? extends IARPackage> packages, List<String> ecuIds) {
    for (IARPackage arPackage : packages.values()) {
      // Iterate over the ECU instances
      for (String ecuInstance : arPackage.getEcuInstances().keySet()) {
        // Keys are collected in pre-order, with a package's own ECUs before those of its
        // sub-packages. Equal names from different packages are all kept.
        ecuIds.add(ecuInstance);
      }

      getECUsRecurse(arPackage.getArPackages(), ecuIds);
    }

  }

  @Override
  public INameMangler runNameMangling(String systemPath, String ecuInstancePath, String prefix,
      OperationStatus status) {
    ISystem system = getSystem(systemPath, status);
    if (system == null) {
      return null;
    }
    IEcuInstance ecuInstance = getEcuInstance(ecuInstancePath, status);
    if (ecuInstance == null) {
      return null;
    }
    // A null prefix is mangled as an empty prefix.
    if (prefix == null) {
      prefix = "";
    }
    return NameManglerV2.mangleNames(system, ecuInstance, prefix, status);
  }

  @Override
  public void createEcuExtract(String topLevelComposition, String system, String ecuInstance,
      String ecuId, String ecuSwComposition, OperationStatus status) {
    EcuExtractCreator creator = new EcuExtractCreator(m_autosar, status);
    // Empty strings are mapped to null so that the checks below need only null tests.
    if ("".equals(topLevelComposition)) {
      topLevelComposition = null;
    }
    if ("".equals(system)) {
      system = null;
    }
    if ("".equals(ecuInstance)) {
      ecuInstance = null;
    }
    if ("".equals(ecuId)) {
      ecuId = null;
    }

    // A composition together with both a system and an ECU instance is rejected. A composition
    // with only one of them passes, and the composition is then used below.
    if ((topLevelComposition != null) && (system != null) && (ecuInstance != null)) {
      status.addStatus(ComImporterAPIOperationStatus.INVALID_ECU_EXTRACT_OPTIONS());
      return;
    }

    // an ECU id is required whenever an ECU extract is to be created
    if ((!((topLevelComposition == null) && ((system == null) || (ecuInstance == null))))
        && (ecuId == null)) {
      // For example, system "S", ecuInstance "E" and ecuId "" give a null ecuId and end here,
      // before the creator is called.
      status.addStatus(ComImporterAPIOperationStatus.NO_ECUID_FOUND());
      return;
    }

    if (topLevelComposition != null) {
      creator.updateEcuExtractByTopLevelComposition(topLevelComposition, ecuId);
    } else if ((system != null) && (ecuInstance != null)) {
      creator.updateEcuExtractBySystem(system, ecuInstance, ecuId);
    } else {
      // Reached with no composition and an incomplete system/ECU pair, in which case any ecuId is
      // ignored.
      creator.updateNoEcuExtract();
    }
  }

}
