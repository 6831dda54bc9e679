// Stand-in for the host tool's ILinMaster: the LIN master controller.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;

public interface ILinMaster extends ICommunicationController {
}
