// Stand-in for the host tool's IJ1939TpNode: a J1939 TP node.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;

public interface IJ1939TpNode extends IIdentifiable {

  ICommunicationConnector getConnector();
}
