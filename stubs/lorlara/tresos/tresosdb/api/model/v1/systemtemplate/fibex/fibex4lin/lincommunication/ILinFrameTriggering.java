// Stand-in for the host tool's ILinFrameTriggering: the triggering of a LIN frame.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;

public interface ILinFrameTriggering extends IFrameTriggering {
}
