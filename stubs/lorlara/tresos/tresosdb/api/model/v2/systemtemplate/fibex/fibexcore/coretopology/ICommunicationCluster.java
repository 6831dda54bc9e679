// Stand-in for the host tool's ICommunicationCluster: the base of communication clusters.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.Map;

public interface ICommunicationCluster extends IIdentifiable {

  Map<String, IPhysicalChannel> getPhysicalChannels();
}
