// Stand-in for the host tool's IISignal: an interaction layer signal.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

public interface IISignal extends IIdentifiable {

  IAbstractSignal getSystemSignal();
}
