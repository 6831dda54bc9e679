// Stand-in for the host tool's IEcuInstance: an ECU instance.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPduGroup;

import java.util.List;
import java.util.Map;

public interface IEcuInstance extends IIdentifiable {

  Map<String, ICommunicationConnector> getConnectors();

  Map<String, ICommunicationController> getCommControllers();

  List<IISignalIPduGroup> getAssociatedComIPduGroups();

  List<IIdentifiable> getAssociatedPdurIPduGroups();
}
