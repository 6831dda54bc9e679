// Stand-in for the host tool's AbstractParserFactory: makes readers and writers for content types; registered by content type.
package lorlara.tresos.datamodel2.parser;

import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractParserFactory {

  private static final Map<ContentType, AbstractParserFactory> s_factories = new HashMap<ContentType, AbstractParserFactory>();

  /** Registers the factory for each content type it supports, as the platform does on start. */
  public static void register(AbstractParserFactory factory) {
    for (ContentType contentType : factory.getSupportedContentTypes()) {
      s_factories.put(contentType, factory);
    }
  }

  public static AbstractParserFactory getFactory(ContentType contentType) {
    return s_factories.get(contentType);
  }

  public abstract ContentType[] getSupportedContentTypes();

  public abstract IReader createReader(AbstractResource resource) throws InvalidOperationException;

  public abstract IWriter createWriter(AbstractResource resource) throws InvalidOperationException;

  public abstract void disposeModel(AbstractResource resource) throws InvalidOperationException;
}
