// Stand-in for the host tool's INmPdu: a network-management PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import java.util.Map;

public interface INmPdu extends IPdu {

  Map<String, IISignalToIPduMapping> getISignalToIPduMappings();
}
