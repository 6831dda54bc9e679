// Stand-in for the host tool's IDataNode: a node holding configuration data.
package lorlara.tresos.datamodel2.data.node;

public interface IDataNode extends INode {
}
