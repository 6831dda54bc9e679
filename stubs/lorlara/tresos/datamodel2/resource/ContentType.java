// Stand-in for the host tool's ContentType: the type and version of a resource's content, such as tdb 4.2.1.
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.lib2.util.Version;

import java.util.Objects;

public class ContentType {

  private final String m_type;
  private final String m_version;

  public ContentType(String type, String version) {
    m_type = type;
    m_version = version;
  }

  public String getType() {
    return m_type;
  }

  public String getVersion() {
    return m_version;
  }

  /** @return the version as a number, undefined where there is none */
  public Version getVersionNumber() {
    return m_version == null ? Version.UNDEF : new Version(m_version);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ContentType && m_type.equals(((ContentType) obj).m_type)
        && Objects.equals(m_version, ((ContentType) obj).m_version);
  }

  @Override
  public int hashCode() {
    return Objects.hash(m_type, m_version);
  }

  @Override
  public String toString() {
    return m_version == null ? m_type : m_type + ":" + m_version;
  }
}
