// Stand-in for the host tool's ISocketConnectionBundle: a bundle of socket connections.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.List;

public interface ISocketConnectionBundle extends IIdentifiable {

  ISocketAddress getServerPort();

  List<ISocketConnection> getBundledConnections();
}
