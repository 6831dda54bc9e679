// Stand-in for the host tool's ResourceHandler: maps short bundle keys to resource bundles.
package lorlara.tresos.lib2.util;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceHandler {

  private static final Map<String, ResourceBundle> s_bundles = new HashMap<String, ResourceBundle>();

  private ResourceHandler() {
  }

  public static void registerResourceBundle(String key, String baseName, ClassLoader loader) {
    s_bundles.put(key, ResourceBundle.getBundle(baseName, java.util.Locale.ROOT, loader));
  }

  /** @return the text of the id in the bundle registered under the key, or null */
  public static String getString(String key, String id) {
    ResourceBundle bundle = s_bundles.get(key);
    if (bundle == null || id == null) {
      return null;
    }
    try {
      return bundle.getString(id);
    } catch (MissingResourceException e) {
      return null;
    }
  }
}
