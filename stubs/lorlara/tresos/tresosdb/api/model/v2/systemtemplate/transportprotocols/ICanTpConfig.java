// Stand-in for the host tool's ICanTpConfig: a CAN TP config.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import java.util.Map;
import java.util.Set;

public interface ICanTpConfig extends ITpConfig {

  Set<ICanTpConnection> getTpConnections();

  Map<String, ICanTpNode> getTpNodes();
}
