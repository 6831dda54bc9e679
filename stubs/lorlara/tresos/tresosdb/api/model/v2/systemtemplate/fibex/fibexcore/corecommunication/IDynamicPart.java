// Stand-in for the host tool's IDynamicPart: the dynamic part of a multiplexed PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.List;

public interface IDynamicPart extends IEntity {

  List<IDynamicPartAlternative> getDynamicPartAlternatives();
}
