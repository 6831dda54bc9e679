// Stand-in for the host tool's ICanCluster: a CAN cluster.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

public interface ICanCluster extends ICommunicationCluster {
}
