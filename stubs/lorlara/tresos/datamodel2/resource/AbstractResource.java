// Stand-in for the host tool's AbstractResource: a data model read from a URI by the parser of its content type.
package lorlara.tresos.datamodel2.resource;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;

public abstract class AbstractResource extends DataModel {

  private final URI m_uri;
  private ContentType m_contentType = null;

  protected AbstractResource(URI uri) {
    m_uri = uri;
  }

  public URI getURI() {
    return m_uri;
  }

  public ContentType getContentType() {
    return m_contentType;
  }

  public void setContentType(ContentType contentType, OperationStatus status) {
    m_contentType = contentType;
  }

  /** Parses the resource with the reader of the parser factory registered for its content type. */
  public void load(DataModel schemaDataModel, Map<String, String> options, OperationStatus status) {
    try {
      IReader reader = AbstractParserFactory.getFactory(m_contentType).createReader(this);
      reader.parse(options, schemaDataModel, new NullProgressMonitor(), status);
    } catch (InvalidOperationException e) {
      status.addStatus(e.getStatus());
    }
  }
}
