// Stand-in for the host tool's TDBModelMergeFactory: names the legacy system-model merge.
package lorlara.tresos.tresosdb.api.internal.merge;

public class TDBModelMergeFactory {

  public static final String ID = "TDBModelMerge";
}
