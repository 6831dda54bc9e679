// Stand-in for the host tool's ISystem: a system description.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ITpConfig;

import java.util.Set;

public interface ISystem extends IIdentifiable {

  Set<ICommunicationCluster> getCommunicationClusters();

  Set<IEcuInstance> getEcuInstances();

  Set<ITpConfig> getTpConfigs();

  Set<INmConfig> getNmConfigs();

  Set<IIdentifiable> getSoAdRoutingGroups();
}
