// Stand-in for the host tool's ShortName: whether the short-name length check is off for a content type.
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.resource.ContentType;

import java.util.HashSet;
import java.util.Set;

public class ShortName {

  private static final Set<ContentType> s_disabled = new HashSet<ContentType>();

  public static boolean isLengthCheckDisabled(ContentType contentType) {
    return s_disabled.contains(contentType);
  }

  /** The user's setting: turns the length check of the content type off or on. */
  public static void setLengthCheckDisabled(ContentType contentType, boolean disabled) {
    if (disabled) {
      s_disabled.add(contentType);
    } else {
      s_disabled.remove(contentType);
    }
  }
}
