// Stand-in for the host tool's ILinCluster: a LIN cluster.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

public interface ILinCluster extends ICommunicationCluster {
}
