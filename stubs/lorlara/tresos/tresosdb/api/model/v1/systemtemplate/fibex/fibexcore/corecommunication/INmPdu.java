// Stand-in for the host tool's INmPdu: a network management PDU.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

public interface INmPdu extends IPdu {

  boolean isLengthValid();

  long getLength();
}
