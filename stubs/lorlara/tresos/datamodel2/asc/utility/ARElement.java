// Stand-in for the host tool's ARElement: the AUTOSAR elements of a data model.
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class ARElement {

  public static String getName(ContainerDataNode node) {
    return node.getName();
  }

  /** @return every element in the packages of the data model, in package order */
  public static List<INode> getAll(DataModel dataModel, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    collect(dataModel.getAutosarNode(), result);
    return result;
  }

  private static void collect(ContainerDataNode pkg, List<INode> result) {
    for (ContainerDataNode child : pkg.getChildren().values()) {
      if (ARPackage.TYPE.equals(child.getType())) {
        collect(child, result);
      } else if (pkg.getParent() != null) {
        result.add(child);
      }
    }
  }
}
