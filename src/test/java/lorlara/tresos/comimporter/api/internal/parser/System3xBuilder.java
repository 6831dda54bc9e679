/*
 * Builds a small 3.x database in the constructor: one top-level package holding a system and an
 * ECU instance, with the ECU also listed in the system's ECU instances. The database and both
 * elements are exposed to tests. codes flattens an operation status tree into its codes so tests
 * can compare them as a list.
 */
package lorlara.tresos.comimporter.api.internal.parser;

import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.ArrayList;
import java.util.List;

/** Test helper: a 3.x database holding package Pkg with system Sys and its ECU instance Ecu1. */
public class System3xBuilder {

  /**
   * These paths match the package and element names created in the constructor.
   */
  public static final String SYSTEM_PATH = "/Pkg/Sys";
  public static final String ECU_PATH = "/Pkg/Ecu1";

  private final TresosDB m_db = new TresosDB(TresosDBFactory.getInstance());
  private final ISystem m_system;
  private final IEcuInstance m_ecu;

  public System3xBuilder() {
    TresosDBFactory factory = TresosDBFactory.getInstance();
    IARPackage pkg = factory.create(IARPackage.class, "Pkg", m_db.load(IAUTOSAR.class), "TopLevelPackages");
    m_system = factory.create(ISystem.class, "Sys", pkg, "Systems");
    m_ecu = factory.create(IEcuInstance.class, "Ecu1", pkg, "EcuInstances");
    // If the ECU were only created in the package, the system's own ECU instance list would not
    // name it.
    m_system.getEcuInstances().add(m_ecu);
  }

  public TresosDB getDB() {
    return m_db;
  }

  public ISystem getSystem() {
    return m_system;
  }

  public IEcuInstance getEcu() {
    return m_ecu;
  }

  /** @return the codes of every status added to the status, depth first */
  public static List<String> codes(OperationStatus status) {
    List<String> result = new ArrayList<String>();
    // The walk is depth first: each child's code comes before its subtree's codes. For children B
    // and C, where B has a child D, the result is B, D, C.
    for (OperationStatus child : status.getChildren()) {
      // Statuses without a code add nothing themselves, but their children are still visited.
      if (child.getCode() != null) {
        result.add(child.getCode());
      }
      result.addAll(codes(child));
    }
    return result;
  }
}
