// Stand-in for the host tool's INetworkEndpoint: an Ethernet network endpoint.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface INetworkEndpoint extends IIdentifiable {
}
