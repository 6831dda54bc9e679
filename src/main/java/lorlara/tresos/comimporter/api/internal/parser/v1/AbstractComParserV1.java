/*
 * Serves as the base for AUTOSAR 3.x parsers: it hands the old resource to the shared parser base
 * and gives subclasses one shared TresosDB factory instance.
 */
package lorlara.tresos.comimporter.api.internal.parser.v1;

import lorlara.tresos.comimporter.api.internal.parser.AbstractComParser;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;

import java.util.Map;

/**
 * Abstract Parser Super Class for AUTOSAR 3.x parser.
 */
public abstract class AbstractComParserV1 extends AbstractComParser {

	protected static final TresosDBFactory FACTORY = TresosDBFactory.getInstance();

	public AbstractComParserV1(AbstractResource old) {
		super(old);
	}

	/**
	 * Checks every package at this level for a system before descending, so a system in a
	 * top-level package wins over one in any sub-package; returns null when none exists.
	 */
	private IEntity getFirstSystem(Map<String, ? extends IARPackage> asrPackages) {
		for (IARPackage asrPackage : asrPackages.values()) {
			if (!asrPackage.getSystems().isEmpty()) {
				return asrPackage.getSystems().values().iterator().next();
			}
		}
		for (IARPackage asrPackage : asrPackages.values()) {
			IEntity subPackageSys = getFirstSystem(asrPackage.getSubPackages());
			if (subPackageSys != null)
				return subPackageSys;
		}
		return null;
	}
}
