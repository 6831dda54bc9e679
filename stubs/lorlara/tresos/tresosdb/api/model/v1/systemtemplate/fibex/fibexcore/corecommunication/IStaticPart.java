// Stand-in for the host tool's IStaticPart: the static part of a multiplexed I-PDU.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IStaticPart extends IEntity {

  ISignalIPdu getIPdu();
}
