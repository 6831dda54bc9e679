// Stand-in for the host tool's IReferrable: an element with a short name.
package lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IReferrable extends IEntity {

  String getShortName();
}
