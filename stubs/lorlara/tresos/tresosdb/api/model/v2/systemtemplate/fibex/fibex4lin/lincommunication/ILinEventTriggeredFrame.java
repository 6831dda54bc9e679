// Stand-in for the host tool's ILinEventTriggeredFrame: a LIN event-triggered frame.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrame;

import java.util.List;

public interface ILinEventTriggeredFrame extends IFrame {

  List<IFrame> getLinUnconditionalFrames();
}
