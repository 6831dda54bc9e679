// Stand-in for the host tool's ICommConnectorPort: a port of a communication connector.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;

public interface ICommConnectorPort extends IIdentifiable {

  CommunicationDirectionType getCommunicationDirection();
}
