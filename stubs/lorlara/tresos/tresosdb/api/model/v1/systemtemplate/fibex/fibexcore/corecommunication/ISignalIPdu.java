// Stand-in for the host tool's ISignalIPdu: an I-PDU carrying signals.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import java.util.Map;

public interface ISignalIPdu extends IIPdu {

  Map<String, IISignalToIPduMapping> getSignalToPduMappings();
}
