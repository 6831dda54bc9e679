// Stand-in for the host tool's IISignalIPduGroup: a group of signal PDUs.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IIdentifiable;

import java.util.List;

public interface IISignalIPduGroup extends IIdentifiable {

  List<IISignalIPduGroup> getContainedISignalIPduGroups();
}
