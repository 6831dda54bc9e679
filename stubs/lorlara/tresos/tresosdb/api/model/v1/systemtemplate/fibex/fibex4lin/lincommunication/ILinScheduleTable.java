// Stand-in for the host tool's ILinScheduleTable: a LIN schedule table.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication;

import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;

public interface ILinScheduleTable extends IIdentifiable {
}
