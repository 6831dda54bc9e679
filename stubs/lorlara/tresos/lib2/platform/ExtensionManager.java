// Stand-in for the host tool's ExtensionManager: reads extensions from the plugin.xml files on the class path.
package lorlara.tresos.lib2.platform;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Without OSGi: one Eclipse extension registry filled once with every plugin.xml on the class path.
 * Executable extensions are loaded by the registry's default strategy (Class.forName).
 */
public class ExtensionManager {

  private static final Object s_token = new Object();
  private static IExtensionRegistry s_registry = null;

  private ExtensionManager() {
  }

  public static IConfigurationElement[] getConfigurationElementsForPoint(String pointId) {
    return getRegistry().getConfigurationElementsFor(pointId);
  }

  /** @return false: without OSGi every plug-in on the class path is there */
  public static boolean executableExtensionRequiresMissingOptionalPlugin(IConfigurationElement element, String attribute) {
    return false;
  }

  /** @return the unique id of the declaring extension, else namespace and element id */
  public static String getExtensionId(IConfigurationElement element) {
    String id = element.getDeclaringExtension().getUniqueIdentifier();
    return id != null ? id : element.getNamespaceIdentifier() + "." + element.getAttribute("id");
  }

  public static String getPlugInId(IConfigurationElement element) {
    return element.getContributor().getName();
  }

  private static synchronized IExtensionRegistry getRegistry() {
    if (s_registry == null) {
      s_registry = RegistryFactory.createRegistry(null, s_token, null);
      try {
        Enumeration<URL> urls = ExtensionManager.class.getClassLoader().getResources("plugin.xml");
        while (urls.hasMoreElements()) {
          URL url = urls.nextElement();
          String name = contributorName(url);
          try (InputStream in = url.openStream()) {
            s_registry.addContribution(in, ContributorFactorySimple.createContributor(name), false, name, null, s_token);
          }
        }
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    return s_registry;
  }

  /** @return the Bundle-SymbolicName of the manifest beside the plugin.xml, else the URL */
  private static String contributorName(URL pluginXml) {
    try (InputStream in = new URL(pluginXml, "META-INF/MANIFEST.MF").openStream()) {
      String name = new Manifest(in).getMainAttributes().getValue("Bundle-SymbolicName");
      if (name != null) {
        return name.split(";")[0].trim();
      }
    } catch (IOException e) {
      // no manifest beside it
    }
    return pluginXml.toString();
  }
}
