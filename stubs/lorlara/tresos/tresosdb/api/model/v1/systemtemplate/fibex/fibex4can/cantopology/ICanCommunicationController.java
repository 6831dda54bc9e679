// Stand-in for the host tool's ICanCommunicationController: a CAN communication controller.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;

public interface ICanCommunicationController extends ICommunicationController {
}
