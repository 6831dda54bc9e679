// Stand-in for the host tool's IOperationStatusFactory: rebuilds statuses of one class from code and parameters.
package lorlara.tresos.lib2.util;

import java.util.Date;

public interface IOperationStatusFactory<T extends OperationStatus> {

  T newStatus(String code, Object[] parameter);

  T newStatus(String code, Object[] parameter, Date timestamp);

  Class<T> getOperationStatusClass();
}
