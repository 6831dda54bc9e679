// Stand-in for the host tool's IIPdu: an interaction-layer PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

public interface IIPdu extends IPdu {
}
