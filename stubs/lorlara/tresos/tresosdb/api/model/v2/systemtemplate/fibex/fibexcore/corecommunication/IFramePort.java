// Stand-in for the host tool's IFramePort: a frame port of a connector.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;

public interface IFramePort extends ICommConnectorPort {

  CommunicationDirectionType getCommunicationDirection();
}
