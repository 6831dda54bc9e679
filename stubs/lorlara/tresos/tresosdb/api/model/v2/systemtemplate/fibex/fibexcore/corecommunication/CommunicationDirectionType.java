// Stand-in for the host tool's CommunicationDirectionType: the direction of a connector port.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

public enum CommunicationDirectionType {
  IN,
  OUT
}
