// Stand-in for the host tool's ILinCluster: a LIN cluster.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology;

import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinScheduleTable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;

import java.util.Map;

public interface ILinCluster extends ICommunicationCluster {

  Map<String, ILinScheduleTable> getScheduleTables();
}
