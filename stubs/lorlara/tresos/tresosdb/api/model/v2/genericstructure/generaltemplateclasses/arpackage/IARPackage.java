// Stand-in for the host tool's IARPackage: an AUTOSAR package.
package lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.Map;

public interface IARPackage extends IIdentifiable {

  IARPackage getARPackage();

  Map<String, IARPackage> getArPackages();

  Map<String, ISystem> getSystems();

  Map<String, IEcuInstance> getEcuInstances();
}
