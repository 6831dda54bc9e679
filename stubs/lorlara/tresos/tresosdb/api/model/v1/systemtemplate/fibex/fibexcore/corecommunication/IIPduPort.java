// Stand-in for the host tool's IIPduPort: a connector port of an I-PDU.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;

public interface IIPduPort extends ICommConnectorPort {
}
