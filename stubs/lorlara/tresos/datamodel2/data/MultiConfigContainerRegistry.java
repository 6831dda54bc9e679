// Stand-in for the host tool's MultiConfigContainerRegistry: the current variant container of a data node.
package lorlara.tresos.datamodel2.data;

import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;

import java.util.HashMap;
import java.util.Map;

public class MultiConfigContainerRegistry {

  private static final Map<IDataNode, ContainerDataNode> s_current = new HashMap<IDataNode, ContainerDataNode>();

  public static ContainerDataNode getCurrentMCC(IDataNode node) {
    return s_current.get(node);
  }

  public static void setCurrentMCC(IDataNode node, ContainerDataNode mcc) {
    s_current.put(node, mcc);
  }
}
