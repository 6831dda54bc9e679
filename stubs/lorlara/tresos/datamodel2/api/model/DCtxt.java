// Stand-in for the host tool's DCtxt: a data context, pointing at one node of a data model.
package lorlara.tresos.datamodel2.api.model;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;

public class DCtxt {

  /** The options of a data context. */
  public static class Options {
    private boolean m_noSchema = false;

    public void setNoSchema(boolean noSchema) {
      m_noSchema = noSchema;
    }

    public boolean isNoSchema() {
      return m_noSchema;
    }
  }

  public final Options opt = new Options();

  private final ContainerDataNode m_node;

  public DCtxt(DataModel dataModel) {
    this(dataModel.getAutosarNode());
  }

  public DCtxt(ContainerDataNode node) {
    m_node = node;
  }

  public ContainerDataNode getNode() {
    return m_node;
  }

  public DataModel getDataModel() {
    return m_node.getDataModel();
  }

  /** @return the context of the node at the path, absolute (/Pkg/Name) or relative, or null */
  public DCtxt get(String path) {
    ContainerDataNode node = m_node;
    if (path.startsWith("/")) {
      while (node.getParent() != null) {
        node = node.getParent();
      }
    }
    for (String name : path.split("/")) {
      if (!name.isEmpty()) {
        node = node.getChildren().get(name);
        if (node == null) {
          return null;
        }
      }
    }
    DCtxt result = new DCtxt(node);
    result.opt.setNoSchema(opt.isNoSchema());
    return result;
  }

  public String getPath(String kind) {
    return m_node.getPathOfNode(kind);
  }
}
