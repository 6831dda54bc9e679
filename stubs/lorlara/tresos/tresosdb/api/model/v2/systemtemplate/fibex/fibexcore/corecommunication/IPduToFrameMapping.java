// Stand-in for the host tool's IPduToFrameMapping: the mapping of a PDU into a frame.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IPduToFrameMapping extends IIdentifiable {

  IPdu getPdu();
}
