package lorlara.tresos.comimporter.api.internal.parser;

import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.FileResource;
import lorlara.tresos.datamodel2.resource.URI;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.core.runtime.IProgressMonitor;

/** Test helper: a parser plug-in kept small; doParse answers its source's database, by default a new 3.x system. */
public class MiniComParser extends AbstractComParser {

  public static final ContentType CONTENT_TYPE = new ContentType("minicom", "1.0");

  private final Function<OperationStatus, TresosDB> m_source;

  public MiniComParser(AbstractResource resource) {
    this(resource, status -> new System3xBuilder().getDB());
  }

  public MiniComParser(AbstractResource resource, Function<OperationStatus, TresosDB> source) {
    super(resource);
    m_source = source;
  }

  @Override
  public TresosDB doParse(IProgressMonitor monitor, OperationStatus status) {
    return m_source.apply(status);
  }

  @Override
  protected AbstractComParserOptions createOptions(Map<String, String> options, OperationStatus status) {
    return new AbstractComParserOptions(options) {
    };
  }

  /** Names the first system of the model. */
  @Override
  protected String getSystemPath(IComParserModelAccessor accessor, OperationStatus status) {
    IEntity system = accessor.getFirstSystem(status);
    return system == null ? null : ((IIdentifiableClassEntity) system).modelGetAsPath();
  }

  /** @return a resource of CONTENT_TYPE on a new file of the name in the directory */
  public static FileResource createResource(File dir, String name) throws IOException {
    File file = new File(dir, name);
    file.createNewFile();
    FileResource resource = new FileResource(URI.createFileURI(file, OperationStatus.getOkStatus()));
    resource.setContentType(CONTENT_TYPE, OperationStatus.getOkStatus());
    return resource;
  }

  /** The parser's factory, reading CONTENT_TYPE with the default parser, or a content type with a parser of a source. */
  public static class Factory extends AbstractComParserFactory {

    private final ContentType m_contentType;
    private final Function<OperationStatus, TresosDB> m_source;

    public Factory() {
      this(CONTENT_TYPE, null);
    }

    public Factory(ContentType contentType, Function<OperationStatus, TresosDB> source) {
      m_contentType = contentType;
      m_source = source;
    }

    @Override
    public ContentType[] getSupportedContentTypes() {
      return new ContentType[] {m_contentType};
    }

    @Override
    protected AbstractComParser createParserInstance(AbstractResource resource) {
      return m_source == null ? new MiniComParser(resource) : new MiniComParser(resource, m_source);
    }
  }
}
