// Stand-in for the host tool's IPhysicalChannel: the base of physical channels.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduTriggering;

import java.util.Map;
import java.util.Set;

public interface IPhysicalChannel extends IIdentifiable {

  Set<ICommunicationConnector> getCommConnectors();

  Map<String, IFrameTriggering> getFrameTriggerings();

  Map<String, IPduTriggering> getPduTriggerings();

  Map<String, IISignalTriggering> getISignalTriggerings();
}
