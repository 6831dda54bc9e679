// Stand-in for the host tool's DataModel: a tree of data nodes under its AUTOSAR node, and the system-model roots by node name.
package lorlara.tresos.datamodel2.data;

import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.api.util.Pair;
import lorlara.tresos.tresosdb.api.model.IEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataModel {

  private final ContainerDataNode m_autosarNode = new ContainerDataNode("AUTOSAR", "AUTOSAR", this);
  private final Map<String, IEntity> m_systemRoots = new LinkedHashMap<String, IEntity>();
  private Pair<Object, Object> m_lastMerge = null;

  public ContainerDataNode getAutosarNode() {
    return m_autosarNode;
  }

  /** @return the system-model roots of this data model by system node name */
  public Map<String, IEntity> getSystemRoots() {
    return m_systemRoots;
  }

  /** @return how the last merge into this data model was made: its algorithm or id, and its options */
  public Pair<Object, Object> getLastMerge() {
    return m_lastMerge;
  }

  public void setLastMerge(Object how, Object options) {
    m_lastMerge = new Pair<Object, Object>(how, options);
  }
}
