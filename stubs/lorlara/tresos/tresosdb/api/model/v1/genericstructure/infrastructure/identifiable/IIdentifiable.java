// Stand-in for the host tool's IIdentifiable: a model element with a short name.
package lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IIdentifiable extends IEntity {

  String getShortName();
}
