// Stand-in for the host tool's IFlexrayTpConfig: a FlexRay TP config.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import java.util.Map;
import java.util.Set;

public interface IFlexrayTpConfig extends ITpConfig {

  Set<IFlexrayTpConnection> getTpConnections();

  Map<String, IFlexrayTpNode> getTpNodes();
}
