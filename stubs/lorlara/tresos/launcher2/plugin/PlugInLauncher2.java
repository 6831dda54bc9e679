// Stand-in for the host tool's PlugInLauncher2: the launcher plug-in, holding the user's preferences.
package lorlara.tresos.launcher2.plugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class PlugInLauncher2 {

  private static final PlugInLauncher2 s_plugin = new PlugInLauncher2();

  private final IPreferenceStore m_preferenceStore = new PreferenceStore();

  public static PlugInLauncher2 getDefault() {
    return s_plugin;
  }

  public IPreferenceStore getPreferenceStore() {
    return m_preferenceStore;
  }
}
