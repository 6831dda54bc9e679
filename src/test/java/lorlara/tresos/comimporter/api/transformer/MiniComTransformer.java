package lorlara.tresos.comimporter.api.transformer;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.api.model.internal.ContextHelper;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper: a transformer plug-in kept small. transform records its arguments, writes the ECU's
 * mangled name as value EcuName of its configuration and adds the status given to report.
 */
public class MiniComTransformer extends AbstractComTransformer<IEntity, IEntity> {

  private final String m_moduleId;
  private final ITresosDBFactory m_factory;
  private final List<Object[]> m_calls = new ArrayList<Object[]>();
  private APIOperationStatus m_report = null;

  /** @param factory the factory, or null for the base's */
  public MiniComTransformer(String moduleId, ITresosDBFactory factory) {
    m_moduleId = moduleId;
    m_factory = factory;
  }

  @Override
  public String getModuleId() {
    return m_moduleId;
  }

  @Override
  public ITresosDBFactory getTresosDBFactory() {
    return m_factory == null ? super.getTresosDBFactory() : m_factory;
  }

  @Override
  public void transform(IEntity rootEntity, IEntity parent, Map<String, ModuleConfiguration> moduleConfigurations,
      Map<String, String> options, DCtxt ctxt, INameMangler nameMangler) {
    m_calls.add(new Object[] {rootEntity, parent, moduleConfigurations, options, ctxt});
    ((ContainerDataNode) ContextHelper.getNode(ctxt)).getValues().put("EcuName", nameMangler.getMangledName(parent));
    if (m_report != null) {
      addStatus(m_report);
    }
  }

  /** @return the arguments of each transform call: root, parent, configurations, options, data context */
  public List<Object[]> getCalls() {
    return m_calls;
  }

  public void setReport(APIOperationStatus report) {
    m_report = report;
  }
}
