// Stand-in for the host tool's IARPackage: an AUTOSAR package.
package lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.Map;

public interface IARPackage extends IIdentifiable {

  IAUTOSAR getAUTOSAR();

  IARPackage getARPackage();

  void setARPackage(IARPackage pkg);

  Map<String, IARPackage> getSubPackages();

  Map<String, ISystem> getSystems();

  Map<String, IEcuInstance> getEcuInstances();
}
