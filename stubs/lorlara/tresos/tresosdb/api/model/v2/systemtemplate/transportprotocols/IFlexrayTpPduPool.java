// Stand-in for the host tool's IFlexrayTpPduPool: a FlexRay TP PDU pool.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IFlexrayTpPduPool extends IIdentifiable {
}
