// Stand-in for the host tool's ILinTpConfig: a LIN TP config.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import java.util.Map;
import java.util.Set;

public interface ILinTpConfig extends ITpConfig {

  Set<ILinTpConnection> getTpConnections();

  Map<String, ILinTpNode> getTpNodes();
}
