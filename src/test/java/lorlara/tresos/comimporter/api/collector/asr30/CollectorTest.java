/*
 * Checks the Collector queries against Asr30System; each test builds a fresh model, adds elements,
 * and compares the names of the results as ordered lists. The expected lists fix both the order of
 * the results and that each element appears once, so a change in traversal order or deduplication
 * fails here. The tests cover the plain system, directions taken from the ECU's own ports,
 * elements reached through several connectors, and PDU groups and substitution frames that are
 * cyclic or shared.
 */
package lorlara.tresos.comimporter.api.collector.asr30;

import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.F;
import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.connect;
import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.ft;
import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.names;
import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.port;
import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.pt;
import static lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.IN;
import static lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.OUT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ISubstitutionFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinMaster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduGroup;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.INmPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectorTest {

  /**
   * JUnit Jupiter creates a new test instance for each method by default, so each test starts with
   * a fresh OK status.
   */
  private final OperationStatus m_status = OperationStatus.getOkStatus();

  @Test
  void collectsTheCommunicationOfAnEcu() {
    Asr30System s = new Asr30System();
    // Id parses to 12, while Bad holds 0x0C, which the test expects to fall back to the default -1
    // rather than be read as hexadecimal.
    F.set(s.m_ecu, "CustomAttributes", Map.of("Id", "12", "Bad", "0x0C"));
    // Sub serves only as the package passed to getQualifiedName.
    IARPackage sub = F.create(IARPackage.class, "Sub", s.m_pkg, "SubPackages");

    assertEquals(List.of("CanCh", "LinCh"), names(Collector.getPhysicalChannelsOfECUInstance(s.m_ecu, m_status)));
    assertEquals(List.of("CanCl", "LinCl"), names(Collector.getCommunicationClustersOfECUInstance(s.m_ecu, s.m_sys, m_status)));
    assertEquals(List.of("CanCl"), names(Collector.getCanClustersOfEcuInstance(s.m_ecu, s.m_sys, m_status)));
    // FtS2S is absent because the main ECU has no port on it, and each entry carries the direction
    // of the ECU's own port.
    assertEquals(List.of("FtTx OUT", "FtRx IN", "FtM OUT"), names(Collector.getFrameTriggeringsOfECUInstance(s.m_ecu, m_status)));
    assertEquals(List.of("PduRx"), names(Collector.getRxIPdusOfECUInstance(s.m_ecu, m_status)));
    assertEquals(List.of("PduTx"), names(Collector.getTxIPdusOfECUInstance(s.m_ecu, m_status)));
    // The slaves come out under their controller names S1 and S2, not under their connector or ECU
    // names.
    assertEquals(List.of("S1", "S2"), names(Collector.getLinSlavesOfEcuInstance(s.m_sys, s.m_ecu, m_status)));
    assertEquals(List.of("FtS2S"), names(Collector.getSlaveToSlaveFrameTriggeringsOfChannel(s.m_lin, s.m_sys, m_status)));
    // The starting frame comes first, then the frames it substitutes.
    assertEquals(List.of("FrSub", "FrLin"), names(Collector.getSubstitutedFramesOfFrame(s.m_frSub, m_status)));
    assertEquals(List.of("G1", "G2"), names(Collector.getPduGroupsOfEcuInstance(s.m_ecu)));
    // 13 and 16 both give 2, the NmPdu shows that Length is read for PDU types other than
    // ISignalIPdu, and PduRx, which has no Length, gives -1.
    assertEquals(2, Collector.getPduByteLength(s.m_pduTx));
    assertEquals(2, Collector.getPduByteLength(F.set(F.create(INmPdu.class, "Nm"), "Length", 16L)));
    assertEquals(-1, Collector.getPduByteLength(s.m_pduRx));
    // The ECU's short name is joined to the path of the given package, not to its own package
    // /Pkg.
    assertEquals("/Pkg/Sub/Ecu", Collector.getQualifiedName(s.m_ecu, sub));
    assertEquals(12, Collector.getCustomParameterValueAsInteger(s.m_ecu, "Id", -1));
    assertEquals(-1, Collector.getCustomParameterValueAsInteger(s.m_ecu, "Bad", -1));
    assertEquals(-1, Collector.getCustomParameterValueAsInteger(s.m_ecu, "None", -1));
    // None of the status-taking calls above may have added a child to the status.
    assertEquals(List.of(), m_status.getChildren());
  }

  @Test
  void directionsComeFromTheEcusOwnPorts() {
    Asr30System s = new Asr30System();
    // A port on Slave1's connector, shared by FtBoth and FtForeign, must not count for the main
    // ECU.
    IFramePort foreign = port(s.m_s1Conn, IFramePort.class, "FpForeign", IN);
    // FtBoth has both an IN and an OUT port on the ECU, so it is expected twice, in port order.
    ft(s.m_can, IFrameTriggering.class, "FtBoth", null, port(s.m_canConn, IFramePort.class, "FpIn", IN),
        port(s.m_canConn, IFramePort.class, "FpOut", OUT), foreign);
    ft(s.m_can, IFrameTriggering.class, "FtForeign", null, foreign);
    IIPdu both = F.create(IIPdu.class, "PduBoth");
    pt(s.m_can, "PtBoth", both, port(s.m_canConn, IIPduPort.class, "PpIn", IN), port(s.m_canConn, IIPduPort.class, "PpOut", OUT));
    pt(s.m_can, "PtForeign", F.create(IIPdu.class, "PduForeign"), port(s.m_s1Conn, IIPduPort.class, "PpForeign", IN));
    // FtIdle has no ports, so it belongs to no ECU and is not slave-to-slave either.
    ft(s.m_lin, ILinFrameTriggering.class, "FtIdle", null);
    // FtMixed reuses S1's sending port and the master port FpM: it is expected once as OUT for the
    // ECU, and the master port keeps it out of the slave-to-slave list.
    ft(s.m_lin, ILinFrameTriggering.class, "FtMixed", null, s.m_ftS2S.getFramePorts().get(0), s.m_ftM.getFramePorts().get(0));

    // Expected order: the CAN triggerings before the LIN ones, each in creation order; FtForeign
    // and FtIdle are absent.
    assertEquals(List.of("FtTx OUT", "FtRx IN", "FtBoth IN", "FtBoth OUT", "FtM OUT", "FtMixed OUT"),
        names(Collector.getFrameTriggeringsOfECUInstance(s.m_ecu, m_status)));
    // PduBoth is both received and sent, while PduForeign has only a port on another ECU.
    assertEquals(List.of("PduRx", "PduBoth"), names(Collector.getRxIPdusOfECUInstance(s.m_ecu, m_status)));
    assertEquals(List.of("PduTx", "PduBoth"), names(Collector.getTxIPdusOfECUInstance(s.m_ecu, m_status)));
    assertEquals(List.of("FtS2S"), names(Collector.getSlaveToSlaveFrameTriggeringsOfChannel(s.m_lin, s.m_sys, m_status)));
  }

  @Test
  void sharedChannelsClustersSlavesAndPdusAreCollectedOnce() {
    Asr30System s = new Asr30System();
    // A second CAN connector on the same channel must not list CanCh twice.
    connect(s.m_ecu, ICanCommunicationController.class, "CanCtrl2", s.m_can);
    // LinCh2 belongs to the existing LinCl, so LinCl must still appear once.
    IPhysicalChannel lin2 = F.create(IPhysicalChannel.class, "LinCh2", s.m_linCl, "PhysicalChannels");
    connect(s.m_ecu, ILinMaster.class, "LinMaster2", lin2);
    // Index 1 is Slave1; its new connector reuses S1's controller on LinCh2, so S1 must still
    // appear once.
    ICommunicationConnector s1OnLin2 = F.create(ICommunicationConnector.class, "S1Conn2", s.m_sys.getEcuInstances().get(1), "Connectors");
    F.set(F.set(s1OnLin2, "Channel", lin2), "CommController", s.m_s1Conn.getCommController());
    // PduTx gets a second sending triggering and must still be listed once.
    pt(s.m_can, "PtTx2", s.m_pduTx, port(s.m_canConn, IIPduPort.class, "PpTx2", OUT));

    assertEquals(List.of("CanCh", "LinCh", "LinCh2"), names(Collector.getPhysicalChannelsOfECUInstance(s.m_ecu, m_status)));
    assertEquals(List.of("CanCl", "LinCl"), names(Collector.getCommunicationClustersOfECUInstance(s.m_ecu, s.m_sys, m_status)));
    assertEquals(List.of("S1", "S2"), names(Collector.getLinSlavesOfEcuInstance(s.m_sys, s.m_ecu, m_status)));
    assertEquals(List.of("PduTx"), names(Collector.getTxIPdusOfECUInstance(s.m_ecu, m_status)));
  }

  @Test
  void groupsAndSubstitutionsAreExpandedOnceThroughCyclesAndSharing() {
    Asr30System s = new Asr30System();
    // G2 now contains G1 again, forming a cycle; G3 is reachable through both, and G2 is also
    // associated with the ECU directly.
    IIPduGroup g3 = F.create(IIPduGroup.class, "G3");
    s.m_subGrp.getContainedIPduGroupss().addAll(List.of(s.m_grp, g3));
    s.m_grp.getContainedIPduGroupss().add(g3);
    s.m_ecu.getAssociatedIPduGroups().add(s.m_subGrp);
    // FrBack and FrSub substitute each other and both reach FrLin; FrLin is expected before FrBack
    // because the constructor added it to FrSub first.
    ISubstitutionFrame back = F.create(ISubstitutionFrame.class, "FrBack");
    back.getSubstitutedFrames().addAll(List.of(s.m_frSub, s.m_frLin));
    s.m_frSub.getSubstitutedFrames().addAll(List.of(back, s.m_frLin));

    // Each group must appear once despite the cycle and the double association.
    assertEquals(List.of("G1", "G2", "G3"), names(Collector.getPduGroupsOfEcuInstance(s.m_ecu)));
    assertEquals(List.of("FrSub", "FrLin", "FrBack"), names(Collector.getSubstitutedFramesOfFrame(s.m_frSub, m_status)));
  }
}
