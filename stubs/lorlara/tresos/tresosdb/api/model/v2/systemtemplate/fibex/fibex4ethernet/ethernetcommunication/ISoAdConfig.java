// Stand-in for the host tool's ISoAdConfig: the socket adaptor config of an Ethernet channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.Map;

public interface ISoAdConfig extends IEntity {

  Map<String, ISocketConnectionBundle> getConnectionBundleMap();
}
