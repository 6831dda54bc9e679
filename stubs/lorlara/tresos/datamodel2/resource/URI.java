// Stand-in for the host tool's URI: names the file of a resource.
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.lib2.util.OperationStatus;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class URI {

  private final File m_file;

  private URI(File file) {
    m_file = file;
  }

  /** @return the URI of an existing file, or null where there is no such file */
  public static URI createFileURI(File file, OperationStatus status) {
    return file.exists() ? new URI(file) : null;
  }

  public boolean isFileURI() {
    return true;
  }

  public List<File> getFiles() {
    return Collections.singletonList(m_file);
  }

  /** @return the resource of this URI, made by the resource manager on first request */
  public AbstractResource getResource(OperationStatus status) {
    return ResourceManager.INSTANCE.getResource(this);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof URI && m_file.equals(((URI) obj).m_file);
  }

  @Override
  public int hashCode() {
    return m_file.hashCode();
  }

  @Override
  public String toString() {
    return m_file.toURI().toString();
  }
}
