// Stand-in for the host tool's IFlexrayCluster: a FlexRay cluster.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4flexray.flexraytopology;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

public interface IFlexrayCluster extends ICommunicationCluster {
}
