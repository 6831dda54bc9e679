/*
 * Builds a fixed AUTOSAR 3.x system model through TresosDBFactory for the Collector tests and
 * exposes each element as a public field, so tests can extend the model and check results against
 * it. The field initializers create the elements in declaration order, each using the helpers and
 * the fields above it, and the constructor then adds the links to elements declared later. The
 * helpers ecu, cluster, connect, port, ft, pt and frame each create one element under its parent
 * role with its wiring, so tests add further ECUs, channels, ports and triggerings the same way.
 * names turns collector results into comparable strings.
 */
package lorlara.tresos.comimporter.api.collector.asr30;

import static lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.IN;
import static lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType.OUT;

import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ILinScheduleTable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lincommunication.ISubstitutionFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinMaster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4lin.lintopology.ILinSlave;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.CommunicationDirectionType;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrame;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFramePort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrameTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduGroup;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IIPduTriggering;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IISignalToIPduMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IPduToFrameMapping;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISignalIPdu;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommConnectorPort;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationCluster;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationConnector;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.ICommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IPhysicalChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A small AUTOSAR 3.x system built through the factory: /Pkg/Sys with ECU /Pkg/Ecu on a CAN and a
 * LIN channel (sending FtTx/PduTx, receiving FtRx/PduRx, LIN master of FtM) and two LIN slave ECUs
 * Slave1 and Slave2 sharing the slave-to-slave triggering FtS2S of the substitution frame FrSub.
 */
public class Asr30System {

  /**
   * One factory instance shared by the model and imported statically by the tests.
   */
  public static final TresosDBFactory F = TresosDBFactory.getInstance();

  /**
   * Initializers run in textual order: m_root needs m_db, m_pkg needs m_root, and ecu() needs
   * m_pkg and m_sys, so moving a field above something it uses would pass null.
   */
  public final TresosDB m_db = new TresosDB(F);
  public final IAUTOSAR m_root = m_db.load(IAUTOSAR.class);
  public final IARPackage m_pkg = F.create(IARPackage.class, "Pkg", m_root, "TopLevelPackages");
  public final ISystem m_sys = F.create(ISystem.class, "Sys", m_pkg, "Systems");
  /**
   * Created first, so it is first in the system's ECU list, with Slave1 and Slave2 at indexes 1
   * and 2; CollectorTest fetches Slave1 by index 1.
   */
  public final IEcuInstance m_ecu = ecu("Ecu");
  public final ICanCluster m_canCl = cluster(ICanCluster.class, "CanCl");
  public final ILinCluster m_linCl = cluster(ILinCluster.class, "LinCl");
  public final IPhysicalChannel m_can = F.create(IPhysicalChannel.class, "CanCh", m_canCl, "PhysicalChannels");
  public final IPhysicalChannel m_lin = F.create(IPhysicalChannel.class, "LinCh", m_linCl, "PhysicalChannels");
  /**
   * The main ECU has one connector on each channel and is the LIN master; the connectors are named
   * after their controllers, e.g. CanCtrlConn.
   */
  public final ICommunicationConnector m_canConn = connect(m_ecu, ICanCommunicationController.class, "CanCtrl", m_can);
  public final ICommunicationConnector m_linConn = connect(m_ecu, ILinMaster.class, "LinMaster", m_lin);
  public final ICommunicationConnector m_s1Conn = connect(ecu("Slave1"), ILinSlave.class, "S1", m_lin);
  public final ICommunicationConnector m_s2Conn = connect(ecu("Slave2"), ILinSlave.class, "S2", m_lin);
  /**
   * CollectorTest turns Length 13 into a byte length of 2; m_pduRx gets no Length, and the test
   * expects -1 for it.
   */
  public final ISignalIPdu m_pduTx = F.set(F.create(ISignalIPdu.class, "PduTx"), "Length", 13L);
  public final IIPdu m_pduRx = F.create(IIPdu.class, "PduRx");
  /**
   * Frame and PDU triggerings for both directions sit on the CAN channel with ports on the main
   * ECU's CAN connector, OUT for Tx and IN for Rx.
   */
  public final IFrameTriggering m_ftTx = ft(m_can, IFrameTriggering.class, "FtTx", frame(IFrame.class, "FrTx", m_pduTx),
      port(m_canConn, IFramePort.class, "FpTx", OUT));
  public final IFrameTriggering m_ftRx = ft(m_can, IFrameTriggering.class, "FtRx", frame(IFrame.class, "FrRx", m_pduRx),
      port(m_canConn, IFramePort.class, "FpRx", IN));
  public final IIPduTriggering m_ptTx = pt(m_can, "PtTx", m_pduTx, port(m_canConn, IIPduPort.class, "PpTx", OUT));
  public final IIPduTriggering m_ptRx = pt(m_can, "PtRx", m_pduRx, port(m_canConn, IIPduPort.class, "PpRx", IN));
  /**
   * FrLin and FrSub carry no PDU mappings.
   */
  public final IFrame m_frLin = frame(IFrame.class, "FrLin");
  public final ISubstitutionFrame m_frSub = frame(ISubstitutionFrame.class, "FrSub");
  public final ILinFrameTriggering m_ftM = ft(m_lin, ILinFrameTriggering.class, "FtM", m_frLin,
      port(m_linConn, IFramePort.class, "FpM", OUT));
  /**
   * FtS2S has ports only on the slaves' connectors, with S1 sending and S2 receiving, so the tests
   * expect it among the slave-to-slave triggerings but not among the main ECU's frame triggerings.
   */
  public final ILinFrameTriggering m_ftS2S = ft(m_lin, ILinFrameTriggering.class, "FtS2S", m_frSub,
      port(m_s1Conn, IFramePort.class, "FpS1", OUT), port(m_s2Conn, IFramePort.class, "FpS2", IN));
  /**
   * The mapping sits in PduTx; its signal is linked in the constructor, because m_sig is declared
   * after it.
   */
  public final IISignalToIPduMapping m_sigMap = F.create(IISignalToIPduMapping.class, "SigMap", m_pduTx, "SignalToPduMappings");
  public final IISignal m_sig = F.create(IISignal.class, "Sig");
  public final ISystemSignal m_sysSig = F.create(ISystemSignal.class, "SysSig");
  public final ILinScheduleTable m_sched = F.create(ILinScheduleTable.class, "Sched", m_linCl, "ScheduleTables");
  /**
   * The constructor attaches G1 to the ECU and nests G2 in G1, the nesting that the group
   * collection test expects.
   */
  public final IIPduGroup m_grp = F.create(IIPduGroup.class, "G1");
  public final IIPduGroup m_subGrp = F.create(IIPduGroup.class, "G2");

  public Asr30System() {
    // Sets the signal's SystemSignal and then the mapping's Signal; F.set hands back the element
    // it was given, which lets the two calls chain.
    F.set(m_sigMap, "Signal", F.set(m_sig, "SystemSignal", m_sysSig));
    // FrSub substitutes FrLin, which getSubstitutedFramesOfFrame lists after FrSub itself.
    m_frSub.getSubstitutedFrames().add(m_frLin);
    m_ecu.getAssociatedIPduGroups().add(m_grp);
    m_grp.getContainedIPduGroupss().add(m_subGrp);
  }

  /** An ECU in /Pkg and in the system. */
  public IEcuInstance ecu(String name) {
    // Owned by the package in the role EcuInstances and also listed in the system, where ECUs keep
    // creation order.
    IEcuInstance ecu = F.create(IEcuInstance.class, name, m_pkg, "EcuInstances");
    m_sys.getEcuInstances().add(ecu);
    return ecu;
  }

  public <T extends ICommunicationCluster> T cluster(Class<T> type, String name) {
    // Created without a parent argument, a cluster relates to Sys only through the system's
    // cluster list.
    T cluster = F.create(type, name);
    m_sys.getCommunicationClusters().add(cluster);
    return cluster;
  }

  /** A controller of the ECU and its connector, named controller + "Conn", on the channel. */
  public static ICommunicationConnector connect(IEcuInstance ecu, Class<? extends ICommunicationController> type,
      String ctrl, IPhysicalChannel ch) {
    // Example: ctrl CanCtrl creates the controller CanCtrl under the ECU and the connector
    // CanCtrlConn, which points to both that controller and the channel.
    ICommunicationConnector conn = F.create(ICommunicationConnector.class, ctrl + "Conn", ecu, "Connectors");
    F.set(conn, "CommController", F.create(type, ctrl, ecu, "CommControllers"));
    return F.set(conn, "Channel", ch);
  }

  public static <T extends ICommConnectorPort> T port(ICommunicationConnector conn, Class<T> type, String name,
      CommunicationDirectionType dir) {
    // The port is created under the connector in the role EcuCommPortInstances, which ties it to
    // the connector's ECU, and the direction is set on the port itself.
    return F.set(F.create(type, name, conn, "EcuCommPortInstances"), "CommunicationDirection", dir);
  }

  public static <T extends IFrameTriggering> T ft(IPhysicalChannel ch, Class<T> type, String name, IFrame frame,
      IFramePort... ports) {
    // frame may be null, as the tests pass for triggerings whose frame does not matter. Ports are
    // added in the given order, and List.of throws NullPointerException on a null port.
    T ft = F.set(F.create(type, name, ch, "FrameTriggeringss"), "Frame", frame);
    ft.getFramePorts().addAll(List.of(ports));
    return ft;
  }

  public static IIPduTriggering pt(IPhysicalChannel ch, String name, IIPdu pdu, IIPduPort... ports) {
    // Same shape as ft for an IPdu triggering; List.of likewise rejects a null port.
    IIPduTriggering pt = F.set(F.create(IIPduTriggering.class, name, ch, "IPduTriggerings"), "IPdu", pdu);
    pt.getIPduPorts().addAll(List.of(ports));
    return pt;
  }

  /** A frame carrying the PDUs. */
  public static <T extends IFrame> T frame(Class<T> type, String name, IPdu... pdus) {
    // With no PDUs the frame has no mappings; otherwise each mapping is named after its PDU, so
    // FrTx holds the mapping PduTx.
    T frame = F.create(type, name);
    for (IPdu pdu : pdus) {
      F.set(F.create(IPduToFrameMapping.class, pdu.getShortName(), frame, "PduToFrameMappings"), "Pdu", pdu);
    }
    return frame;
  }

  /** Short names of the elements; a pair as "name DIRECTION". */
  public static List<String> names(Collection<?> elements) {
    List<String> result = new ArrayList<String>();
    for (Object e : elements) {
      // A pair becomes its first element's short name plus its second element's string, e.g. FtTx
      // OUT; any other element must be IIdentifiable or the cast throws ClassCastException.
      result.add(e instanceof Pair ? ((IIdentifiable) ((Pair<?, ?>) e).getFirst()).getShortName() + " "
          + ((Pair<?, ?>) e).getSecond() : ((IIdentifiable) e).getShortName());
    }
    return result;
  }
}
