// Stand-in for the host tool's IReader: reads a resource into its data model.
package lorlara.tresos.datamodel2.parser;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IReader {

  List<INode> parse(Map<String, String> options, DataModel schemaDataModel, IProgressMonitor monitor, OperationStatus status);

  Object getReaderOptions();
}
