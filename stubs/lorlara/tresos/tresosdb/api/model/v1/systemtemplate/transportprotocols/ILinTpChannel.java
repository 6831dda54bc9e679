// Stand-in for the host tool's ILinTpChannel: a LIN TP channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;

public interface ILinTpChannel extends ITpChannel {

  IIPdu getLinTpNSdu();
}
