// Stand-in for the host tool's ITpChannel: a transport protocol channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols;

import lorlara.tresos.tresosdb.api.model.IEntity;

public interface ITpChannel extends IEntity {
}
