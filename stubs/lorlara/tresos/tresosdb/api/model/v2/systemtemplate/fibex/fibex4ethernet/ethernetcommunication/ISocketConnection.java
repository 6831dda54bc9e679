// Stand-in for the host tool's ISocketConnection: a socket connection, labelled but not identifiable.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.INPdu;

import java.util.Set;

public interface ISocketConnection extends IEntity {

  String getShortLabel();

  ISocketAddress getLocalPort();

  ISocketAddress getRemotePort();

  ISocketAddress getClientPort();

  ISocketConnectionBundle getSocketConnectionBundle();

  Set<ISocketConnectionIpduIdentifier> getPdus();

  INPdu getNPdu();

  ILogicAddress getDoIpSourceAddress();

  ILogicAddress getDoIpTargetAddress();
}
