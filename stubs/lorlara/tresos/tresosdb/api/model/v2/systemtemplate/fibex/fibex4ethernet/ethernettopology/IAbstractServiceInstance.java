// Stand-in for the host tool's IAbstractServiceInstance: the base of service instances.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IAbstractServiceInstance extends IIdentifiable {
}
