// Stand-in for the host tool's IISignalPort: a signal port of a connector.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;

public interface IISignalPort extends ICommConnectorPort {

  CommunicationDirectionType getCommunicationDirection();
}
