// Stand-in for the host tool's SyncAndBindOptions: how imported nodes are bound to their schema.
package lorlara.tresos.datamodel2.utility;

public class SyncAndBindOptions {

  public void setSyncNoAddRemWarning() {
  }
}
