// Stand-in for the host tool's IFrame: a frame.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.Map;

public interface IFrame extends IIdentifiable {

  Map<String, IPduToFrameMapping> getPduToFrameMappings();
}
