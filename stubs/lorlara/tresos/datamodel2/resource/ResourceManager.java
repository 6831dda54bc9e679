// Stand-in for the host tool's ResourceManager: the open resources by URI.
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceManager {

  public static final ResourceManager INSTANCE = new ResourceManager();

  private final Map<URI, AbstractResource> m_resources = new LinkedHashMap<URI, AbstractResource>();

  AbstractResource getResource(URI uri) {
    return m_resources.computeIfAbsent(uri, FileResource::new);
  }

  public void removeResource(URI uri, OperationStatus status) {
    m_resources.remove(uri);
  }

  public Collection<AbstractResource> getResources() {
    return m_resources.values();
  }
}
