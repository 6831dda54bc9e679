// Stand-in for the host tool's ITpConfig: the base of transport-protocol configs.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

public interface ITpConfig extends IEntity {

  ICommunicationCluster getCommunicationCluster();
}
