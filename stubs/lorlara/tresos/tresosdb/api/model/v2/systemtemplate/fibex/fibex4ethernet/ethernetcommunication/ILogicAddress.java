// Stand-in for the host tool's ILogicAddress: a DoIP logic address.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface ILogicAddress extends IIdentifiable {
}
