// Stand-in for the host tool's ICanTpChannel: a CAN TP channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface ICanTpChannel extends IIdentifiable {
}
