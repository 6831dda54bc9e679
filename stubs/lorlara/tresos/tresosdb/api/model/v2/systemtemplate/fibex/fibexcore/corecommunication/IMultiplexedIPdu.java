// Stand-in for the host tool's IMultiplexedIPdu: a multiplexed PDU.
package lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication;

public interface IMultiplexedIPdu extends IIPdu {

  IStaticPart getStaticPart();

  IDynamicPart getDynamicPart();
}
