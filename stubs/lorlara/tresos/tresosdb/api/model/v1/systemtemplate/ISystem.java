// Stand-in for the host tool's ISystem: the system description of an AUTOSAR 3.x model.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.List;

public interface ISystem extends IIdentifiable {

  List<IEcuInstance> getEcuInstances();

  List<ICommunicationCluster> getCommunicationClusters();
}
