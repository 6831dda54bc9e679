// Stand-in for the host tool's IJ1939TpConnection: a J1939 TP connection.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;

import java.util.Set;

public interface IJ1939TpConnection extends IEntity {

  IJ1939TpNode getTransmitter();

  Set<IJ1939TpNode> getReceivers();

  Set<IIPdu> getTpSdus();
}
