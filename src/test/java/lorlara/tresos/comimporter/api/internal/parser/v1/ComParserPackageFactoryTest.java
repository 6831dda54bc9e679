/*
 * Checks that ComParserPackageFactory, given an owner package and F, creates one sub-package per
 * category under that owner on first request and returns the same package later. It also checks
 * that an existing AUTOSAR/DataTypes package is found rather than created. An ECU placed in the
 * created ECU-instance package must then be reachable by path through the v1 accessor.
 */
package lorlara.tresos.comimporter.api.internal.parser.v1;

import static lorlara.tresos.comimporter.api.collector.asr30.Asr30System.F;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import lorlara.tresos.comimporter.api.collector.asr30.Asr30System;
import lorlara.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;
import lorlara.tresos.tresosdb.api.model.v1.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class ComParserPackageFactoryTest {

  @Test
  void createsEachCategoryPackageOnceUnderTheTopLevelPackage() {
    Asr30System s = new Asr30System();
    // getDataTypePkg must return this DataTypes package under a top-level AUTOSAR package, not a
    // new one under Pkg.
    IARPackage autosar = F.create(IARPackage.class, "AUTOSAR", s.m_root, "TopLevelPackages");
    IARPackage dataTypes = F.create(IARPackage.class, "DataTypes", autosar, "SubPackages");
    ComParserPackageFactory factory = new ComParserPackageFactory(s.m_pkg, F);
    List<Supplier<IARPackage>> getters = List.of(factory::getClusterPkg, factory::getEcuInstPkg, factory::getFramePkg,
        factory::getCompuMethodPkg, factory::getUnitPkg, factory::getGatewayPkg, factory::getPduPkg, factory::getPduGrpPkg,
        factory::getISignalPkg, factory::getSysSignalPkg, factory::getInitValPkg);
    // The names are paired by index with the getters, so the two lists must keep the same order.
    List<String> names = List.of("CLUSTERS", "ECUINSTANCES", "FRAMES", "COMPUMETHODS", "UNITS", "GATEWAYS", "PDUS",
        "IPDUGROUPS", "ISIGNALS", "SYSSIGNALS", "INITVALS");

    for (int i = 0; i < getters.size(); i++) {
      IARPackage pkg = getters.get(i).get();
      assertSame(pkg, s.m_pkg.getSubPackages().get(names.get(i)));
      assertEquals("/Pkg/" + names.get(i), ((IIdentifiableClassEntity) pkg).modelGetAsPath());
      // A second call gives the same package, so each category is created only once.
      assertSame(pkg, getters.get(i).get());
    }
    assertSame(dataTypes, factory.getDataTypePkg());

    IEcuInstance gw = F.create(IEcuInstance.class, "Gw", factory.getEcuInstPkg(), "EcuInstances");
    // This shows the created package sits in the model where a path lookup finds its contents.
    assertSame(gw, new ComParserModelAccessorV1(s.m_db).getEcuInstance("/Pkg/ECUINSTANCES/Gw", OperationStatus.getOkStatus()));
  }
}
