// Stand-in for the host tool's ICommunicationCluster: a communication cluster.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

import java.util.Map;

public interface ICommunicationCluster extends IIdentifiable {

  Map<String, IPhysicalChannel> getPhysicalChannels();
}
