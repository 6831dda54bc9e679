/*
 * Gives read and build access to a Com model held in one TresosDB; ComParserModelAccessorFactory
 * picks the implementation from the database's factory. The base parser gets one for the single
 * AUTOSAR root to work out the system path for ECU configuration import. Methods that take an
 * OperationStatus report their problems through it.
 */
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
	TresosDB getTresosDB();

	ITresosDBFactory getFactory();

	IEntity getFirstSystem(OperationStatus status);

	IEntity getSystem(String path, OperationStatus status);

	IEntity getEcuInstance(String path, OperationStatus status);

	String getEcuInstancePath(IEntity systemConfig, String ecuInstanceName);

	List<String> getECUs(OperationStatus status);

	INameMangler runNameMangling(String systemPath, String ecuInstancePath, String prefix, OperationStatus status);

	void createEcuExtract(String topLevelComposition, String system, String ecuInstance, String ecuId, String ecuSwComposition, OperationStatus status);

}
