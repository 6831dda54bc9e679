// Stand-in for the host tool's INode: a node of a data model.
package lorlara.tresos.datamodel2.data.node;

public interface INode {

  /** @return the path of the node of the given kind, "ASPath" giving /Pkg/Name */
  String getPathOfNode(String kind);
}
