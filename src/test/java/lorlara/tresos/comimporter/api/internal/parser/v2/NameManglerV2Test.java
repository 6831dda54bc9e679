/*
 * Checks that NameManglerV2 gives elements prefixed, valid and unique short names. The first test
 * builds a small system with Asr4System and mangles it for Ecu1 through ComParserModelAccessorV2.
 * It then checks that each listed element gets the prefix, while Ecu2 and Can2Conn get nothing.
 * The other tests run short names through mangle, which treats them as one collection of signals.
 */
package lorlara.tresos.comimporter.api.internal.parser.v2;

import static lorlara.tresos.comimporter.api.collector.asr40.Asr4System.F;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.collector.asr40.Asr4System;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.diagnosticconnection.IDiagnosticConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibex4ethernet.ethernetcommunication.ILogicAddress;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IIPdu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.IISignal;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmCluster;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmEcu;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.networkmanagement.INmNode;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpChannel;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpConfig;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpConnection;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.transportprotocols.ICanTpNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NameManglerV2Test {

  /**
   * JUnit Jupiter makes a new test instance for each test method by default, so each test starts
   * with a fresh mangler, and the mangle calls within one test share it.
   */
  private final NameManglerV2 m_mangler = new NameManglerV2(110);

  @Test
  void manglesEveryElementOfTheEcuWithThePrefix() {
    Asr4System s = new Asr4System();
    ICanTpConfig tp = F.set(F.create(ICanTpConfig.class, null), "CommunicationCluster", s.get("Can"));
    ICanTpConnection tpConn = F.set(F.create(ICanTpConnection.class, null), "Transmitter",
        F.set(s.make(ICanTpNode.class, "TpNode", tp, "TpNodes"), "Connector", s.m_canConn));
    tp.getTpConnections().add(F.set(F.set(tpConn, "CanTpChannel", s.make(ICanTpChannel.class, "TpChn", null, null)),
        "TpSdu", s.make(IIPdu.class, "TpSdu", null, null)));
    INmConfig nm = F.create(INmConfig.class, null);
    INmCluster nmCluster = F.set(s.make(INmCluster.class, "NmClst", nm, "NmClusters"), "CommunicationCluster",
        s.get("Can"));
    F.set(F.set(s.make(INmNode.class, "NmNode", nmCluster, "NmNodes"), "Controller", s.get("CanCtrl")), "NmIfEcu",
        s.make(INmEcu.class, "NmEcu", null, null));
    s.m_sys.getTpConfigs().add(tp);
    s.m_sys.getNmConfigs().add(nm);
    // Map.of is immutable, so the connections are passed as a HashMap copy that can be changed.
    F.set(s.m_pkg, "DiagnosticConnections",
        new HashMap<>(Map.of("Diag", s.make(IDiagnosticConnection.class, "Diag", null, null))));
    F.set(s.get("Sock1"), "DoIpSourceAddress", s.make(ILogicAddress.class, "DoIpSrc", null, null));
    OperationStatus status = OperationStatus.getOkStatus();

    INameMangler mangler = new ComParserModelAccessorV2(s.m_db).runNameMangling("/Sys/Sys1", "/Sys/Ecu1", "P_",
        status);
    for (String name : List.of("Ecu1", "CanCtrl", "EthCtrl", "CanConn", "EthConn", "FpTx", "SpRx", "Can", "Eth",
        "CanChn", "EthChn", "FtTx", "FtRx", "PtTx", "FrmRx", "PduTx", "PduRx", "SigMapTx", "SigTx", "SysSigRx",
        "TpChn", "TpSdu", "NmClst", "NmNode", "NmEcu", "Nep", "SockA", "SockB", "Bundle", "Sock1", "DoIpSrc", "Diag")) {
      // These names are valid, short and distinct, so each expects only the prefix added; the name
      // doubles as the failure message.
      assertEquals("P_" + name, mangler.getMangledName(s.get(name)), name);
    }
    assertNull(mangler.getMangledName(s.get("Ecu2")));
    assertNull(mangler.getMangledName(s.get("Can2Conn")));
    // The mangling must add no child to the status.
    assertTrue(status.getChildren().isEmpty());
  }

  /** Over 110 characters a name keeps 108 and ends in _1; suffixes then stay within 110. */
  @Test
  void longNamesAreCutTo110Characters() {
    String a106 = "a".repeat(106);
    // With P_, 109 a's make 111 characters, so the name is cut to 108 and gets _1. 120 a's cut to
    // the same stem, which is taken, so _2. 106 a's plus aa make exactly 110 and stay. Their
    // duplicate falls back to the 108-character stem and takes _3.
    assertEquals(List.of("P_" + a106 + "_1", "P_" + a106 + "_2", "P_" + a106 + "aa", "P_" + a106 + "_3"),
        mangle("P_", "a".repeat(109), "a".repeat(120), a106 + "aa", a106 + "aa"));
    // a106 plus aa_9 is exactly 110 characters and is kept. The duplicate counts on to _10, which
    // is one character longer, so one a is dropped to stay at 110.
    assertEquals(List.of(a106 + "aa_9", a106 + "a_10"), mangle("", a106 + "aa_9", a106 + "aa_9"));
  }

  /** Suffixes count on from a numeric tail, within one collection of names only. */
  @Test
  void takenNamesGetTheNextSuffix() {
    // The second Frame_7 counts on from its tail to Frame_8, which pushes the given Frame_8 on to
    // Frame_9.
    assertEquals(List.of("Frame_7", "Frame_8", "Frame_9"), mangle("", "Frame_7", "Frame_7", "Frame_8"));
    // Foo_ has no digits after its underscore, so it stays as it is, and its duplicate gets _1
    // appended: Foo__1.
    assertEquals(List.of("Foo", "Foo_1", "Foo_2", "Foo_", "Foo__1"), mangle("", "Foo", "Foo", "Foo_1", "Foo_", "Foo_"));
    // Foo was taken in the previous call but is free again here.
    assertEquals(List.of("Foo"), mangle("", "Foo"));
  }

  /** Each invalid character becomes one _, an invalid first one (of the prefix too) A. */
  @Test
  void invalidCharactersAreReplaced() {
    // The leading 1 becomes A, and - and . become _. The ü is invalid too, and a leading _ is
    // replaced by A. a b and a.b both give a_b, so the second gets _1. null stays null.
    assertEquals(Arrays.asList("Aa_b_c", "Gr_n", "Ax", "a_b", "a_b_1", null),
        mangle("", "1a-b.c", "Grün", "_x", "a b", "a.b", null));
    // The 9 that starts the prefix is the name's first character, so it becomes A.
    assertEquals(List.of("ASig"), mangle("9", "Sig"));
  }

  private List<String> mangle(String prefix, String... shortNames) {
    List<IISignal> signals = new ArrayList<>();
    for (String shortName : shortNames) {
      signals.add(F.create(IISignal.class, shortName));
    }
    NameManglerV2.mangleNames(signals, m_mangler, prefix);
    List<String> result = new ArrayList<>();
    for (IISignal signal : signals) {
      result.add(m_mangler.getMangledName(signal));
    }
    return result;
  }
}
