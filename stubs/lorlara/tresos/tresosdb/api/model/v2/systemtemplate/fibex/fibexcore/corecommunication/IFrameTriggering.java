// Stand-in for the host tool's IFrameTriggering: a frame triggering on a channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.List;

public interface IFrameTriggering extends IIdentifiable {

  IFrame getFrame();

  List<IFramePort> getFramePorts();
}
