// Stand-in for the host tool's IEthernetPhysicalChannel: an Ethernet physical channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISoAdConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.util.Map;

public interface IEthernetPhysicalChannel extends IPhysicalChannel {

  ISoAdConfig getSoAdConfig();

  Map<String, INetworkEndpoint> getNetworkEndpoints();
}
