// Stand-in for the host tool's importer IConstants: the system-model factories by model type and by AUTOSAR version prefix.
package lorlara.tresos.comimporter;

import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;

import java.util.Map;

public interface IConstants {

  /** The target model types an importer may name, each with its factory. */
  Map<String, Object> MODEL_TYPE_TO_FACTORY = Map.of(
      "tdb:3.1.0", lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory.getInstance(),
      "tdb:4.2.1", lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance());

  /** The factory of each AUTOSAR major.minor version. */
  Map<String, ITresosDBFactory> VERSION_PREFIX_TO_FACTORY = Map.of(
      "3.0", lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory.getInstance(),
      "3.1", lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory.getInstance(),
      "3.2", lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory.getInstance(),
      "4.0", lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance(),
      "4.1", lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance(),
      "4.2", lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance(),
      "4.3", lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance(),
      "4.4", lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory.getInstance());
}
