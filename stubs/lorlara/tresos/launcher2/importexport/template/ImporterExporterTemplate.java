// Stand-in for the host tool's ImporterExporterTemplate: an importer's template with its additions by id.
package lorlara.tresos.launcher2.importexport.template;

import lorlara.tresos.launcher2.gui.template.AbstractTemplateAddition;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class ImporterExporterTemplate {

  private final Map<String, AbstractTemplateAddition> m_additions = new HashMap<String, AbstractTemplateAddition>();

  public void addTemplateAddition(String id, AbstractTemplateAddition addition) {
    m_additions.put(id, addition);
  }

  /** @return the addition of the id, or null */
  public AbstractTemplateAddition getTemplateAdditionInstance(String id, OperationStatus status) {
    return m_additions.get(id);
  }
}
