// Stand-in for the host tool's ICanTpConnection: a CAN TP connection.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;

import java.util.Set;

public interface ICanTpConnection extends IEntity {

  ICanTpNode getTransmitter();

  Set<ICanTpNode> getReceivers();

  IIPdu getTpSdu();

  ICanTpChannel getCanTpChannel();
}
