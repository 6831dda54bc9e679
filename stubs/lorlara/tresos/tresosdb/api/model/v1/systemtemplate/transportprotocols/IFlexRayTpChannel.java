// Stand-in for the host tool's IFlexRayTpChannel: a FlexRay TP channel.
package lorlara.tresos.tresosdb.api.model.v1.systemtemplate.transportprotocols;

public interface IFlexRayTpChannel extends ITpChannel {
}
