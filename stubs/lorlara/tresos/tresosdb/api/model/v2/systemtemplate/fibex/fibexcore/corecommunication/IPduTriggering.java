// Stand-in for the host tool's IPduTriggering: a PDU triggering on a channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.List;

public interface IPduTriggering extends IIdentifiable {

  IPdu getIPdu();

  List<IIPduPort> getIPduPorts();
}
