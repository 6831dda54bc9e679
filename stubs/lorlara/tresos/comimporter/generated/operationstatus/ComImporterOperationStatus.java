// Stand-in for the host tool's ComImporterOperationStatus: statuses of the importer core.
package lorlara.tresos.comimporter.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import org.eclipse.core.runtime.IStatus;

public class ComImporterOperationStatus extends APIOperationStatus {

  public static final String CODE_UNKNOWN_MODE = OperationStatusRegistry.register(
      ComImporterOperationStatus.class, "UNKNOWN_MODE", "27001", IStatus.ERROR);

  public static final String CODE_TEMPLATE_ADDITION_NOT_FOUND = OperationStatusRegistry.register(
      ComImporterOperationStatus.class, "TEMPLATE_ADDITION_NOT_FOUND", "27002", IStatus.ERROR);

  public static final String CODE_CLASS_NO_INSTANCEOF = OperationStatusRegistry.register(
      ComImporterOperationStatus.class, "CLASS_NO_INSTANCEOF", "27003", IStatus.ERROR);

  protected ComImporterOperationStatus(String code, int severity, Object[] parameters) {
    super(code, severity, parameters, false);
  }

  public static ComImporterOperationStatus UNKNOWN_MODE(int mode) {
    return new ComImporterOperationStatus(CODE_UNKNOWN_MODE, IStatus.ERROR, new Object[] {mode});
  }

  public static ComImporterOperationStatus TEMPLATE_ADDITION_NOT_FOUND(String id) {
    return new ComImporterOperationStatus(CODE_TEMPLATE_ADDITION_NOT_FOUND, IStatus.ERROR, new Object[] {id});
  }

  public static ComImporterOperationStatus CLASS_NO_INSTANCEOF(Class<?> got, Class<?> expected) {
    return new ComImporterOperationStatus(CODE_CLASS_NO_INSTANCEOF, IStatus.ERROR, new Object[] {got, expected});
  }
}
