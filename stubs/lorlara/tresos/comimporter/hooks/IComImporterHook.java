// Stand-in for the host tool's IComImporterHook: a hook run on an imported model.
package lorlara.tresos.comimporter.hooks;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Map;

public interface IComImporterHook {

  String getName();

  boolean doIsAvailable(String contentType);

  void doRun(DCtxt ctxt, Map<String, String> options, OperationStatus status);
}
