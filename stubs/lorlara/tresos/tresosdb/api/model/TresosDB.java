// Stand-in for the host tool's TresosDB: the system-model database, holding one AUTOSAR root of generic entities.
package lorlara.tresos.tresosdb.api.model;

import lorlara.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.internal.generated.operationstatus.TresosDBOperationStatus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

public class TresosDB {

  private final ITresosDBFactory m_factory;
  private IEntity m_root = null;
  private boolean m_closed = false;

  public TresosDB(ITresosDBFactory factory) {
    m_factory = factory;
  }

  public ITresosDBFactory getFactory() {
    return m_factory;
  }

  /** @return the AUTOSAR root of this database if it is of the given type, else null */
  public <T extends IEntity> T load(Class<T> type) {
    if (m_root == null) {
      m_root = Entity.create(m_factory, m_factory.getRootEntityType());
      Entity.of(m_root).m_db = this;
    }
    return type.isInstance(m_root) ? type.cast(m_root) : null;
  }

  public void close() {
    m_closed = true;
  }

  public boolean isClosed() {
    return m_closed;
  }

  /** Only upgrades to a newer AUTOSAR release are possible. */
  public boolean canUpgradeTo(ITresosDBFactory factory) {
    return m_factory.getVersionAutosar().compareTo(factory.getVersionAutosar()) < 0;
  }

  /** @return a new, empty database of the target factory; the model is not converted */
  public static TresosDB upgrade(TresosDB source, ITresosDBFactory factory, IProgressMonitor monitor,
      OperationStatus status) {
    if (!source.canUpgradeTo(factory)) {
      status.addStatus(TresosDBOperationStatus.NO_MIGRATION_PATH(
          source.getFactory().getVersionAutosar().toString(), factory.getVersionAutosar().toString()));
      return null;
    }
    return new TresosDB(factory);
  }

  /**
   * The generic entity: implements any model interface over a property map. getX() reads property
   * X (collections and maps are live and kept), isXValid() tells whether X is set, isX() reads a
   * flag, setX(v) sets X; setARPackage(p) also puts the entity into p's sub-packages. An entity put
   * into a map property of another belongs to it; its AUTOSAR path and database follow that chain,
   * and an unset getter of an entity type answers the nearest holder of that type (the package of
   * an element, the AUTOSAR root of a package).
   */
  public static final class Entity implements InvocationHandler {

    private final ITresosDBFactory m_factory;
    private final Class<? extends IEntity> m_type;
    private final Map<String, Object> m_properties = new LinkedHashMap<String, Object>();
    private Object m_owner = null;
    private TresosDB m_db = null;

    private Entity(ITresosDBFactory factory, Class<? extends IEntity> type) {
      m_factory = factory;
      m_type = type;
    }

    public static <T extends IEntity> T create(ITresosDBFactory factory, Class<T> type) {
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(),
          new Class<?>[] {type, IIdentifiableClassEntity.class}, new Entity(factory, type)));
    }

    public static Entity of(Object entity) {
      return (Entity) Proxy.getInvocationHandler(entity);
    }

    public static boolean isEntity(Object value) {
      return value != null && Proxy.isProxyClass(value.getClass())
          && Proxy.getInvocationHandler(value) instanceof Entity;
    }

    public Map<String, Object> getProperties() {
      return m_properties;
    }

    /** @return the entities held in the map properties of this entity, by key */
    public List<Map.Entry<?, ?>> getContained() {
      List<Map.Entry<?, ?>> result = new ArrayList<Map.Entry<?, ?>>();
      for (Object value : m_properties.values()) {
        if (value instanceof Map) {
          result.addAll(((Map<?, ?>) value).entrySet());
        }
      }
      return result;
    }

    /** Moves over what the source holds in its map properties; entries of one key and type merge. */
    @SuppressWarnings("unchecked")
    void merge(Object target, Object source) {
      for (Map.Entry<String, Object> property : of(source).m_properties.entrySet()) {
        if (!(property.getValue() instanceof Map)) {
          m_properties.putIfAbsent(property.getKey(), property.getValue());
          continue;
        }
        Map<Object, Object> into = (Map<Object, Object>) m_properties.computeIfAbsent(property.getKey(),
            key -> new OwningMap(target));
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) property.getValue()).entrySet()) {
          Object existing = into.get(entry.getKey());
          Object value = entry.getValue();
          if (isEntity(existing) && isEntity(value) && of(existing).m_type == of(value).m_type) {
            of(existing).merge(existing, value);
          } else if (existing == null) {
            if (isEntity(value)) {
              of(value).m_owner = target;
            }
            into.put(entry.getKey(), value);
          }
        }
      }
    }

    private String getAsPath() {
      if (m_owner == null) {
        return "";
      }
      return of(m_owner).getAsPath() + "/" + m_properties.get("ShortName");
    }

    private TresosDB getDB() {
      return m_owner == null ? m_db : of(m_owner).getDB();
    }

    /** @return the nearest entity of the type that holds this one, as the unset value of a getter */
    private Object getHolder(Class<?> type) {
      for (Object owner = m_owner; owner != null; owner = of(owner).m_owner) {
        if (type.isInstance(owner)) {
          return owner;
        }
      }
      return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object proxy, Method method, Object[] args) {
      String name = method.getName();
      int count = args == null ? 0 : args.length;
      switch (name) {
        case "equals":
          return proxy == args[0];
        case "hashCode":
          return System.identityHashCode(proxy);
        case "toString":
          return m_type.getSimpleName() + " " + getAsPath();
        case "dbGetTresosDB":
          return getDB();
        case "dbGetFactory":
          return m_factory;
        case "getClassType":
          return m_type;
        case "getCustomAttribute":
          Map<?, ?> attributes = (Map<?, ?>) m_properties.get("CustomAttributes");
          return attributes == null ? null : attributes.get(args[0]);
        case "modelGetAsPath":
          return getAsPath();
        default:
          break;
      }
      if (name.startsWith("set") && count == 1) {
        m_properties.put(name.substring(3), args[0]);
        if (name.equals("setARPackage") && isEntity(args[0])) {
          ((Map<Object, Object>) of(args[0]).get(args[0], "SubPackages", Map.class))
              .put(m_properties.get("ShortName"), proxy);
        }
        return null;
      }
      if (name.startsWith("is") && name.endsWith("Valid") && count == 0) {
        return m_properties.get(name.substring(2, name.length() - 5)) != null;
      }
      if (name.startsWith("is") && count == 0) {
        return Boolean.TRUE.equals(m_properties.get(name.substring(2)));
      }
      if (name.startsWith("get") && count == 0) {
        return get(proxy, name.substring(3), method.getReturnType());
      }
      throw new UnsupportedOperationException(m_type.getSimpleName() + "." + name);
    }

    private Object get(Object proxy, String property, Class<?> type) {
      Object value = m_properties.get(property);
      if (value == null) {
        if (Map.class.isAssignableFrom(type)) {
          value = new OwningMap(proxy);
        } else if (Set.class.isAssignableFrom(type)) {
          value = new LinkedHashSet<Object>();
        } else if (Collection.class.isAssignableFrom(type)) {
          value = new ArrayList<Object>();
        } else if (type == long.class) {
          return 0L;
        } else if (type == int.class) {
          return 0;
        } else if (type == boolean.class) {
          return false;
        } else {
          return getHolder(type);
        }
        m_properties.put(property, value);
      }
      return value;
    }
  }

  /** A map property: an entity put into it belongs to the map's entity unless it belongs to one already. */
  private static final class OwningMap extends LinkedHashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    private final transient Object m_owner;

    OwningMap(Object owner) {
      m_owner = owner;
    }

    @Override
    public Object put(Object key, Object value) {
      if (Entity.isEntity(value) && Entity.of(value).m_owner == null) {
        Entity.of(value).m_owner = m_owner;
      }
      return super.put(key, value);
    }
  }
}
