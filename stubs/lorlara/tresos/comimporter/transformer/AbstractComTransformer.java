// Stand-in for the host tool's core AbstractComTransformer: the base of transformers, registered for a module id.
package lorlara.tresos.comimporter.transformer;

public abstract class AbstractComTransformer {

  /** @return the id of the module the transformer is registered for */
  public abstract String getModuleId();

  /** @return the variants the transformer handles; none here */
  public String[] getVariants() {
    return new String[0];
  }
}
