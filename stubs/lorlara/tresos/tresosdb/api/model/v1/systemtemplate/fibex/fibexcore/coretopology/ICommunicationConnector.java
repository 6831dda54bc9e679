// Stand-in for the host tool's ICommunicationConnector: connects an ECU's controller to a channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

import java.util.Map;

public interface ICommunicationConnector extends IIdentifiable {

  IPhysicalChannel getChannel();

  boolean isChannelValid();

  ICommunicationController getCommController();

  Map<String, ICommConnectorPort> getEcuCommPortInstances();
}
