// Stand-in for the host tool's ICanTpConnectionChannel: a CAN TP connection channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;

public interface ICanTpConnectionChannel extends ITpChannel {

  IIPdu getTpSdu();
}
