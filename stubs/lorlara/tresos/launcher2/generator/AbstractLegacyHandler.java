// Stand-in for the host tool's AbstractLegacyHandler: the base of handlers that load files for the legacy generator.
package lorlara.tresos.launcher2.generator;

public abstract class AbstractLegacyHandler {

  /** @return the parser options created while loading */
  public abstract Object getOptions();
}
