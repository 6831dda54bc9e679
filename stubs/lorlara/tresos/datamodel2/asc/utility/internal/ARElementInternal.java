// Stand-in for the host tool's ARElementInternal: creates an AUTOSAR element in a package of a data model.
package lorlara.tresos.datamodel2.asc.utility.internal;

import lorlara.tresos.datamodel2.asc.utility.ARPackage;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ARElementInternal {

  /**
   * Creates the element of the type in the package of the path, creating missing packages, bound to
   * the definition at the path def; an element of that name is replaced.
   */
  public static INode create(DataModel dataModel, String packagePath, String name, Class<?> nodeClass,
      String type, String def, int index, OperationStatus status) throws InvalidOperationException {
    ContainerDataNode element = getPackage(dataModel.getAutosarNode(), packagePath).addChild(new ContainerDataNode(name, type));
    ContainerDataNode schemaNode = new ContainerDataNode("", "SCHEMA");
    for (String part : def.split("/")) {
      if (!part.isEmpty()) {
        schemaNode = schemaNode.addChild(new ContainerDataNode(part, "SCHEMA"));
      }
    }
    element.setSchemaNode(schemaNode);
    return element;
  }

  /** @return the package node at the path below the node, created where missing */
  public static ContainerDataNode getPackage(ContainerDataNode node, String packagePath) {
    for (String part : packagePath.split("/")) {
      if (!part.isEmpty()) {
        ContainerDataNode child = node.getChildren().get(part);
        node = child != null ? child : node.addChild(new ContainerDataNode(part, ARPackage.TYPE));
      }
    }
    return node;
  }
}
