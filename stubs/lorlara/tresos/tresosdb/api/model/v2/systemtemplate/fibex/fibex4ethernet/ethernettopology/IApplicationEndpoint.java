// Stand-in for the host tool's IApplicationEndpoint: an application endpoint of a socket address.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.Map;

public interface IApplicationEndpoint extends IEntity {

  Map<String, IProvidedServiceInstance> getProvidedServiceInstances();

  Map<String, IConsumedServiceInstance> getConsumedServiceInstances();
}
