// Stand-in for the host tool's IFlexrayTpConnectionControl: FlexRay TP connection control settings.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IFlexrayTpConnectionControl extends IIdentifiable {
}
