// Stand-in for the host tool's Options: the global throw-exceptions flag.
package lorlara.tresos.lib2.api.options;

public class Options {

  private static boolean s_throwExceptions = false;

  public static boolean getThrowExceptions() {
    return s_throwExceptions;
  }

  public static void setThrowExceptions(boolean throwExceptions) {
    s_throwExceptions = throwExceptions;
  }
}
