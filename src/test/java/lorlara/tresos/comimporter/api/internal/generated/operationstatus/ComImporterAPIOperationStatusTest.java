/*
 * Checks that generated status methods take severity and message text from the plug-in's resource
 * bundles with parameters inserted, and that factory objects rebuild statuses from a code and
 * parameter array.
 */
package lorlara.tresos.comimporter.api.internal.generated.operationstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.api.generated.operationstatus.GenericModelTransformerOperationStatus;
import lorlara.tresos.comimporter.api.internal.generated.nls.ComImporterAPINLS;
import lorlara.tresos.lib2.util.OperationStatus;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

class ComImporterAPIOperationStatusTest {

  @Test
  void statusesAndTextsComeFromThePluginsBundles() {
    ComImporterAPIOperationStatus noEcus = ComImporterAPIOperationStatus.NO_ECUS_FOUND("ECU1");
    assertEquals(IStatus.ERROR, noEcus.getSeverity());
    assertTrue(noEcus.getMessage().contains("ECU1"), noEcus.getMessage());
    // The message is expected to be bundle text, not the bare key.
    assertFalse(noEcus.getMessage().startsWith("NO_ECUS_FOUND"));
    assertFalse(ComImporterAPINLS.INTERNAL_ERROR().isEmpty());
    assertFalse(ComImporterAPINLS.INTERNAL_ERROR().equals(ComImporterAPINLS.ID_INTERNAL_ERROR));
    assertTrue(ComImporterAPINLS.MSG_FAILED_INSTANTIATE("a.B").contains("a.B"));
    assertTrue(GenericModelTransformerOperationStatus.INVALID_VALUE("Param", "42").getMessage().contains("42"));

    OperationStatus status = OperationStatus.getOkStatus();
    // This status is a warning, as the factory test below shows, so the status stays ok; adding
    // the error makes it not ok.
    status.addStatus(ComImporterAPIOperationStatus.PACKAGE_NAME_TOO_LONG_FOR_ASR31("P", 40));
    assertTrue(status.isOk());
    status.addStatus(noEcus);
    assertFalse(status.isOk());
  }

  @Test
  void factoriesRebuildStatusesWithTheRegisteredSeverity() {
    // Code plus parameter array gives back a warning whose message includes the 40 passed in.
    ComImporterAPIOperationStatus warning = new ComImporterAPIOperationStatus.ComImporterAPIOperationStatusFactory()
        .newStatus(ComImporterAPIOperationStatus.CODE_PACKAGE_NAME_TOO_LONG_FOR_ASR31, new Object[] {"P", 40});
    assertEquals(IStatus.WARNING, warning.getSeverity());
    assertTrue(warning.getMessage().contains("40"), warning.getMessage());
    // Rebuilt from an empty parameter array, the configuration code still yields an error.
    assertEquals(IStatus.ERROR, new GenericModelTransformerOperationStatus.GenericModelTransformerOperationStatusFactory()
        .newStatus(GenericModelTransformerOperationStatus.CODE_INVALID_CONFIGURATION, new Object[0]).getSeverity());
  }
}
