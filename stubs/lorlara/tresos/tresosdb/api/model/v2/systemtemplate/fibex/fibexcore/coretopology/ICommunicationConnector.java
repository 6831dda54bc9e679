// Stand-in for the host tool's ICommunicationConnector: a connector of an ECU instance.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.Map;

public interface ICommunicationConnector extends IIdentifiable {

  ICommunicationController getCommController();

  Map<String, ICommConnectorPort> getEcuCommPortInstances();
}
