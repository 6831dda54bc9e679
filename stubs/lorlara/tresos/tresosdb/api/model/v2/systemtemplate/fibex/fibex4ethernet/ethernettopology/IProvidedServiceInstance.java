// Stand-in for the host tool's IProvidedServiceInstance: a provided service instance.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import java.util.Map;

public interface IProvidedServiceInstance extends IAbstractServiceInstance {

  Map<String, IEventHandler> getEventHandlerMap();
}
