// Stand-in for the host tool's IFrameTriggering: the triggering of a frame on a channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

import java.util.List;

public interface IFrameTriggering extends IIdentifiable {

  IFrame getFrame();

  List<IFramePort> getFramePorts();
}
