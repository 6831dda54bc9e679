package lorlara.tresos.comimporter.api.internal.parser;

import lorlara.tresos.comimporter.api.INameMangler;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;

import java.util.List;

/**
 * Model accessor for com parser from TresosDB.
 */
public interface IComParserModelAccessor
{
	/**
	 * Each accessor wraps one TresosDB; the factory of that database decides which implementation
	 * is used.
	 */
	TresosDB getTresosDB();

	ITresosDBFactory getFactory();

	IEntity getFirstSystem(OperationStatus status);

	IEntity getSystem(String shortname, OperationStatus status);

	IEntity getEcuInstance(String ecuName, OperationStatus status);

	String getEcuInstancePath(IEntity ecuInstance, String projectName);

	List<String> getECUs(OperationStatus status);

	INameMangler runNameMangling(String nameSpace, String systemName, String projectName, OperationStatus status);

	/**
	 * Problems are reported through status rather than thrown, as in the other methods taking an
	 * OperationStatus.
	 */
	void createEcuExtract(String systemPath, String communicationRef, String generatedTemplatePath, String diagnosticsRef, String diagnosticID, OperationStatus status);

}
