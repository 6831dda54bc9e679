// Stand-in for the host tool's ILinSlave: a LIN slave controller.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;

public interface ILinSlave extends ICommunicationController {
}
