// Stand-in for the host tool's IIPduGroup: a group of I-PDUs.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

import java.util.List;

public interface IIPduGroup extends IIdentifiable {

  List<IIPduGroup> getContainedIPduGroupss();
}
