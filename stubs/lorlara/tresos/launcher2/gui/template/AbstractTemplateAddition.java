// Stand-in for the host tool's AbstractTemplateAddition: the base of the additions an importer template carries.
package lorlara.tresos.launcher2.gui.template;

public abstract class AbstractTemplateAddition {
}
