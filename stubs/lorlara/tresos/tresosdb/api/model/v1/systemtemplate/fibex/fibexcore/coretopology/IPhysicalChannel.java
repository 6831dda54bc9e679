// Stand-in for the host tool's IPhysicalChannel: a physical channel of a cluster.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignalTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols.ITpChannel;

import java.util.List;
import java.util.Map;

public interface IPhysicalChannel extends IIdentifiable {

  List<ITpChannel> getTpChannels();

  Map<String, IFrameTriggering> getFrameTriggeringss();

  Map<String, IIPduTriggering> getIPduTriggerings();

  Map<String, IISignalTriggering> getISignalTriggerings();
}
