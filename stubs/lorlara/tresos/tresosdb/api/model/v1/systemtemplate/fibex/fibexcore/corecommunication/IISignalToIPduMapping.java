// Stand-in for the host tool's IISignalToIPduMapping: places an ISignal in a signal I-PDU.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

public interface IISignalToIPduMapping extends IIdentifiable {

  IISignal getSignal();
}
