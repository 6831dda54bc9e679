// Stand-in for the host tool's ILinSporadicFrame: a LIN sporadic frame.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrame;

import java.util.List;

public interface ILinSporadicFrame extends IFrame {

  List<IFrame> getSubstitutedFrames();
}
