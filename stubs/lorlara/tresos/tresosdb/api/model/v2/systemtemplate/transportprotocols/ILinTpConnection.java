// Stand-in for the host tool's ILinTpConnection: a LIN TP connection.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;

import java.util.Set;

public interface ILinTpConnection extends IEntity {

  ILinTpNode getTransmitter();

  Set<ILinTpNode> getReceivers();

  IIPdu getLinTpNSdu();
}
