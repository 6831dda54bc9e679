// Stand-in for the host tool's IISignal: a signal.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IISignal extends IIdentifiable {

  ISystemSignal getSystemSignal();
}
