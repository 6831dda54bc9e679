/*
 * Eclipse plugin class that keeps the instance the runtime constructs in a static field for
 * getDefault, which returns null before construction.
 */
package lorlara.tresos.comimporter.api.plugin;

import org.eclipse.core.runtime.Plugin;

public class PlugInComImporterAPI extends Plugin {

  public static final String ID = "lorlara.tresos.comimporter.api.plugin";

  private static PlugInComImporterAPI s_plugin = null;

  public PlugInComImporterAPI() {
    s_plugin = this;
  }

  /**
   * @return the shared plugin instance
   */
  public static PlugInComImporterAPI getDefault() {
    return s_plugin;
  }
}
