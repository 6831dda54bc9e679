// Stand-in for the host tool's NGMergeOptions: the options of the splitable merge.
package lorlara.tresos.tresosdb.api.model;

import java.util.EnumSet;
import java.util.Set;

public class NGMergeOptions implements IMergeOptions {

  private final Set<NGMergeFlag> m_flags;

  private NGMergeOptions(Set<NGMergeFlag> flags) {
    m_flags = flags;
  }

  public static NGMergeOptions from(NGMergeFlag flag, NGMergeFlag... flags) {
    return new NGMergeOptions(EnumSet.of(flag, flags));
  }

  @Override
  public String toString() {
    return m_flags.toString();
  }
}
