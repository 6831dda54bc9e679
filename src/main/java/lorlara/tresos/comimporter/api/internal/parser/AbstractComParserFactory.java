/*
 * Hands Com resources to a parser built by the subclass and later takes their models apart again.
 * createReader passes a resource to createParserInstance only when it is a FileResource whose
 * content type is in getSupportedContentTypes, and returns null otherwise. No writer is offered.
 * disposeModel visits every AUTOSAR root in the resource's data model, removes its system node,
 * then closes the database behind it.
 */
package lorlara.tresos.comimporter.api.internal.parser;

import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.parser.AbstractParserFactory;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.FileResource;
import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Abstract base parser factory for all Com parser.
 */
public abstract class AbstractComParserFactory extends AbstractParserFactory
{

	public IReader createReader(AbstractResource resource) throws InvalidOperationException
	{
		if( !(resource instanceof FileResource) )
			return null;
		
		// Both checks return null rather than throwing, so an unsupported resource simply gets no
		// reader.
		if( !Arrays.contains(getSupportedContentTypes(), resource.getContentType()) )
			return null;

		return createParserInstance(resource);
	}

	/**
	 * Called only after both checks pass, so implementations receive a FileResource with a
	 * supported content type.
	 */
	protected abstract AbstractComParser createParserInstance(AbstractResource resource) throws InvalidOperationException;
	
	public IWriter createWriter(AbstractResource resource) throws InvalidOperationException
	{
		return null;
	}

	public void disposeModel(AbstractResource resource) throws InvalidOperationException
	{
		if(resource == null)
			throw new IllegalArgumentException("resource must not be null");
		// remove all AUTOSAR roots from the data model and close their databases
		DCtxt ctxt = new DCtxt(resource);
		APIOperationStatus status = APIOperationStatus.getOkStatus();
		// One status object is shared by all roots; the first failed removal throws before that
		// root's database is closed and before later roots are visited.
		for (IEntity root : DataModelAccess.getRootsFromAutosarModel(ctxt))
		{
			DataModelAccess.remove(ctxt, root.getClassType(), DataModelAccess.getSystemNodeName(root.dbGetFactory()), new NullProgressMonitor(), status);
			if(!status.isOk())
				throw new InvalidOperationException(status);
			// The database is closed only after its node has left the data model.
			TresosDB tresosDB = root.dbGetTresosDB();
			if(tresosDB != null)
			{
				tresosDB.close();
			}
		}
	}

}
