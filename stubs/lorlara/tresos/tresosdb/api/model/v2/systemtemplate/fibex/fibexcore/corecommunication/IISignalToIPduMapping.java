// Stand-in for the host tool's IISignalToIPduMapping: the mapping of a signal into a PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IISignalToIPduMapping extends IIdentifiable {

  IISignal getISignal();

  IISignalGroup getISignalGroup();
}
