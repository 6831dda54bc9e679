// Stand-in for the host tool's ICommunicationController: a communication controller of an ECU.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

public interface ICommunicationController extends IIdentifiable {
}
