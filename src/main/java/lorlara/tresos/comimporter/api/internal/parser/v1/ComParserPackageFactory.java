/*
 * Supplies the sub-packages that parsed COM elements are placed in. Each one is created lazily
 * under a single top-level package with a fixed name and then cached, so later calls return the
 * same package. The data type package is the exception: it is looked up in an existing
 * AUTOSAR/DataTypes package rather than created.
 */
package lorlara.tresos.comimporter.api.internal.parser.v1;

import lorlara.tresos.tresosdb.api.model.v1.factory.TresosDBFactory;
import lorlara.tresos.tresosdb.api.model.v1.genericstructure.infrastructure.autosar.IARPackage;

public class ComParserPackageFactory {
	/**
	 * Cached packages, one per getter; each stays null until its getter is first called.
	 */
	private IARPackage m_clusterpkg = null;
	private IARPackage m_gatewaypkg = null;
	private IARPackage m_ecuinstancepkg = null;
	private IARPackage m_pdupkg = null;
	private IARPackage m_pdugrppkg = null;
	private IARPackage m_signalpkg = null;
	private IARPackage m_syssignalpkg = null;
	private IARPackage m_framepkg = null;
	private IARPackage m_compuMethodpkg = null;
	private IARPackage m_unitpkg = null;
	private IARPackage m_initvalpkg = null;

	/**
	 * Parent that every created package is attached to.
	 */
	private IARPackage m_topLevelPackage;

	private TresosDBFactory m_tdbFac;

	/**
	 * Short names of the created packages.
	 */
	private static final String PKG_CLUSTERS = "CLUSTERS";
	private static final String PKG_GATEWAYS = "GATEWAYS";
	private static final String PKG_ECUINSTANCES = "ECUINSTANCES";
	private static final String PKG_PDUS = "PDUS";
	private static final String PKG_IPDUGROUPS = "IPDUGROUPS";
	private static final String PKG_ISIGNALS = "ISIGNALS";
	private static final String PKG_SYSSIGNALS = "SYSSIGNALS";
	private static final String PKG_INITVALS = "INITVALS";
	private static final String PKG_FRAMES = "FRAMES";
	private static final String PKG_COMPUMETHODS = "COMPUMETHODS";
	private static final String PKG_UNITS = "UNITS";
	
	
	public ComParserPackageFactory(IARPackage topLevelPackage, TresosDBFactory tdbFac) {
		m_topLevelPackage = topLevelPackage;
		m_tdbFac = tdbFac;
	}

	/**
	 * Nothing is created here; if the AUTOSAR top-level package has no DataTypes sub-package, null
	 * is returned.
	 */
	public IARPackage getDataTypePkg() {
		return m_topLevelPackage.getAUTOSAR().getTopLevelPackages().get("AUTOSAR").
				getSubPackages().get("DataTypes");
	}
	
	/**
	 * The first call creates a package named CLUSTERS and sets the top-level package as its
	 * parent; later calls return that same instance, so clusters from several parse steps share
	 * one package.
	 */
	public IARPackage getClusterPkg() {
		if (m_clusterpkg == null) {
			m_clusterpkg = m_tdbFac.createARPackage(PKG_CLUSTERS);
			m_clusterpkg.setARPackage(m_topLevelPackage);
		}
		return m_clusterpkg;
	}

	public IARPackage getEcuInstPkg() {
		if (m_ecuinstancepkg == null) {
			m_ecuinstancepkg = m_tdbFac.createARPackage(PKG_ECUINSTANCES);
			m_ecuinstancepkg.setARPackage(m_topLevelPackage);
		}
		return m_ecuinstancepkg;
	}

	public IARPackage getFramePkg() {
		if (m_framepkg == null) {
			m_framepkg = m_tdbFac.createARPackage(PKG_FRAMES);
			m_framepkg.setARPackage(m_topLevelPackage);
		}
		return m_framepkg;
	}

	public IARPackage getCompuMethodPkg() {
		if (m_compuMethodpkg == null) {
			m_compuMethodpkg = m_tdbFac.createARPackage(PKG_COMPUMETHODS);
			m_compuMethodpkg.setARPackage(m_topLevelPackage);
		}
		return m_compuMethodpkg;
	}

	public IARPackage getUnitPkg() {
		if (m_unitpkg == null) {
			m_unitpkg = m_tdbFac.createARPackage(PKG_UNITS);
			m_unitpkg.setARPackage(m_topLevelPackage);
		}
		return m_unitpkg;
	}


	/**
	 * Follows the same lazy pattern as the other getters: one GATEWAYS package per factory
	 * instance.
	 */
	public IARPackage getGatewayPkg() {
		if (m_gatewaypkg == null) {
			m_gatewaypkg = m_tdbFac.createARPackage(PKG_GATEWAYS);
			m_gatewaypkg.setARPackage(m_topLevelPackage);
		}
		return m_gatewaypkg;
	}
	
	public IARPackage getPduPkg() {
		if (m_pdupkg == null) {
			m_pdupkg = m_tdbFac.createARPackage(PKG_PDUS);
			m_pdupkg.setARPackage(m_topLevelPackage);
		}
		return m_pdupkg;
	}

	public IARPackage getPduGrpPkg() {
		if (m_pdugrppkg == null) {
			m_pdugrppkg = m_tdbFac.createARPackage(PKG_IPDUGROUPS);
			m_pdugrppkg.setARPackage(m_topLevelPackage);
		}
		return m_pdugrppkg;
	}

	public IARPackage getISignalPkg() {
		if (m_signalpkg == null) {
			m_signalpkg = m_tdbFac.createARPackage(PKG_ISIGNALS);
			m_signalpkg.setARPackage(m_topLevelPackage);
		}
		return m_signalpkg;
	}

	public IARPackage getSysSignalPkg() {
		if (m_syssignalpkg == null) {
			m_syssignalpkg = m_tdbFac.createARPackage(PKG_SYSSIGNALS);
			m_syssignalpkg.setARPackage(m_topLevelPackage);
		}
		return m_syssignalpkg;
	}

	/**
	 * Created the first time an initial value needs a home; like every getter here, it adds its
	 * package to the model only when called, so unused categories leave no empty packages.
	 */
	public IARPackage getInitValPkg() {
		if (m_initvalpkg == null) {
			m_initvalpkg = m_tdbFac.createARPackage(PKG_INITVALS);
			m_initvalpkg.setARPackage(m_topLevelPackage);
		}
		return m_initvalpkg;
	}

}
