// Stand-in for the host tool's ContainerDataNode: a named, typed node with child nodes and parameter values.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IDataNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContainerDataNode implements IDataNode {

  private final String m_name;
  private final String m_type;
  private final DataModel m_dataModel;
  private ContainerDataNode m_parent = null;
  private ContainerDataNode m_schemaNode = null;
  private final Map<String, ContainerDataNode> m_children = new LinkedHashMap<String, ContainerDataNode>();
  private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

  public ContainerDataNode(String name, String type) {
    this(name, type, null);
  }

  public ContainerDataNode(String name, String type, DataModel dataModel) {
    m_name = name;
    m_type = type;
    m_dataModel = dataModel;
  }

  public String getName() {
    return m_name;
  }

  public String getType() {
    return m_type;
  }

  public ContainerDataNode getParent() {
    return m_parent;
  }

  /** @return the data model of the tree this node is in, or null */
  public DataModel getDataModel() {
    return m_parent == null ? m_dataModel : m_parent.getDataModel();
  }

  /** Adds the child, replacing one of the same name; returns it. */
  public ContainerDataNode addChild(ContainerDataNode child) {
    child.m_parent = this;
    m_children.put(child.getName(), child);
    return child;
  }

  public Map<String, ContainerDataNode> getChildren() {
    return m_children;
  }

  public Map<String, Object> getValues() {
    return m_values;
  }

  public ContainerDataNode getSchemaNode() {
    return m_schemaNode;
  }

  public void setSchemaNode(ContainerDataNode schemaNode) {
    m_schemaNode = schemaNode;
  }

  /** @return the names from below the top node joined by "/", like /Pkg/Name */
  @Override
  public String getPathOfNode(String kind) {
    return m_parent == null ? "" : m_parent.getPathOfNode(kind) + "/" + m_name;
  }

  @Override
  public String toString() {
    return m_name + " (" + m_type + ") " + m_values + (m_children.isEmpty() ? "" : " " + m_children.values());
  }
}
