// Stand-in for the host tool's ILinFrameTriggering: a LIN frame triggering.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;

public interface ILinFrameTriggering extends IFrameTriggering {
}
