// Stand-in for the host tool's Arrays: array helpers.
package lorlara.tresos.lib2.util;

public class Arrays {

  public static boolean contains(Object[] array, Object value) {
    return array != null && java.util.Arrays.asList(array).contains(value);
  }

  public static String toString(Object[] array) {
    return java.util.Arrays.toString(array);
  }
}
