// Stand-in for the host tool's IJ1939TpConfig: a J1939 TP config.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import java.util.Map;
import java.util.Set;

public interface IJ1939TpConfig extends ITpConfig {

  Set<IJ1939TpConnection> getTpConnections();

  Map<String, IJ1939TpNode> getTpNodes();
}
