// Stand-in for the host tool's IAUTOSAR: the AUTOSAR root of a model.
package lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;

import java.util.Map;

public interface IAUTOSAR extends IEntity {

  Map<String, IARPackage> getArPackages();
}
