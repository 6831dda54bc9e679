// Stand-in for the host tool's EcuExtractCreator of AUTOSAR 4.x: records on the model which ECU extract was asked for.
package lorlara.tresos.tresosdb.api.model.util.v2.ecuextract;

import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

import java.util.Arrays;

public class EcuExtractCreator {

  private final IAUTOSAR m_autosar;

  public EcuExtractCreator(IAUTOSAR autosar, OperationStatus status) {
    m_autosar = autosar;
  }

  /** Kept in the root's property "EcuExtract": the kind of extract and its arguments. */
  public void updateEcuExtractByTopLevelComposition(String topLevelComposition, String ecuId) {
    TresosDB.Entity.of(m_autosar).getProperties().put("EcuExtract",
        Arrays.asList("TopLevelComposition", topLevelComposition, ecuId));
  }

  public void updateEcuExtractBySystem(String system, String ecuInstance, String ecuId) {
    TresosDB.Entity.of(m_autosar).getProperties().put("EcuExtract",
        Arrays.asList("System", system, ecuInstance, ecuId));
  }

  public void updateNoEcuExtract() {
    TresosDB.Entity.of(m_autosar).getProperties().put("EcuExtract", Arrays.asList("None"));
  }
}
