// Stand-in for the host tool's IEcuInstance: an ECU of the system.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduGroup;

import java.util.List;
import java.util.Map;

public interface IEcuInstance extends IIdentifiable {

  Map<String, ICommunicationController> getCommControllers();

  Map<String, ICommunicationConnector> getConnectors();

  List<IIPduGroup> getAssociatedIPduGroups();
}
