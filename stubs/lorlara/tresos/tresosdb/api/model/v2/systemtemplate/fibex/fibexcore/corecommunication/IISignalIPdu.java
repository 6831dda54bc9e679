// Stand-in for the host tool's IISignalIPdu: a signal PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import java.util.Map;

public interface IISignalIPdu extends IIPdu {

  Map<String, IISignalToIPduMapping> getISignalToPduMappings();
}
