// Stand-in for the host tool's IAUTOSAR: the root of an AUTOSAR 3.x model.
package lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar;

import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.Map;

public interface IAUTOSAR extends IEntity {

  Map<String, IARPackage> getTopLevelPackages();
}
