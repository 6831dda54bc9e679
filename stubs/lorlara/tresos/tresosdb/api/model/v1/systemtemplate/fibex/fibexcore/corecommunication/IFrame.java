// Stand-in for the host tool's IFrame: a frame.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

import java.util.Map;

public interface IFrame extends IIdentifiable {

  Map<String, IPduToFrameMapping> getPduToFrameMappings();
}
