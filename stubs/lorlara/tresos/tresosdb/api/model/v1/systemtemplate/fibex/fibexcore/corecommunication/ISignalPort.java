// Stand-in for the host tool's ISignalPort: a connector port of a signal.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;

public interface ISignalPort extends ICommConnectorPort {
}
