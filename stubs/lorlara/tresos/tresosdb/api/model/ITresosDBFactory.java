// Stand-in for the host tool's ITresosDBFactory: makes the entities of one AUTOSAR release.
package lorlara.tresos.tresosdb.api.model;

import lorlara.tresos.lib2.util.Version;

import java.util.Map;

public interface ITresosDBFactory {

  Version getVersionAutosar();

  Class<? extends IEntity> getRootEntityType();

  /** Creates an entity of the model type with the short name, or none where the name is null. */
  default <T extends IEntity> T create(Class<T> type, String shortName) {
    T entity = TresosDB.Entity.create(this, type);
    if (shortName != null) {
      set(entity, "ShortName", shortName);
    }
    return entity;
  }

  /** Creates an entity and puts it by its short name into the map property of the parent. */
  @SuppressWarnings("unchecked")
  default <T extends IEntity> T create(Class<T> type, String shortName, IEntity parent, String property) {
    T entity = create(type, shortName);
    ((Map<String, Object>) TresosDB.Entity.of(parent).invoke(parent, getter(parent, property), null)).put(shortName, entity);
    return entity;
  }

  /** Sets a property of an entity, the one generic way to build input; returns the entity. */
  default <T extends IEntity> T set(T entity, String property, Object value) {
    TresosDB.Entity.of(entity).getProperties().put(property, value);
    return entity;
  }

  private static java.lang.reflect.Method getter(IEntity parent, String property) {
    try {
      return parent.getClass().getMethod("get" + property);
    } catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
