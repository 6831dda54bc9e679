// Stand-in for the host tool's ContextHelper: the node behind a data context.
package lorlara.tresos.datamodel2.api.model.internal;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.node.INode;

public class ContextHelper {

  public static INode getNode(DCtxt ctxt) {
    return ctxt.getNode();
  }
}
