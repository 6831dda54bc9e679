// Stand-in for the host tool's IISignalTriggering: a signal triggering on a channel.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.List;

public interface IISignalTriggering extends IIdentifiable {

  IISignal getISignal();

  IISignalGroup getISignalGroup();

  List<IISignalPort> getISignalPorts();
}
