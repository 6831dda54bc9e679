// Stand-in for the host tool's NGModelMergeFactory: names the splitable system-model merge.
package lorlara.tresos.tresosdb.api.internal.merge;

public class NGModelMergeFactory {

  public static final String ID = "NGModelMerge";
}
