// Stand-in for the host tool's Files: closes a database quietly.
package lorlara.tresos.lib2.util;

import lorlara.tresos.tresosdb.api.model.TresosDB;

public class Files {

  /** Closes the database; null is ignored. */
  public static void close(TresosDB tresosDB) {
    if (tresosDB != null) {
      tresosDB.close();
    }
  }
}
