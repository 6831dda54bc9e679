// Stand-in for the host tool's ISocketConnectionIpduIdentifier: a PDU carried by a socket connection.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduTriggering;

public interface ISocketConnectionIpduIdentifier extends IEntity {

  IPdu getPdu();

  IPduTriggering getPduTriggering();
}
