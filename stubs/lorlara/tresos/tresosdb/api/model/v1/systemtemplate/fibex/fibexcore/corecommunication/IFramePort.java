// Stand-in for the host tool's IFramePort: a connector port of a frame.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;

public interface IFramePort extends ICommConnectorPort {
}
