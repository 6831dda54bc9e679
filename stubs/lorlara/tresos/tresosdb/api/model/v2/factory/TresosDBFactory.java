// Stand-in for the host tool's TresosDBFactory of AUTOSAR 4.x: creates the generic entities of that release.
package lorlara.tresos.tresosdb.api.model.v2.factory;

import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;

public class TresosDBFactory implements ITresosDBFactory {

  private static final TresosDBFactory s_instance = new TresosDBFactory();

  private static final Version VERSION = new Version("4.2.1");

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
}
