// Stand-in for the host tool's ASLoadSaveUtility: loads a resource and imports nodes into a data model.
package lorlara.tresos.datamodel2.asc.utility;

import lorlara.tresos.datamodel2.asc.utility.internal.ARElementInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.datamodel2.utility.MergeOptions;
import lorlara.tresos.datamodel2.utility.SyncAndBindOptions;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class ASLoadSaveUtility {

  /** Loads the resource of the URI with the parser of the content type; the data model serves as its schema. */
  public static AbstractResource load(URI uri, DataModel dataModel, Map<String, String> options,
      ContentType contentType, IProgressMonitor monitor, OperationStatus status) {
    AbstractResource resource = uri.getResource(status);
    resource.setContentType(contentType, status);
    resource.load(dataModel, options, status);
    return resource;
  }

  /** Copies each element into the same package of the target, merging into an element of the same name. */
  public static List<INode> importNodes(List<INode> elements, DataModel target, MergeOptions mergeOptions,
      SyncAndBindOptions syncOptions, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    for (INode element : elements) {
      ContainerDataNode source = (ContainerDataNode) element;
      ContainerDataNode pkg = ARElementInternal.getPackage(target.getAutosarNode(), ARPackage.getQualifiedName(source));
      result.add(copy(source, pkg));
    }
    target.setLastMerge("import", mergeOptions);
    return result;
  }

  private static ContainerDataNode copy(ContainerDataNode source, ContainerDataNode parent) {
    ContainerDataNode node = parent.getChildren().get(source.getName());
    if (node == null) {
      node = parent.addChild(new ContainerDataNode(source.getName(), source.getType()));
      node.setSchemaNode(source.getSchemaNode());
    }
    node.getValues().putAll(source.getValues());
    for (ContainerDataNode child : source.getChildren().values()) {
      copy(child, node);
    }
    return node;
  }
}
