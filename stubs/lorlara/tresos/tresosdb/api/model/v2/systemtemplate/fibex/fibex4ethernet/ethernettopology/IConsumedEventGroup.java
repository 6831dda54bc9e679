// Stand-in for the host tool's IConsumedEventGroup: a consumed event group.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

public interface IConsumedEventGroup extends IIdentifiable {
}
