// Stand-in for the host tool's INmEcu: a network-management ECU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface INmEcu extends IIdentifiable {
}
