// Stand-in for the host tool's IISignalTriggering: the triggering of an ISignal on a channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.List;

public interface IISignalTriggering extends IEntity {

  IISignal getSignal();

  List<ISignalPort> getISignalPorts();
}
