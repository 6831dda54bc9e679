// Stand-in for the host tool's ICanCluster: a CAN cluster.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ttcan.ttcantopology;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

public interface ICanCluster extends ICommunicationCluster {
}
