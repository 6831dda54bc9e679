// Stand-in for the host tool's ISystemSignal: a system signal.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

public interface ISystemSignal extends IAbstractSignal {
}
