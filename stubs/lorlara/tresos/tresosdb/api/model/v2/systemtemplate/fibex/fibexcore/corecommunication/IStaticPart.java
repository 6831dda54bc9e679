// Stand-in for the host tool's IStaticPart: the static part of a multiplexed PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IStaticPart extends IEntity {

  IISignalIPdu getIPdu();
}
