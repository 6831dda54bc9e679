// Stand-in for the host tool's IDynamicPartAlternative: one alternative of a dynamic part.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface IDynamicPartAlternative extends IEntity {

  IISignalIPdu getIPdu();
}
