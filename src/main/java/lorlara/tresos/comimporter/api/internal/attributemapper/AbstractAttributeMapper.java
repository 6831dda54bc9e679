/*
 * Base type for attribute mappers: init takes a list of files, and mapAttributes applies a tag's
 * value and domain to an entity within a context.
 */
package lorlara.tresos.comimporter.api.internal.attributemapper;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.tresosdb.api.model.IEntity;

public abstract class AbstractAttributeMapper
{
   public abstract void init(String[] files) throws APIException;
   public abstract void mapAttributes(IEntity node, String tag, DCtxt ctx, String value, String domain) throws APIException;
}
