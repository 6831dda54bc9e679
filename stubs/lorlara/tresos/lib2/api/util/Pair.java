// Stand-in for the host tool's Pair: two values kept together.
package lorlara.tresos.lib2.api.util;

public class Pair<A, B> {
  private final A m_first;
  private final B m_second;

  public Pair(A first, B second) {
    m_first = first;
    m_second = second;
  }

  public A getFirst() {
    return m_first;
  }

  public B getSecond() {
    return m_second;
  }

  @Override
  public String toString() {
    return "(" + m_first + ", " + m_second + ")";
  }
}
