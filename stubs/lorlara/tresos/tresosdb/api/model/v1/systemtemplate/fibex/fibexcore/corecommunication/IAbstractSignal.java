// Stand-in for the host tool's IAbstractSignal: a system signal or system signal group.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

public interface IAbstractSignal extends IIdentifiable {
}
