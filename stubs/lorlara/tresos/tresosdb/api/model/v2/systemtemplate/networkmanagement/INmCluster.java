// Stand-in for the host tool's INmCluster: a network-management cluster.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

import java.util.Map;

public interface INmCluster extends IIdentifiable {

  ICommunicationCluster getCommunicationCluster();

  Map<String, INmNode> getNmNodes();
}
