/*
 * Builds one in-memory model for the collector tests and indexes every element it creates by short
 * name, so tests fetch elements back with get. Field initializers run top to bottom before the
 * constructor body. The package, system, first ECU, both channels and the CAN connector therefore
 * exist before the constructor adds the second ECU, the Tx and Rx frames and the socket
 * connection. All helpers create through make, so a name registered twice keeps only the later
 * element.
 */
package lorlara.tresos.comimporter.api.collector.asr40;

import static lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.IN;
import static lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.OUT;

import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable.IReferrable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISoAdConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketAddress;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ISocketConnectionBundle;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.IEthernetPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernettopology.INetworkEndpoint;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ttcan.ttcantopology.ICanCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduToFrameMapping;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The small CAN + Ethernet 4.x system the tests share, in package /Sys: system Sys1, ECUs Ecu1
 * (connectors CanConn, EthConn) and Ecu2 (Can2Conn), clusters Can and Eth. Ecu1 sends frame Tx and
 * receives frame Rx on CanChn (see frame) and serves socket address SockA of bundle Bundle,
 * connection Sock1 to SockB. Every element made here is found by its short name through get.
 */
public class Asr4System {

  /**
   * Holds the factory instance; every create and property set here and in the tests goes through
   * it.
   */
  public static final TresosDBFactory F = TresosDBFactory.getInstance();

  /**
   * Declared above the model fields because their initializers call make, which writes here;
   * declared later, it would still be null while they run.
   */
  private final Map<String, IEntity> m_byName = new HashMap<String, IEntity>();

  public final TresosDB m_db = new TresosDB(F);
  public final IARPackage m_pkg = make(IARPackage.class, "Sys", m_db.load(IAUTOSAR.class), "ArPackages");
  public final ISystem m_sys = make(ISystem.class, "Sys1", m_pkg, "Systems");
  public final IEcuInstance m_ecu = ecu("Ecu1");
  /**
   * Creates cluster "Can" and channel "CanChn"; the Ethernet cluster below is a plain
   * communication cluster, not a CAN one.
   */
  public final IPhysicalChannel m_canChn = channel(ICanCluster.class, "Can", IPhysicalChannel.class);
  public final IEthernetPhysicalChannel m_ethChn = channel(ICommunicationCluster.class, "Eth",
      IEthernetPhysicalChannel.class);
  /**
   * Created before the constructor runs, so CanConn is Ecu1's first connector, ahead of EthConn.
   */
  public final ICommunicationConnector m_canConn = connector(m_ecu, "Can", m_canChn,
      ICommunicationController.class);

  public Asr4System() {
    // A second ECU's connector, Can2Conn, on the same CAN channel; no field keeps it, so it is
    // found with get.
    connector(ecu("Ecu2"), "Can2", m_canChn, ICommunicationController.class);
    // These yield FtTx, PtTx, StTx and FtRx, PtRx, StRx, each with one port on CanConn in the
    // given direction.
    frame(m_canConn, m_canChn, "Tx", OUT);
    frame(m_canConn, m_canChn, "Rx", IN);
    // Setting a new SoAdConfig on the Ethernet channel and reading it back gives the bundle its
    // owner.
    ISocketConnectionBundle bundle = make(ISocketConnectionBundle.class, "Bundle",
        F.set(m_ethChn, "SoAdConfig", F.create(ISoAdConfig.class, null)).getSoAdConfig(), "ConnectionBundleMap");
    make(INetworkEndpoint.class, "Nep", m_ethChn, "NetworkEndpoints");
    // The connector call creates Ecu1's EthConn and EthCtrl here, and SockA, which has no owner,
    // points to that connector.
    ISocketAddress sockA = F.set(make(ISocketAddress.class, "SockA", null, null), "Connector",
        connector(m_ecu, "Eth", m_ethChn, ICommunicationController.class));
    F.set(bundle, "ServerPort", sockA);
    // Created without a name, so the connection gets a short label and is put into the map by
    // hand.
    ISocketConnection conn = F.set(F.create(ISocketConnection.class, null), "ShortLabel", "Sock1");
    m_byName.put("Sock1", conn);
    F.set(F.set(conn, "SocketConnectionBundle", bundle), "LocalPort", sockA);
    // Arguments are evaluated left to right, so make registers SockB before get("SockB") runs, and
    // both remote and client ports are SockB.
    F.set(F.set(conn, "RemotePort", make(ISocketAddress.class, "SockB", null, null)), "ClientPort", get("SockB"));
    bundle.getBundledConnections().add(conn);
  }

  /** Creates an entity, held in the parent's map property unless the parent is null. */
  public <T extends IEntity> T make(Class<T> type, String name, IEntity parent, String property) {
    T entity = parent == null ? F.create(type, name) : F.create(type, name, parent, property);
    m_byName.put(name, entity);
    return entity;
  }

  @SuppressWarnings("unchecked")
  public <T> T get(String name) {
    // The cast is unchecked: a wrong expected type fails only where the caller uses the value, and
    // an unknown name yields null.
    return (T) m_byName.get(name);
  }

  public IEcuInstance ecu(String name) {
    // Owned by the package, but also added to the system's list, which is what the collectors are
    // handed.
    IEcuInstance ecu = make(IEcuInstance.class, name, m_pkg, "EcuInstances");
    m_sys.getEcuInstances().add(ecu);
    return ecu;
  }

  /** A cluster of the kind in the system with one channel of the type, named kindChn. */
  public <T extends IPhysicalChannel> T channel(Class<? extends ICommunicationCluster> kind, String name,
      Class<T> type) {
    // The cluster has no owner; only the system's cluster list reaches it.
    ICommunicationCluster cluster = make(kind, name, null, null);
    m_sys.getCommunicationClusters().add(cluster);
    return make(type, name + "Chn", cluster, "PhysicalChannels");
  }

  /** Connector nameConn of the ECU, with a controller nameCtrl of the type, attached to the channel. */
  public ICommunicationConnector connector(IEcuInstance ecu, String name, IPhysicalChannel chn,
      Class<? extends ICommunicationController> ctrl) {
    // Listing the connector on the channel is what ties the ECU to that channel; connector and
    // controller are both owned by the ECU.
    ICommunicationConnector conn = make(ICommunicationConnector.class, name + "Conn", ecu, "Connectors");
    F.set(conn, "CommController", make(ctrl, name + "Ctrl", ecu, "CommControllers"));
    chn.getCommConnectors().add(conn);
    return conn;
  }

  /**
   * Ports of one connector keep creation order among its port instances; the caller adds the
   * returned port to a triggering.
   */
  public <T extends ICommConnectorPort> T port(Class<T> type, String name, ICommunicationConnector conn,
      CommunicationDirectionType dir) {
    return F.set(make(type, name, conn, "EcuCommPortInstances"), "CommunicationDirection", dir);
  }

  /** A frame with one PDU and one signal that the connector sends (OUT) or receives (IN). */
  public IFrameTriggering frame(ICommunicationConnector conn, IPhysicalChannel chn, String name,
      CommunicationDirectionType dir) {
    // For name Tx this creates SigTx with system signal SysSigTx, PduTx mapped to SigTx by
    // SigMapTx, FrmTx holding PduTx via PduMapTx, and on the channel FtTx, PtTx and StTx, each
    // given one port of the connector, FpTx, PpTx and SpTx in that order.
    IISignal sig = F.set(make(IISignal.class, "Sig" + name, null, null), "SystemSignal",
        make(ISystemSignal.class, "SysSig" + name, null, null));
    IISignalIPdu pdu = make(IISignalIPdu.class, "Pdu" + name, null, null);
    F.set(make(IISignalToIPduMapping.class, "SigMap" + name, pdu, "ISignalToPduMappings"), "ISignal", sig);
    IFrame frm = make(IFrame.class, "Frm" + name, null, null);
    F.set(make(IPduToFrameMapping.class, "PduMap" + name, frm, "PduToFrameMappings"), "Pdu", pdu);
    IFrameTriggering ft = F.set(make(IFrameTriggering.class, "Ft" + name, chn, "FrameTriggerings"), "Frame", frm);
    ft.getFramePorts().add(port(IFramePort.class, "Fp" + name, conn, dir));
    IPduTriggering pt = F.set(make(IPduTriggering.class, "Pt" + name, chn, "PduTriggerings"), "IPdu", pdu);
    pt.getIPduPorts().add(port(IIPduPort.class, "Pp" + name, conn, dir));
    IISignalTriggering st = F.set(make(IISignalTriggering.class, "St" + name, chn, "ISignalTriggerings"),
        "ISignal", sig);
    st.getISignalPorts().add(port(IISignalPort.class, "Sp" + name, conn, dir));
    return ft;
  }

  /** Short names in order; a pair gives name:DIRECTION. */
  public static List<String> names(Collection<?> entities) {
    List<String> result = new ArrayList<String>();
    for (Object entity : entities) {
      Object named = entity instanceof Pair ? ((Pair<?, ?>) entity).getFirst() : entity;
      String name = ((IReferrable) named).getShortName();
      // A pair of FtTx and OUT becomes "FtTx:OUT"; an element that is neither a pair nor
      // referrable makes the cast above throw.
      result.add(entity instanceof Pair ? name + ":" + ((Pair<?, ?>) entity).getSecond() : name);
    }
    return result;
  }
}
