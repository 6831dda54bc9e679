// Stand-in for the host tool's IIPduTriggering: the triggering of an I-PDU on a channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

import java.util.List;

public interface IIPduTriggering extends IIdentifiable {

  IIPdu getIPdu();

  List<IIPduPort> getIPduPorts();
}
