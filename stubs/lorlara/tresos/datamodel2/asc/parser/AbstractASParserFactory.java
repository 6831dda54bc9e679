// Stand-in for the host tool's AbstractASParserFactory: the base of AUTOSAR file parsers, with their content types.
package lorlara.tresos.datamodel2.asc.parser;

import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.resource.ContentType;

public abstract class AbstractASParserFactory extends AbstractParserFactory {

  public static final ContentType CONTENT_TYPE_AUTOSAR_30 = new ContentType("autosar", "3.0");
}
