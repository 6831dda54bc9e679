/*
 * Exercises ComParserModelAccessorV2 on a 4.x database from Asr4System. It covers lookups of
 * systems and ECU instances, the search order across nested packages, failures reported as status
 * codes, and the EcuExtract property written on the root. The fields are rebuilt for each test, so
 * each starts with a fresh database and an empty status.
 */
package lorlara.tresos.comimporter.api.internal.parser.v2;

import static lorlara.tresos.comimporter.api.collector.asr40.Asr4System.F;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_INVALID_ECU_EXTRACT_OPTIONS;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_ECUID_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_ECUS_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_ECU_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND_FOR_PATH;
import static lorlara.tresos.comimporter.api.internal.parser.System3xBuilder.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import lorlara.tresos.comimporter.api.collector.asr40.Asr4System;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.arpackage.IARPackage;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.List;

import org.junit.jupiter.api.Test;

class ComParserModelAccessorV2Test {

  private final Asr4System m_s = new Asr4System();
  private final ComParserModelAccessorV2 m_accessor = new ComParserModelAccessorV2(m_s.m_db);
  private final OperationStatus m_status = OperationStatus.getOkStatus();

  @Test
  void findsSystemsAndEcus() {
    assertEquals(List.of("Ecu1", "Ecu2"), m_accessor.getECUs(m_status));
    assertSame(m_s.m_sys, m_accessor.getSystem("/Sys/Sys1", m_status));
    assertSame(m_s.m_sys, m_accessor.getSystem(null, m_status));
    // ECU instances are addressed by their package path, so /Sys/Ecu2 and the system /Sys/Sys1
    // share package Sys.
    assertSame(m_s.get("Ecu2"), m_accessor.getEcuInstance("/Sys/Ecu2", m_status));
    assertEquals("/Sys/Ecu2", m_accessor.getEcuInstancePath(m_s.m_sys, "Ecu2"));
    // An unknown ECU name gives null and, as the empty codes show, adds no status entry.
    assertNull(m_accessor.getEcuInstancePath(m_s.m_sys, "Ecu3"));
    assertEquals(List.of(), codes(m_status));
  }

  /** Top packages are searched for a system before nested ones; ECUs are listed package before subpackages. */
  @Test
  void searchesTopPackagesFirst() {
    TresosDB db = new TresosDB(F);
    ComParserModelAccessorV2 accessor = new ComParserModelAccessorV2(db);
    assertNull(accessor.getFirstSystem(m_status));
    assertNull(accessor.getSystem(null, m_status));

    // A is created before B and Nested sits in A/Inner, yet Top in top-level B is returned as the
    // first system.
    IARPackage a = F.create(IARPackage.class, "A", db.load(IAUTOSAR.class), "ArPackages");
    IARPackage inner = F.create(IARPackage.class, "Inner", a, "ArPackages");
    IARPackage b = F.create(IARPackage.class, "B", db.load(IAUTOSAR.class), "ArPackages");
    F.create(ISystem.class, "Nested", inner, "Systems");
    ISystem top = F.create(ISystem.class, "Top", b, "Systems");
    // The ECUs are created in reverse. The list E1, E2, E3 follows package order A, A/Inner, B,
    // not creation order.
    F.create(IEcuInstance.class, "E3", b, "EcuInstances");
    F.create(IEcuInstance.class, "E2", inner, "EcuInstances");
    F.create(IEcuInstance.class, "E1", a, "EcuInstances");
    assertSame(top, accessor.getFirstSystem(m_status));
    assertEquals(List.of("E1", "E2", "E3"), accessor.getECUs(m_status));
    // Only a single code is reported, although two lookups failed on the empty database.
    assertEquals(List.of(CODE_NO_SYSTEM_FOUND), codes(m_status));
  }

  @Test
  void nameManglingStopsAtAMissingSystemOrEcu() {
    assertNull(m_accessor.runNameMangling("/Sys/Ecu1", "/Sys/Ecu1", "P", m_status));
    assertNull(m_accessor.runNameMangling("/Sys/Sys1", null, "P", m_status));
    // A null system path fails here too when the other path names the system rather than an ECU.
    assertNull(m_accessor.runNameMangling(null, "/Sys/Sys1", "P", m_status));
    assertEquals(List.of(CODE_NO_SYSTEM_FOUND_FOR_PATH, CODE_NO_ECU_FOUND, CODE_NO_ECUS_FOUND), codes(m_status));
  }

  @Test
  void createsTheEcuExtractOfAnEcu() {
    // The request is stored as kind System, system path, ECU path and ID.
    m_accessor.createEcuExtract(null, "/Sys/Sys1", "/Sys/Ecu1", "Id", null, m_status);
    assertEquals(List.of("System", "/Sys/Sys1", "/Sys/Ecu1", "Id"), extract());
    assertEquals(List.of(), codes(m_status));
  }

  /** Empty options count as not given; a composition wins over a lone system or ECU. */
  @Test
  void checksTheEcuExtractOptions() {
    // None of the first three calls writes an extract. One gives all three options; the others
    // give a composition or a system with ECU but no usable ID. Together they add the three codes
    // checked at the end.
    m_accessor.createEcuExtract("Comp", "/Sys/Sys1", "/Sys/Ecu1", "Id", null, m_status);
    m_accessor.createEcuExtract("Comp", "", "", "", null, m_status);
    m_accessor.createEcuExtract(null, "/Sys/Sys1", "/Sys/Ecu1", null, null, m_status);
    assertNull(extract());
    // Composition plus system with an empty ECU: the composition wins and the system is left out
    // of the extract.
    m_accessor.createEcuExtract("Comp", "/Sys/Sys1", "", "Id", null, m_status);
    assertEquals(List.of("TopLevelComposition", "Comp", "Id"), extract());
    // A system alone, with no ECU and no composition, gives the extract kind None.
    m_accessor.createEcuExtract("", "/Sys/Sys1", null, null, null, m_status);
    assertEquals(List.of("None"), extract());
    assertEquals(List.of(CODE_INVALID_ECU_EXTRACT_OPTIONS, CODE_NO_ECUID_FOUND, CODE_NO_ECUID_FOUND), codes(m_status));
  }

  private Object extract() {
    // The extract lives as a property of the root AUTOSAR entity.
    return TresosDB.Entity.of(m_s.m_db.load(IAUTOSAR.class)).getProperties().get("EcuExtract");
  }
}
