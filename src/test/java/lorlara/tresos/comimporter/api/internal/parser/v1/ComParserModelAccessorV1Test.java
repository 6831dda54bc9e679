/*
 * Exercises ComParserModelAccessorV1 on 3.x databases built with Asr30System's factory F. It
 * covers lookups of systems and ECUs, the status codes reported for missing ones, and the
 * EcuExtract request written to the root entity's properties. Each test checks the codes collected
 * in one status with codes.
 */
package lorlara.tresos.comimporter.api.internal.parser.v1;

import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.F;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_INVALID_ECU_EXTRACT_OPTIONS;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_ECUS_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_ECU_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND;
import static lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND_FOR_PATH;
import static lorlara.tresos.comimporter.api.internal.parser.System3xBuilder.codes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import lorlara.tresos.comimporter.api.collector.asr30.Asr30System;
import lorlara.tresos.comimporter.api.internal.parser.ComParserModelAccessorFactory;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.ISystem;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ComParserModelAccessorV1Test {

  /**
   * JUnit creates a new test instance for each test method by default, so every test starts with
   * an empty status.
   */
  private final OperationStatus m_status = OperationStatus.getOkStatus();

  @Test
  void theFactoryGivesTheV1AccessorOfTheSystemModel() {
    Asr30System s = new Asr30System();
    // The cast holds only because the factory picks the v1 accessor for an Asr30System database.
    ComParserModelAccessorV1 accessor = (ComParserModelAccessorV1) ComParserModelAccessorFactory.getModelAccessor(s.m_db);

    assertSame(s.m_db, accessor.getTresosDB());
    assertEquals(List.of("Ecu", "Slave1", "Slave2"), accessor.getECUs(m_status));
    assertSame(s.m_sys, accessor.getSystem("/Pkg/Sys", m_status));
    // A null path falls back to the first system, which here is the only one.
    assertSame(s.m_sys, accessor.getSystem(null, m_status));
    assertSame(s.m_sys, accessor.getFirstSystem(m_status));
    assertSame(s.m_ecu, accessor.getEcuInstance("/Pkg/Ecu", m_status));
    assertEquals("/Pkg/Slave1", accessor.getEcuInstancePath(s.m_sys, "Slave1"));
    // None of the successful lookups above added anything to the status.
    assertEquals(List.of(), m_status.getChildren());
    assertNull(ComParserModelAccessorFactory.getModelAccessor(null));
    // This factory has the same root type and release as F but is a different object, and the
    // factory still gives no accessor. So its choice rests on more than the release number and
    // root type.
    assertNull(ComParserModelAccessorFactory.getModelAccessor(new TresosDB(new ITresosDBFactory() {
      @Override
      public Version getVersionAutosar() {
        return F.getVersionAutosar();
      }

      @Override
      public Class<? extends IEntity> getRootEntityType() {
        return IAUTOSAR.class;
      }
    })));
  }

  @Test
  void theFirstSystemIsTheShallowestAndEcusAreFoundInSubPackages() {
    TresosDB db = new TresosDB(F);
    IAUTOSAR root = db.load(IAUTOSAR.class);
    ComParserModelAccessorV1 accessor = new ComParserModelAccessorV1(db);
    // On the empty database there is no system. This is the only failure in the test, matching the
    // single CODE_NO_SYSTEM_FOUND expected at the end.
    assertNull(accessor.getFirstSystem(m_status));

    // Deep sits two package levels down, at /A/Sub/Deep. It is the first system only while no
    // shallower one exists.
    IARPackage sub = F.create(IARPackage.class, "Sub", F.create(IARPackage.class, "A", root, "TopLevelPackages"), "SubPackages");
    ISystem deep = F.create(ISystem.class, "Deep", sub, "Systems");
    F.create(IEcuInstance.class, "E1", sub, "EcuInstances");
    assertSame(deep, accessor.getFirstSystem(m_status));
    IARPackage b = F.create(IARPackage.class, "B", root, "TopLevelPackages");
    ISystem shallow = F.create(ISystem.class, "Shallow", b, "Systems");
    F.create(IEcuInstance.class, "E2", b, "EcuInstances");

    // Once Shallow exists one level down in B, the fallback prefers it over Deep, although A was
    // created before B.
    assertSame(shallow, accessor.getSystem(null, m_status));
    assertSame(deep, accessor.getSystem("/A/Sub/Deep", m_status));
    // ECUs from both depths are listed, E1 from the sub-package before E2.
    assertEquals(List.of("E1", "E2"), accessor.getECUs(m_status));
    assertEquals(List.of(CODE_NO_SYSTEM_FOUND), codes(m_status));
  }

  @Test
  void lookupsReportWhatTheyCannotFind() {
    Asr30System s = new Asr30System();
    ComParserModelAccessorV1 accessor = new ComParserModelAccessorV1(s.m_db);

    assertNull(accessor.runNameMangling("/Pkg/None", "/Pkg/Ecu", "P_", m_status));
    assertNull(accessor.runNameMangling("/Pkg/Sys", null, "P_", m_status));
    assertNull(accessor.runNameMangling("/Pkg/Sys", "/Pkg/None", "P_", m_status));
    assertNull(accessor.getEcuInstancePath(s.m_sys, "None"));
    // Passing an ECU instance where a system is expected raises IllegalArgumentException instead
    // of returning null.
    assertThrows(IllegalArgumentException.class, () -> accessor.getEcuInstancePath(s.m_ecu, "Ecu"));
    // Five failing calls leave only three codes, in the order they were reported.
    assertEquals(List.of(CODE_NO_SYSTEM_FOUND_FOR_PATH, CODE_NO_ECU_FOUND, CODE_NO_ECUS_FOUND), codes(m_status));
  }

  @Test
  void createEcuExtractAsksForTheExtractOfTheEcuInTheSystem() {
    Asr30System s = new Asr30System();
    // Empty strings for the first and last arguments count as not given, so system, ECU and ID
    // decide the extract.
    new ComParserModelAccessorV1(s.m_db).createEcuExtract("", "/Pkg/Sys", "/Pkg/Ecu", "1", "", m_status);

    // The extract is stored as kind, system path, ECU path and ID. Here the ID slot is null
    // although "1" was passed.
    assertEquals(Arrays.asList("System", "/Pkg/Sys", "/Pkg/Ecu", null), extract(s));
    assertEquals(List.of(), m_status.getChildren());
  }

  @Test
  void theTopLevelCompositionWinsAndAllThreeOptionsAreReported() {
    Asr30System s = new Asr30System();
    ComParserModelAccessorV1 accessor = new ComParserModelAccessorV1(s.m_db);
    // A system with an empty ECU, plus a fifth argument but no composition, writes no extract and
    // reports nothing.
    accessor.createEcuExtract(null, "/Pkg/Sys", "", "1", "/Pkg/Swc", m_status);
    assertNull(extract(s));
    accessor.createEcuExtract("/Pkg/Top", null, null, "1", "", m_status);
    // A composition alone yields the kind, the composition path and the fifth argument. The last
    // is null because "" was passed.
    assertEquals(Arrays.asList("TopLevelComposition", "/Pkg/Top", null), extract(s));
    assertEquals(List.of(), codes(m_status));

    // With every option given, the composition wins, the fifth argument is kept, and
    // CODE_INVALID_ECU_EXTRACT_OPTIONS is reported once.
    accessor.createEcuExtract("/Pkg/Top2", "/Pkg/Sys", "/Pkg/Ecu", "1", "/Pkg/Swc", m_status);
    assertEquals(Arrays.asList("TopLevelComposition", "/Pkg/Top2", "/Pkg/Swc"), extract(s));
    assertEquals(List.of(CODE_INVALID_ECU_EXTRACT_OPTIONS), codes(m_status));
  }

  private static Object extract(Asr30System s) {
    // The accessor records the request as an EcuExtract property on the root entity. The property
    // is null until a request is written.
    return TresosDB.Entity.of(s.m_root).getProperties().get("EcuExtract");
  }
}
