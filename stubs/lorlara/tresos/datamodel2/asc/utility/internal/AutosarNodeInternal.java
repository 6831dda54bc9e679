// Stand-in for the host tool's AutosarNodeInternal: the AUTOSAR node of a data model.
package lorlara.tresos.datamodel2.asc.utility.internal;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;

public class AutosarNodeInternal {

  public static ContainerDataNode get(DataModel dataModel) {
    return dataModel.getAutosarNode();
  }
}
