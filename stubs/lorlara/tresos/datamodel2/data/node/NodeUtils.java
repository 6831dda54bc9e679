// Stand-in for the host tool's NodeUtils: the AUTOSAR short-name rules.
package lorlara.tresos.datamodel2.data.node;

public class NodeUtils {

  public static boolean isFirstCharOfNodeNameValidForIdentifiable(char ch) {
    return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
  }

  public static boolean isSubsequentCharOfNodeNameValidForIdentifiable(char ch) {
    return isFirstCharOfNodeNameValidForIdentifiable(ch) || (ch >= '0' && ch <= '9') || ch == '_';
  }

  /** @return true for a non-empty name of valid characters of at most maxLength */
  public static boolean checkNodeName(String name, boolean identifiable, int maxLength) {
    if (name == null || name.isEmpty() || name.length() > maxLength
        || !isFirstCharOfNodeNameValidForIdentifiable(name.charAt(0))) {
      return false;
    }
    for (char ch : name.toCharArray()) {
      if (!isSubsequentCharOfNodeNameValidForIdentifiable(ch)) {
        return false;
      }
    }
    return true;
  }
}
