// Stand-in for the host tool's CommunicationDirectionType: the direction of a communication port.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication;

public enum CommunicationDirectionType {
  IN,
  OUT
}
