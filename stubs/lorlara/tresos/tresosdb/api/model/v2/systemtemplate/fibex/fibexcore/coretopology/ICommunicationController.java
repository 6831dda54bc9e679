// Stand-in for the host tool's ICommunicationController: the base of communication controllers.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface ICommunicationController extends IIdentifiable {
}
