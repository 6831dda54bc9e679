// Stand-in for the host tool's INPdu: a network-layer PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

public interface INPdu extends IIPdu {
}
