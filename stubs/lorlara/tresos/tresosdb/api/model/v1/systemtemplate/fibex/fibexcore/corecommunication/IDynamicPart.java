// Stand-in for the host tool's IDynamicPart: a dynamic part of a multiplexed I-PDU.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IDynamicPart extends IEntity {

  ISignalIPdu getIPdu();
}
