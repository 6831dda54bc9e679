// Stand-in for the host tool's ICanTpNode: a CAN TP node.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;

public interface ICanTpNode extends IIdentifiable {

  ICommunicationConnector getConnector();
}
