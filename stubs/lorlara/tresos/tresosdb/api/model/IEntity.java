// Stand-in for the host tool's IEntity: the base of every system-model type, answered by TresosDB's generic entity.
package lorlara.tresos.tresosdb.api.model;

public interface IEntity {

  TresosDB dbGetTresosDB();

  ITresosDBFactory dbGetFactory();

  Class<? extends IEntity> getClassType();

  String getCustomAttribute(String name);

  /** Merge flags of the legacy system-model merge. */
  final class MergeFlags implements IMergeOptions {
    private final String m_name;

    public MergeFlags(String name) {
      m_name = name;
    }

    @Override
    public String toString() {
      return m_name;
    }
  }
}
