// Stand-in for the host tool's Version: a dotted version number such as 4.2.1.
package lorlara.tresos.lib2.util;

import java.util.Arrays;

public class Version implements Comparable<Version> {

  /** The undefined version. */
  public static final Version UNDEF = new Version("");

  private final int[] m_parts;

  /** Parses "4.2.1"; an empty or unreadable text gives the undefined version. */
  public Version(String version) {
    int[] parts;
    try {
      parts = version.isEmpty() ? new int[0] : Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray();
    } catch (NumberFormatException e) {
      parts = new int[0];
    }
    m_parts = parts;
  }

  private Version(int[] parts) {
    m_parts = parts;
  }

  public int getMajor() {
    return m_parts.length > 0 ? m_parts[0] : 0;
  }

  /** @return the version of the first two numbers, 4.2 of 4.2.1 */
  public Version getMajorMinor() {
    return new Version(Arrays.copyOf(m_parts, Math.min(2, m_parts.length)));
  }

  /** Compares number by number; missing numbers count as 0. */
  @Override
  public int compareTo(Version other) {
    for (int i = 0; i < Math.max(m_parts.length, other.m_parts.length); i++) {
      int a = i < m_parts.length ? m_parts[i] : 0;
      int b = i < other.m_parts.length ? other.m_parts[i] : 0;
      if (a != b) {
        return Integer.compare(a, b);
      }
    }
    return 0;
  }

  @Override
  public String toString() {
    if (m_parts.length == 0) {
      return "UNDEF";
    }
    StringBuilder result = new StringBuilder();
    for (int part : m_parts) {
      result.append(result.length() > 0 ? "." : "").append(part);
    }
    return result.toString();
  }
}
