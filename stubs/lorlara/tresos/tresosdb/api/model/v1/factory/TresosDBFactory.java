// Stand-in for the host tool's TresosDBFactory of AUTOSAR 3.x: creates the generic entities of that release.
package lorlara.tresos.tresosdb.api.model.v1.factory;

import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IAUTOSAR;

public class TresosDBFactory implements ITresosDBFactory {

  private static final TresosDBFactory s_instance = new TresosDBFactory();

  private static final Version VERSION = new Version("3.1.0");

  private TresosDBFactory() {
  }

  public static TresosDBFactory getInstance() {
    return s_instance;
  }

  @Override
  public Version getVersionAutosar() {
    return VERSION;
  }

  @Override
  public Class<? extends IEntity> getRootEntityType() {
    return IAUTOSAR.class;
  }

  public IARPackage createARPackage(String shortName) {
    return create(IARPackage.class, shortName);
  }
}
