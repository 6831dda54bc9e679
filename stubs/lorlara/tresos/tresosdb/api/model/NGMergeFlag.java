// Stand-in for the host tool's NGMergeFlag: flags of the splitable merge.
package lorlara.tresos.tresosdb.api.model;

public enum NGMergeFlag {
  MERGE_NON_MATCHABLE_MULTIPLE_SPLITABLE_TARGETS
}
