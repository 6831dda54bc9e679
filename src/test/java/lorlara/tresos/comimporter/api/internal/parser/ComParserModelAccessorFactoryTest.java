/*
 * Checks how ComParserModelAccessorFactory turns a data model, or a single database, into parser
 * model accessors. Three databases are registered as roots of one data model. The test compares
 * the accessor classes and databases it gets back with the expected list, then tries a single
 * known database, the unknown one and null.
 */
package lorlara.tresos.comimporter.api.internal.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import lorlara.tresos.comimporter.api.internal.parser.v1.ComParserModelAccessorV1;
import lorlara.tresos.comimporter.api.internal.parser.v2.ComParserModelAccessorV2;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.tresosdb.api.model.DataModelAccess;
import lorlara.tresos.tresosdb.api.model.IEntity;
import lorlara.tresos.tresosdb.api.model.ITresosDBFactory;
import lorlara.tresos.tresosdb.api.model.TresosDB;
import lorlara.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import lorlara.tresos.tresosdb.api.model.v2.factory.TresosDBFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ComParserModelAccessorFactoryTest {

  /** One accessor per root of a known release, in the data model's order. */
  @Test
  void givesTheAccessorOfEachRoot() {
    TresosDB v2 = new TresosDB(TresosDBFactory.getInstance());
    TresosDB v1 = new TresosDB(lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory.getInstance());
    // This factory reports release 4.9.0 but reuses the v2 root type, so only the release tells it
    // apart from v2. The factory gives no accessor for it.
    TresosDB unknown = new TresosDB(new ITresosDBFactory() {
      @Override
      public Version getVersionAutosar() {
        return new Version("4.9.0");
      }

      @Override
      public Class<? extends IEntity> getRootEntityType() {
        return IAUTOSAR.class;
      }
    });
    DataModel model = new DataModel();
    DataModelAccess.setRootOfAutosarModel(v2.load(IEntity.class),
        DataModelAccess.getSystemNodeName(v2.getFactory()), new DCtxt(model));
    // It is registered between v2 and v1 under the name "B". It must drop out of the list without
    // changing the order of the other two.
    DataModelAccess.setRootOfAutosarModel(unknown.load(IEntity.class), "B", new DCtxt(model));
    DataModelAccess.setRootOfAutosarModel(v1.load(IEntity.class),
        DataModelAccess.getSystemNodeName(v1.getFactory()), new DCtxt(model));

    List<IComParserModelAccessor> accessors = ComParserModelAccessorFactory.getModelAccessors(model);
    List<Object> found = new ArrayList<>();
    for (IComParserModelAccessor accessor : accessors) {
      found.add(accessor.getClass());
      found.add(accessor.getTresosDB());
    }
    // The expected order follows registration: v2 first, then v1, each accessor class followed by
    // its database. The unknown root leaves no entry.
    assertEquals(List.of(ComParserModelAccessorV2.class, v2, ComParserModelAccessorV1.class, v1), found);
    assertSame(v2, ComParserModelAccessorFactory.getModelAccessor(v2).getTresosDB());
    assertNull(ComParserModelAccessorFactory.getModelAccessor(unknown));
    // Null input gives null for one database and an empty list for a model, as the next line
    // checks, rather than an exception.
    assertNull(ComParserModelAccessorFactory.getModelAccessor(null));
    assertEquals(List.of(), ComParserModelAccessorFactory.getModelAccessors(null));
  }
}
