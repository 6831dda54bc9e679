// Stand-in for the host tool's ICommConnectorPort: the base of connector ports.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface ICommConnectorPort extends IIdentifiable {
}
