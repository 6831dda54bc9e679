package lorlara.tresos.comimporter.api.internal.parser;

import lorlara.tresos.comimporter.api.internal.parser.v1.ComParserModelAccessorV1;
import lorlara.tresos.comimporter.api.internal.parser.v2.ComParserModelAccessorV2;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for com parser model accessors on a TresosDB.
 */
public class ComParserModelAccessorFactory
{

	/**
	 * Returns all supported model accessors for the roots of the given data model.
	 * @param model given model, could be null, so that an empty list is returned
	 * @return all supported model accessors for the roots of the given data model
	 */
	public static List<IComParserModelAccessor> getModelAccessors(DataModel model)
	{
		// Roots whose factory matches no accessor version are skipped, so the list can be shorter
		// than the number of roots.
		List<IComParserModelAccessor> result = new ArrayList<IComParserModelAccessor>();
		if (model == null)
			return result;
		// A null root list is treated like an empty one.
		List<IEntity> roots = DataModelAccess.getRootsFromAutosarModel(new DCtxt(model));
		if(roots == null)
			return result;
		for (IEntity root : roots)
		{
			IComParserModelAccessor accessor = getModelAccessor(root.dbGetTresosDB());
			if (accessor != null)
				result.add(accessor);
		}
		return result;
	}

	/**
	 * Returns the supported {@link IComParserModelAccessor} for the given {@link TresosDB}.
	 * @param tresosDB given {@link TresosDB}, could be null
	 * @return the supported {@link IComParserModelAccessor} for the given {@link TresosDB}
	 */
	public static IComParserModelAccessor getModelAccessor(TresosDB tresosDB)
	{
		if (tresosDB == null)
			return null;
		ITresosDBFactory factory = tresosDB.getFactory();
		// Factories are compared by identity. Any other factory, including a different instance of
		// a similar one, yields null.
		if (factory == ComParserModelAccessorV1.FACTORY)
			return new ComParserModelAccessorV1(tresosDB);
		else if (factory == ComParserModelAccessorV2.FACTORY)
			return new ComParserModelAccessorV2(tresosDB);

		return null;
	}

}
