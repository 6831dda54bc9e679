/*
 * Checks the static Collector queries against the model from Asr4System by comparing the short
 * names of each result, in order, with a fixed list. Every test first extends the shared model
 * with extra frames and ports, a LIN channel or TP configurations, then queries it for Ecu1.
 * Results that come back as entity and direction pairs print as name:DIRECTION through names. One
 * status object is passed to the calls that take it, and the first test expects it to collect no
 * problems.
 */
package lorlara.tresos.comimporter.api.collector.asr40;

import static lorlara.tresos.comimporter.api.collector.asr40.Asr4System.F;
import static lorlara.tresos.comimporter.api.collector.asr40.Asr4System.names;
import static lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.IN;
import static lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.OUT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4flexray.flexraytopology.IFlexrayCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinEventTriggeredFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinScheduleTable;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lincommunication.ILinSporadicFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinMaster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4lin.lintopology.ILinSlave;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignalIPduGroup;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IPduTriggering;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IFlexrayTpNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.IJ1939TpNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CollectorTest {

  /**
   * JUnit Jupiter creates a new test instance for each test method by default, so every test
   * starts from a fresh model and additions in one test never reach another.
   */
  private final Asr4System m_s = new Asr4System();
  private final IEcuInstance m_ecu = m_s.m_ecu;
  private final ISystem m_sys = m_s.m_sys;
  private final OperationStatus m_status = OperationStatus.getOkStatus();

  @Test
  void collectsTheCommunicationOfAnEcu() {
    IARPackage sub = m_s.make(IARPackage.class, "Sub", m_s.m_pkg, "ArPackages");
    // CanConn comes first because the CAN connector is a field of the model and EthConn is created
    // later in its constructor.
    assertEquals(List.of("CanConn", "EthConn"),
        names(Collector.getCommunicationConnectorsOfECUInstance(m_ecu, m_status)));
    // Ports come in creation order: the frame, PDU and signal port of Tx, then those of Rx.
    assertEquals(List.of("FpTx", "PpTx", "SpTx", "FpRx", "PpRx", "SpRx"),
        names(Collector.getCommConnectorPortsOfECUInstance(m_ecu, m_status)));
    assertEquals(List.of("CanChn", "EthChn"), names(Collector.getPhysicalChannelsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("Can", "Eth"), names(Collector.getCommunicationClustersOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("Can"), names(Collector.getCanClustersOfEcuInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("FtTx:OUT", "FtRx:IN"), names(Collector.getFrameTriggeringsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("PtTx", "PtRx"), names(Collector.getIPduTriggeringsOfECUInstance(m_ecu, m_sys, m_status)));
    // The Rx and Tx split follows port direction: PduRx has an IN port of Ecu1, PduTx an OUT port.
    assertEquals(List.of("PduRx"), names(Collector.getRxIPdusOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("PduTx"), names(Collector.getTxIPdusOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("SigRx"), names(Collector.getRxSignalsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("SigTx"), names(Collector.getTxSignalsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("CanCtrl"),
        names(Collector.getControllersOfEcuInstanceAndCluster(m_ecu, m_s.get("Can"), APIOperationStatus.getOkStatus())));
    // SockA's connector is Ecu1's EthConn; SockB has no connector and is not expected.
    assertEquals(List.of("SockA"),
        names(Collector.getSocketAddressesOfConnectionAndEcuInstance(m_ecu, m_s.get("Sock1"), m_status)));
    // SigTx has no owner, so the expected path is the given package, /Sys/Sub, plus the short
    // name.
    assertEquals("/Sys/Sub/SigTx", Collector.getQualifiedName(m_s.get("SigTx"), sub));
    assertTrue(m_status.getChildren().isEmpty());
  }

  /** Frames take directions from the ECU's ports on their channel only, PDUs from all its ports. */
  @Test
  void directionsComeFromTheEcuPorts() {
    // FtBoth starts with an IN port; adding one OUT and another IN port on the same connector
    // gives one entry per direction, IN first, not three.
    IFrameTriggering both = m_s.frame(m_s.m_canConn, m_s.m_canChn, "Both", IN);
    both.getFramePorts().add(m_s.port(IFramePort.class, "FpOut", m_s.m_canConn, OUT));
    both.getFramePorts().add(m_s.port(IFramePort.class, "FpIn", m_s.m_canConn, IN));
    ((IPduTriggering) m_s.get("PtBoth")).getIPduPorts().add(m_s.port(IIPduPort.class, "PpEth", m_s.get("EthConn"), OUT));
    // The group on StBoth, whose signal port is IN, is expected after SigBoth among the Rx signals
    // and not among the Tx ones.
    F.set(m_s.get("StBoth"), "ISignalGroup", m_s.make(IISignalGroup.class, "GrpBoth", null, null));
    // FtOther is Ecu2's frame; the IN port added on Ecu1's EthConn is on another channel, so
    // FtOther is not expected among Ecu1's frames.
    IFrameTriggering other = m_s.frame(m_s.get("Can2Conn"), m_s.m_canChn, "Other", OUT);
    other.getFramePorts().add(m_s.port(IFramePort.class, "FpEth", m_s.get("EthConn"), IN));

    assertEquals(List.of("FtTx:OUT", "FtRx:IN", "FtBoth:IN", "FtBoth:OUT"),
        names(Collector.getFrameTriggeringsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("PtTx", "PtRx", "PtBoth"), names(Collector.getIPduTriggeringsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("PduRx", "PduBoth"), names(Collector.getRxIPdusOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("PduTx", "PduBoth"), names(Collector.getTxIPdusOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("SigRx", "SigBoth", "GrpBoth"), names(Collector.getRxSignalsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("SigTx"), names(Collector.getTxSignalsOfECUInstance(m_ecu, m_sys, m_status)));
  }

  @Test
  void elementsReachedTwiceAreKeptOnce() {
    // A second connector of Ecu1 on the same CAN channel, pointed at the existing CanCtrl; the
    // AgainCtrl it was made with is left without a connector, and channel, cluster and controller
    // are each expected once.
    F.set(m_s.connector(m_ecu, "Again", m_s.m_canChn, ICommunicationController.class), "CommController", m_s.get("CanCtrl"));
    assertEquals(List.of("CanChn", "EthChn"), names(Collector.getPhysicalChannelsOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("Can", "Eth"), names(Collector.getCommunicationClustersOfECUInstance(m_ecu, m_sys, m_status)));
    assertEquals(List.of("CanCtrl"),
        names(Collector.getControllersOfEcuInstanceAndCluster(m_ecu, m_s.get("Can"), APIOperationStatus.getOkStatus())));
  }

  /** Substituted frames and nested PDU groups are each returned once, cycles included. */
  @Test
  void substitutionAndGroupCyclesEnd() {
    ILinSporadicFrame s = m_s.make(ILinSporadicFrame.class, "S", null, null);
    ILinEventTriggeredFrame e = m_s.make(ILinEventTriggeredFrame.class, "E", null, null);
    // S substitutes E and itself, and E lists S again between U1 and U2, so the expected result is
    // the start frame, then each frame once in the order first reached.
    s.getSubstitutedFrames().addAll(List.of(e, s));
    e.getLinUnconditionalFrames().addAll(List.of(m_s.make(IFrame.class, "U1", null, null), s,
        m_s.make(IFrame.class, "U2", null, null)));
    assertEquals(List.of("S", "E", "U1", "U2"), names(Collector.getSubstitutedFramesOfFrame(s, m_status)));

    IISignalIPduGroup g1 = m_s.make(IISignalIPduGroup.class, "G1", null, null);
    IISignalIPduGroup g2 = m_s.make(IISignalIPduGroup.class, "G2", null, null);
    IISignalIPduGroup g3 = m_s.make(IISignalIPduGroup.class, "G3", null, null);
    g1.getContainedISignalIPduGroups().add(g2);
    g2.getContainedISignalIPduGroups().addAll(List.of(g1, g2));
    g3.getContainedISignalIPduGroups().add(g2);
    // G3 is associated twice. Expected G3, G2, G1: G3 first, then G2 through it, then G1 through
    // G2; the later G1 and the second G3 are already listed.
    m_ecu.getAssociatedComIPduGroups().addAll(List.of(g3, g1, g3));
    assertEquals(List.of("G3", "G2", "G1"), names(Collector.getPduGroupsOfEcuInstance(m_ecu)));
  }

  @Test
  void linSlavesScheduleTablesAndSlaveToSlaveFrames() {
    ILinPhysicalChannel lin = m_s.channel(ILinCluster.class, "Lin", ILinPhysicalChannel.class);
    ICommunicationConnector master = m_s.connector(m_ecu, "Master", lin, ILinMaster.class);
    ICommunicationConnector slave = m_s.connector(m_s.get("Ecu2"), "Slave", lin, ILinSlave.class);
    m_s.make(ILinScheduleTable.class, "Tab", lin, "ScheduleTables");
    // FtMaster has a port on the master connector, so it is not slave-to-slave; FtSlaves has only
    // a slave port.
    m_s.make(ILinFrameTriggering.class, "FtMaster", lin, "FrameTriggerings").getFramePorts().addAll(List.of(
        m_s.port(IFramePort.class, "FpS1", slave, IN), m_s.port(IFramePort.class, "FpM", master, OUT)));
    m_s.make(ILinFrameTriggering.class, "FtSlaves", lin, "FrameTriggerings").getFramePorts().add(
        m_s.port(IFramePort.class, "FpS2", slave, OUT));
    // FtNoPort has no ports and is still expected as slave-to-slave; FtNotLin is not a LIN
    // triggering and is not expected.
    m_s.make(ILinFrameTriggering.class, "FtNoPort", lin, "FrameTriggerings");
    m_s.make(IFrameTriggering.class, "FtNotLin", lin, "FrameTriggerings");

    assertEquals(List.of("Lin"), names(Collector.getLinClustersOfEcuInstance(m_ecu, m_sys, m_status)));
    // The system comes before the ECU here, as in the schedule table and FlexRay TP queries,
    // unlike most calls in this class.
    assertEquals(List.of("SlaveCtrl"), names(Collector.getLinSlavesOfEcuInstance(m_sys, m_ecu, m_status)));
    assertEquals(List.of("Tab"), names(Collector.getLinScheduleTablesOfECUInstance(m_sys, m_ecu, m_status)));
    assertEquals(List.of("FtSlaves", "FtNoPort"),
        names(Collector.getSlaveToSlaveFrameTriggeringsOfChannel(lin, m_sys, m_status)));
  }

  /** A TP connection is the ECU's when its transmitter or a receiver is a node of the same config on its connectors. */
  @Test
  void tpConnectionsMatchNodesOfTheirOwnConfig() {
    IPhysicalChannel frChn = m_s.channel(IFlexrayCluster.class, "Fr", IPhysicalChannel.class);
    ICommunicationConnector frConn = m_s.connector(m_ecu, "Fr", frChn, ICommunicationController.class);
    IFlexrayTpConfig fr = F.create(IFlexrayTpConfig.class, null);
    IFlexrayTpConfig fr2 = F.create(IFlexrayTpConfig.class, null);
    IJ1939TpConfig j1939 = F.create(IJ1939TpConfig.class, null);
    m_sys.getTpConfigs().addAll(List.of(j1939, fr, fr2));
    // Mine belongs to fr and sits on Ecu2's Can2Conn and Ecu1's FrConn, so it counts as Ecu1's
    // node.
    IFlexrayTpNode mine = m_s.make(IFlexrayTpNode.class, "Mine", fr, "TpNodes");
    mine.getConnectors().addAll(List.of(m_s.get("Can2Conn"), frConn));
    IFlexrayTpNode other = m_s.make(IFlexrayTpNode.class, "Other", fr, "TpNodes");
    IFlexrayTpConnection received = F.set(F.create(IFlexrayTpConnection.class, null), "Transmitter", other);
    received.getReceivers().addAll(List.of(other, mine));
    // The first connection, sent by Other with no receivers, is not Ecu1's; received is, through
    // its receiver Mine.
    fr.getTpConnections().addAll(List.of(F.set(F.create(IFlexrayTpConnection.class, null), "Transmitter", other),
        received));
    // Mine is not a node of fr2, so this connection is not expected.
    fr2.getTpConnections().add(F.set(F.create(IFlexrayTpConnection.class, null), "Transmitter", mine));
    // The J1939 node is on Ecu1's CanConn, so sent is expected; the connection added before it has
    // no transmitter and is not.
    IJ1939TpNode node = F.set(m_s.make(IJ1939TpNode.class, "J", j1939, "TpNodes"), "Connector", m_s.m_canConn);
    IJ1939TpConnection sent = F.set(F.create(IJ1939TpConnection.class, null), "Transmitter", node);
    j1939.getTpConnections().addAll(List.of(F.create(IJ1939TpConnection.class, null), sent));

    assertEquals(List.of("Fr"), names(Collector.getFlexrayClustersOfEcuInstance(m_ecu, m_sys, m_status)));
    // TP connections have no short names, so results are copied into lists and compared element by
    // element with the created objects.
    assertEquals(List.of(received), new ArrayList<>(Collector.getFrTpConnectionsOfEcuInstance(m_sys, m_ecu, m_status)));
    assertEquals(List.of(sent), new ArrayList<>(Collector.getJ1939TpConnectionsOfEcuInstance(m_ecu, m_sys, m_status)));
  }
}
