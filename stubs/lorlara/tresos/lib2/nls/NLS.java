// Stand-in for the host tool's NLS: message texts from registered bundles, formatted with their arguments.
package lorlara.tresos.lib2.nls;

import lorlara.tresos.lib2.util.ResourceHandler;

import java.text.MessageFormat;
import java.util.Arrays;

public class NLS {

  public static String getLocalizedMessage(String bundleKey, ClassLoader loader, String id, Object[] args) {
    return getMessage(bundleKey, loader, id, args);
  }

  /** @return the formatted text, or the id with its arguments where the bundle has none */
  public static String getMessage(String bundleKey, ClassLoader loader, String id, Object[] args) {
    String text = ResourceHandler.getString(bundleKey, id);
    if (text == null) {
      return args.length == 0 ? id : id + Arrays.toString(args);
    }
    return MessageFormat.format(text, args);
  }
}
