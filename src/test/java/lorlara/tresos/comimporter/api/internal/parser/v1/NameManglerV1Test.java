/*
 * Tests the 3.x name mangler, reached through runNameMangling or NameManglerV1.mangleNames. It
 * covers prefixing every element tied to the ECU, reuse of an earlier mangler, cutting names to
 * the short-name length limit with a numeric suffix, numbering of clashing names within one kind,
 * and replacing characters not allowed in names.
 */
package lorlara.tresos.comimporter.api.internal.parser.v1;

import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.F;
import static lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_30;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.comimporter.api.collector.asr30.Asr30System;
import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.identifiable.IIdentifiable;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibex4can.cantopology.ICanCommunicationController;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.corecommunication.IFrame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NameManglerV1Test {

  private final OperationStatus m_status = OperationStatus.getOkStatus();

  @Test
  void runNameManglingNamesEveryElementOfTheEcuWithThePrefix() {
    Asr30System s = new Asr30System();
    ComParserModelAccessorV1 accessor = new ComParserModelAccessorV1(s.m_db);
    INameMangler mangler = accessor.runNameMangling("/Pkg/Sys", "/Pkg/Ecu", "P_", m_status);

    // Frames come in through their frame triggerings. The slaves' communication controllers are
    // included, though the slave connectors themselves are not, as the null check below shows.
    List<IIdentifiable> all = new ArrayList<IIdentifiable>(List.of(s.m_ecu, s.m_canConn, s.m_linConn, s.m_canCl, s.m_linCl,
        s.m_can, s.m_lin, s.m_ftTx, s.m_ftRx, s.m_ftM, s.m_ftS2S, s.m_ptTx, s.m_ptRx, s.m_ftTx.getFrame(), s.m_ftRx.getFrame(),
        s.m_frLin, s.m_frSub, s.m_pduTx, s.m_pduRx, s.m_sigMap, s.m_sig, s.m_sysSig, s.m_grp, s.m_subGrp, s.m_sched,
        s.m_s1Conn.getCommController(), s.m_s2Conn.getCommController()));
    all.addAll(s.m_ecu.getCommControllers().values());
    all.addAll(s.m_canConn.getEcuCommPortInstances().values());
    all.addAll(s.m_linConn.getEcuCommPortInstances().values());
    for (IIdentifiable id : all) {
      assertEquals("P_" + id.getShortName(), mangler.getMangledName(id), id.toString());
    }
    // An element outside the mangled set gives null, not its own name.
    assertNull(mangler.getMangledName(s.m_s1Conn));
    // The limit is 30 while the short-name length check is on.
    assertEquals(30, mangler.getMaxNameLength());
    assertEquals(List.of(), m_status.getChildren());
    // The same arguments return the same mangler. A different system or ECU path gives another
    // one, and a new prefix is applied, as Q_Ecu shows.
    assertSame(mangler, accessor.runNameMangling("/Pkg/Sys", "/Pkg/Ecu", "P_", m_status));
    assertNotSame(mangler, accessor.runNameMangling(null, "/Pkg/Ecu", "P_", m_status));
    assertNotSame(mangler, accessor.runNameMangling("/Pkg/Sys", "/Pkg/Slave1", "P_", m_status));
    assertEquals("Q_Ecu", accessor.runNameMangling("/Pkg/Sys", "/Pkg/Ecu", "Q_", m_status).getMangledName(s.m_ecu));
  }

  @Test
  void tooLongNamesAreCutToTheLimitOfTheLengthCheckEndingIn_1() {
    Asr30System s = new Asr30System();
    // Both names, 40 and 120 characters long, exceed the 30-character limit.
    F.set(s.m_ecu, "ShortName", "N".repeat(40));
    F.set(s.m_can, "ShortName", "L".repeat(120));
    // This mangler is built before the check is disabled, so it keeps the 30 limit: 2 prefix
    // characters plus 26 plus "_1" makes 30.
    INameMangler on = new ComParserModelAccessorV1(s.m_db).runNameMangling(null, "/Pkg/Ecu", "P_", m_status);
    // This is a global switch for the AUTOSAR 3.0 content type. The finally block turns it back on
    // so later tests see the default.
    ShortName.setLengthCheckDisabled(CONTENT_TYPE_AUTOSAR_30, true);
    try {
      INameMangler off = new ComParserModelAccessorV1(s.m_db).runNameMangling(null, "/Pkg/Ecu", "P_", m_status);
      assertEquals("P_" + "N".repeat(40), off.getMangledName(s.m_ecu));
      // With the check off the limit is 110: "P_" plus 106 plus "_1" makes 110. The 42-character
      // ECU name fits whole.
      assertEquals("P_" + "L".repeat(106) + "_1", off.getMangledName(s.m_can));
      assertEquals(110, off.getMaxNameLength());
    } finally {
      ShortName.setLengthCheckDisabled(CONTENT_TYPE_AUTOSAR_30, false);
    }
    assertEquals("P_" + "N".repeat(26) + "_1", on.getMangledName(s.m_ecu));
    assertEquals("P_" + "L".repeat(26) + "_1", on.getMangledName(s.m_can));
  }

  @Test
  void namesTakenWithinOneKindGetTheNextFreeSuffix() {
    Asr30System s = new Asr30System();
    String c28 = "C".repeat(28);
    List<ICanCommunicationController> ctrls = new ArrayList<ICanCommunicationController>();
    // Names are handled in creation order. A free name is kept, and a clash takes the next unused
    // suffix: the second Ctrl skips the taken Ctrl_1 and becomes Ctrl_2. A 30-character name whose
    // suffix grows to _10 drops one C so it stays at 30.
    for (String name : List.of("Ctrl_1", "Ctrl", "Ctrl", c28 + "_9", c28 + "_9", "D".repeat(30), "D".repeat(30))) {
      ctrls.add(F.create(ICanCommunicationController.class, name));
      s.m_ecu.getCommControllers().put("c" + ctrls.size(), ctrls.get(ctrls.size() - 1));
    }
    // After these renames, m_can and m_canCl share CanCl, and the frame and m_pduTx share PduTx.
    // Both pairs keep their names, so elements of different kinds may share a mangled name.
    F.set(s.m_can, "ShortName", "CanCl");
    F.set(s.m_ftTx.getFrame(), "ShortName", "PduTx");
    INameMangler mangler = NameManglerV1.mangleNames(s.m_sys, s.m_ecu, "", true, m_status);

    List<String> mangled = new ArrayList<String>();
    for (ICanCommunicationController ctrl : ctrls) {
      mangled.add(mangler.getMangledName(ctrl));
    }
    assertEquals(List.of("Ctrl_1", "Ctrl", "Ctrl_2", c28 + "_9", "C".repeat(27) + "_10", "D".repeat(30), "D".repeat(28) + "_1"),
        mangled);
    assertEquals("CanCl", mangler.getMangledName(s.m_can));
    assertEquals("CanCl", mangler.getMangledName(s.m_canCl));
    assertEquals("PduTx", mangler.getMangledName(s.m_ftTx.getFrame()));
    assertEquals("PduTx", mangler.getMangledName(s.m_pduTx));
  }

  @Test
  void invalidCharactersBecomeUnderscoresAndAnInvalidFirstOneA() {
    Asr30System s = new Asr30System();
    // Each name has a problem: 9Ecu starts with a digit, "a-b.c" has a dash and a dot, and the
    // last has a non-ASCII first letter and a space.
    F.set(s.m_ecu, "ShortName", "9Ecu");
    IFrame dashed = F.set(s.m_ftTx.getFrame(), "ShortName", "a-b.c");
    IFrame underscored = F.set(s.m_ftRx.getFrame(), "ShortName", "a_b_c");
    F.set(s.m_frLin, "ShortName", "\u00c4rger 1");

    INameMangler plain = NameManglerV1.mangleNames(s.m_sys, s.m_ecu, "", true, m_status);
    // Without a prefix, an invalid first character becomes A and the other invalid ones become
    // underscores. "a-b.c" turns into a_b_c, which pushes the frame really named a_b_c to a_b_c_1.
    assertEquals("AEcu", plain.getMangledName(s.m_ecu));
    assertEquals("a_b_c", plain.getMangledName(dashed));
    assertEquals("a_b_c_1", plain.getMangledName(underscored));
    assertEquals("Arger_1", plain.getMangledName(s.m_frLin));
    INameMangler prefixed = NameManglerV1.mangleNames(s.m_sys, s.m_ecu, "P", true, m_status);
    // With prefix P the name starts with P, so the 9 stays. Only later invalid characters are
    // replaced, which turns the leading Ä into an underscore.
    assertEquals("P9Ecu", prefixed.getMangledName(s.m_ecu));
    assertEquals("P_rger_1", prefixed.getMangledName(s.m_frLin));
  }
}
