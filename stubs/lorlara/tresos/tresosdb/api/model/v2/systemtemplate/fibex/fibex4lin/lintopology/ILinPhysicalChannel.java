// Stand-in for the host tool's ILinPhysicalChannel: a LIN physical channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology;

import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinScheduleTable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.util.Map;

public interface ILinPhysicalChannel extends IPhysicalChannel {

  Map<String, ILinScheduleTable> getScheduleTables();
}
