// Stand-in for the host tool's ISubstitutionFrame: a LIN frame that substitutes other frames.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrame;

import java.util.List;

public interface ISubstitutionFrame extends IFrame {

  List<IFrame> getSubstitutedFrames();
}
