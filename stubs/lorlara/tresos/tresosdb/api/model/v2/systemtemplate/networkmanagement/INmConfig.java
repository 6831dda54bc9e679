// Stand-in for the host tool's INmConfig: a network-management config.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement;

import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.Map;

public interface INmConfig extends IEntity {

  Map<String, INmCluster> getNmClusters();
}
