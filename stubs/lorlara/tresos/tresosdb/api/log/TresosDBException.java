// Stand-in for the host tool's TresosDBException: a failure of the system-model database.
package lorlara.tresos.tresosdb.api.log;

public class TresosDBException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public TresosDBException(String message) {
    super(message);
  }
}
