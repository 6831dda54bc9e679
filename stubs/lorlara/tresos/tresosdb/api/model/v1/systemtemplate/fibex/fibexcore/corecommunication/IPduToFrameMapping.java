// Stand-in for the host tool's IPduToFrameMapping: places a PDU in a frame.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IPduToFrameMapping extends IEntity {

  IPdu getPdu();
}
