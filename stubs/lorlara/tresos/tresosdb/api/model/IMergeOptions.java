// Stand-in for the host tool's IMergeOptions: options handed to a system-model merge.
package lorlara.tresos.tresosdb.api.model;

public interface IMergeOptions {
}
