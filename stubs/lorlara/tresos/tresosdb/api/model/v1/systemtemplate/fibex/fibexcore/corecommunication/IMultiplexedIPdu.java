// Stand-in for the host tool's IMultiplexedIPdu: an I-PDU with static and dynamic parts.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import java.util.List;

public interface IMultiplexedIPdu extends IIPdu {

  List<IStaticPart> getStaticParts();

  List<IDynamicPart> getDynamicParts();
}
