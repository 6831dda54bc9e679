// Stand-in for the host tool's ARPackage: the AUTOSAR package of a data node.
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;

public class ARPackage {

  /** The node type of a package. */
  public static final String TYPE = "AR-PACKAGE";

  /** @return the path of the package the node is in, like /Pkg/Sub */
  public static String getQualifiedName(ContainerDataNode node) {
    return node.getParent().getPathOfNode("ASPath");
  }
}
