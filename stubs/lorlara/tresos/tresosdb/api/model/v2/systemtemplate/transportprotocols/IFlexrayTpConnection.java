// Stand-in for the host tool's IFlexrayTpConnection: a FlexRay TP connection.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;

import java.util.Set;

public interface IFlexrayTpConnection extends IEntity {

  IFlexrayTpNode getTransmitter();

  Set<IFlexrayTpNode> getReceivers();

  IFlexrayTpPduPool getRxPduPool();

  IFlexrayTpPduPool getTxPduPool();

  IFlexrayTpConnectionControl getTpConnectionControl();

  IIPdu getDirectTpSdu();

  IIPdu getReversedTpSdu();
}
