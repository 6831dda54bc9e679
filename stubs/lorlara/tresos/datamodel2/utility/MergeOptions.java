// Stand-in for the host tool's MergeOptions: how imported nodes are merged into a data model.
package lorlara.tresos.datamodel2.utility;

public class MergeOptions {

  private boolean m_suppressReadonlyWarnings = false;

  public MergeOptions(String importKey, boolean merge) {
  }

  public void setSuppressReadonlyWarnings(boolean suppress) {
    m_suppressReadonlyWarnings = suppress;
  }

  public boolean isSuppressReadonlyWarnings() {
    return m_suppressReadonlyWarnings;
  }

  public void setMergeAttributes(boolean mergeAttributes) {
  }
}
