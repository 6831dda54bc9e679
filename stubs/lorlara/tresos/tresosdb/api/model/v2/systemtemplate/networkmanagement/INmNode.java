// Stand-in for the host tool's INmNode: a network-management node.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;

public interface INmNode extends IIdentifiable {

  ICommunicationController getController();

  INmEcu getNmIfEcu();
}
