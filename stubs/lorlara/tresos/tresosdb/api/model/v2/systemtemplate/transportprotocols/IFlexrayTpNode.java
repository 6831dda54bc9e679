// Stand-in for the host tool's IFlexrayTpNode: a FlexRay TP node.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;

import java.util.Set;

public interface IFlexrayTpNode extends IIdentifiable {

  Set<ICommunicationConnector> getConnectors();
}
