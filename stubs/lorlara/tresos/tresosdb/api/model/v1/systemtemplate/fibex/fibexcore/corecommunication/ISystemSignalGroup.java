// Stand-in for the host tool's ISystemSignalGroup: a group of system signals.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

public interface ISystemSignalGroup extends IAbstractSignal {
}
