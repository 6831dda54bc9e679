// Stand-in for the host tool's IConsumedServiceInstance: a consumed service instance.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import java.util.Map;

public interface IConsumedServiceInstance extends IAbstractServiceInstance {

  Map<String, IConsumedEventGroup> getConsumedEventGroups();
}
