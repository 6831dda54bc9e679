// Stand-in for the host tool's IDiagnosticConnection: a diagnostic connection.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.diagnosticconnection;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IDiagnosticConnection extends IIdentifiable {
}
