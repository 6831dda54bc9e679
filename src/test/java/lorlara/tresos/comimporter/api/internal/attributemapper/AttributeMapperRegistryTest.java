/*
 * Tests the static mapper registry against contributions in the test plug-in's plugin.xml.
 * Registering creates mapper instances for a pair of keys, initializing hands those instances the
 * file list, and unregistering drops the pair. The registry and ErrorLog are static and live
 * across tests, so each test uses its own key pair. Duplicate ids are expected in the error log,
 * while load and type failures are expected as a single child of the given status.
 */
package lorlara.tresos.comimporter.api.internal.attributemapper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.generated.operationstatus.PlatformOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IContributor;
import org.junit.jupiter.api.Test;

/** The mappers are contributed by src/test/resources/plugin.xml (bundle attributemapper.test). */
class AttributeMapperRegistryTest {

  private static final String TEST_PLUGIN = "attributemapper.test";

  @Test
  void registersInitializesAndUnregistersMappersPerPair() {
    OperationStatus status = OperationStatus.getOkStatus();
    // Registering p1 a second time is expected to leave its lookup equal to the snapshot taken
    // just after the first registration.
    AttributeMapperRegistry.registerAllMapperInstances("dbc", "p1", "imp", status);
    Map<String, AbstractAttributeMapper> p1 = byClass(AttributeMapperRegistry.getMappers("p1", "imp"));
    AttributeMapperRegistry.registerAllMapperInstances("dbc", "p1", "imp", status);
    AttributeMapperRegistry.registerAllMapperInstances("dbc", "p2", "imp", status);
    // No contribution exists for format "unknown", so this pair gets no entry and getMappers
    // returns null, unlike the failed registrations below, which leave an empty collection.
    AttributeMapperRegistry.registerAllMapperInstances("unknown", "p3", "imp", status);

    assertTrue(status.isOk());
    assertEquals(List.of("FirstMapper", "SecondMapper"), new ArrayList<>(p1.keySet()));
    assertEquals(p1, byClass(AttributeMapperRegistry.getMappers("p1", "imp")));
    // Each pair gets its own instances of the same mapper class.
    assertNotSame(p1.get("FirstMapper"), byClass(AttributeMapperRegistry.getMappers("p2", "imp")).get("FirstMapper"));
    assertNull(AttributeMapperRegistry.getMappers("p3", "imp"));
    assertNull(AttributeMapperRegistry.getMappers("p1", "other"));

    String[] files = {"a.dbc", "b.dbc"};
    // Only p1's mappers receive the array, as the same object since init keeps the reference; p2's
    // stay null.
    AttributeMapperRegistry.initializeMappers("p1", "imp", files);
    for (AbstractAttributeMapper mapper : p1.values()) {
      assertSame(files, ((RecordingMapper) mapper).m_files);
    }
    assertNull(((RecordingMapper) byClass(AttributeMapperRegistry.getMappers("p2", "imp")).get("FirstMapper")).m_files);

    AttributeMapperRegistry.unregisterMapperInstances("p1", "imp", status);
    assertNull(AttributeMapperRegistry.getMappers("p1", "imp"));
    assertEquals(2, AttributeMapperRegistry.getMappers("p2", "imp").size());
  }

  @Test
  void duplicateIdIsLoggedAndFirstKept() {
    OperationStatus status = OperationStatus.getOkStatus();
    AttributeMapperRegistry.registerAllMapperInstances("dbc", "dup", "imp", status);

    // The error log is global, so entries are filtered by the duplicate-id code; exactly one is
    // expected.
    List<OperationStatus> logged = ErrorLog.INSTANCE.getEntries().stream()
        .filter(e -> PlatformOperationStatus.CODE_DUPLICATE_ID.equals(e.getCode())).toList();
    assertEquals(1, logged.size());
    Object[] parameters = logged.get(0).getParameters();
    assertEquals(TEST_PLUGIN, ((IContributor) parameters[0]).getName());
    assertEquals(TEST_PLUGIN, ((IContributor) parameters[1]).getName());
    // After the two contributors come the kind label, the colliding id and the extension point id.
    assertEquals(List.of("Attribute Mapper", "first", "lorlara.tresos.comimporter.api.plugin.attributemapper"),
        List.of(parameters).subList(2, 5));
    // The duplicate is not reported into the passed status, and DuplicateMapper is not among the
    // registered mappers.
    assertTrue(status.isOk());
    assertEquals(List.of("FirstMapper", "SecondMapper"),
        new ArrayList<>(byClass(AttributeMapperRegistry.getMappers("dup", "imp")).keySet()));
  }

  @Test
  void unloadableClassReportsFailedLoadAndStops() {
    OperationStatus status = OperationStatus.getOkStatus();
    AttributeMapperRegistry.registerAllMapperInstances("broken", "fail", "broken", status);

    OperationStatus reported = status.getChildren().get(0);
    assertEquals(1, status.getChildren().size());
    assertEquals(ComImporterAPIOperationStatus.CODE_ATTRIBUTEMAPPER_FAILED_LOAD, reported.getCode());
    // The reported class id is the plug-in id with ".missing" appended, followed by the plug-in
    // id.
    assertArrayEquals(new Object[] {TEST_PLUGIN + ".missing", TEST_PLUGIN}, reported.getParameters());
    assertTrue(reported.getCause() instanceof CoreException);
    // Registration stops at the failure and leaves an empty collection rather than null.
    assertTrue(AttributeMapperRegistry.getMappers("fail", "broken").isEmpty());
  }

  @Test
  void classOfWrongTypeReportsNoInstanceofAndStops() {
    OperationStatus status = OperationStatus.getOkStatus();
    AttributeMapperRegistry.registerAllMapperInstances("wrong", "fail", "wrong", status);

    OperationStatus reported = status.getChildren().get(0);
    assertEquals(1, status.getChildren().size());
    assertEquals(ComImporterAPIOperationStatus.CODE_CLASS_NO_INSTANCEOF, reported.getCode());
    // The parameters are the contributed class and the type it must extend.
    assertArrayEquals(new Object[] {NotAMapper.class, AbstractAttributeMapper.class}, reported.getParameters());
    assertTrue(AttributeMapperRegistry.getMappers("fail", "wrong").isEmpty());
  }

  private static Map<String, AbstractAttributeMapper> byClass(Collection<AbstractAttributeMapper> mappers) {
    // A TreeMap sorts by simple class name, so comparisons don't depend on the registry's
    // ordering; two mappers of one class would collapse into one entry.
    Map<String, AbstractAttributeMapper> result = new TreeMap<>();
    for (AbstractAttributeMapper mapper : mappers) {
      result.put(mapper.getClass().getSimpleName(), mapper);
    }
    return result;
  }

  /** Keeps the files handed to init. */
  public abstract static class RecordingMapper extends AbstractAttributeMapper {
    /**
     * Null until init runs, and stays null for pairs never initialized.
     */
    String[] m_files = null;

    @Override
    public void init(String[] files) {
      m_files = files;
    }

    @Override
    public void mapAttributes(IEntity node, String tag, DCtxt ctx, String value, String domain) {
    }
  }

  public static class FirstMapper extends RecordingMapper {
  }

  public static class SecondMapper extends RecordingMapper {
  }

  public static class DuplicateMapper extends RecordingMapper {
  }

  public static class NotAMapper {
  }
}
