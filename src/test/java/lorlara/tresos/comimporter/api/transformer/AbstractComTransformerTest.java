/*
 * Checks the base transformer through MiniComTransformer: how it reads the instance-suffix option,
 * matches its module, answers canTransformModule and takes the current MCC from a module
 * configuration. suffixOption and config build the inputs for these checks.
 */
package lorlara.tresos.comimporter.api.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import lorlara.tresos.comimporter.options.AbstractComParserOptions;
import lorlara.tresos.comimporter.options.TransformerOptions;
import lorlara.tresos.datamodel2.api.model.DCtxt;
import lorlara.tresos.datamodel2.data.MultiConfigContainerRegistry;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.launcher2.api.module.ModuleDescription;
import lorlara.tresos.launcher2.api.project.ModuleConfiguration;
import lorlara.tresos.launcher2.module.ModuleRegistry;
import lorlara.tresos.lib2.api.log.APIOperationStatus;

import java.util.Map;

import org.junit.jupiter.api.Test;

class AbstractComTransformerTest {

  private static boolean suffixOption(MiniComTransformer transformer, Map<String, String> options) {
    // AbstractComParserOptions is abstract, so an empty anonymous subclass wraps the map.
    transformer.init(null, new TransformerOptions(new AbstractComParserOptions(options) {
    }), APIOperationStatus.getOkStatus());
    return transformer.isAddInstanceSuffixOptionSet();
  }

  private static ModuleConfiguration config(String moduleId, ContainerDataNode... nodes) {
    // The launcher ModuleConfiguration shares its simple name with the imported API one, so it is
    // written in full; the result is named Cfg and holds the nodes in the order given.
    return new ModuleConfiguration(new lorlara.tresos.launcher2.module.ModuleConfiguration("Cfg", moduleId, nodes));
  }

  @Test
  void matchesItsModuleAndReadsTheInstanceSuffixOption() {
    String id = "TrBase1";
    MiniComTransformer transformer = new MiniComTransformer(id, null);
    // Only the exact value AddInstanceSuffix turns the option on; a value in another case, or no
    // entry at all, leaves it off.
    assertTrue(suffixOption(transformer, Map.of("InstanceSuffixHandling", "AddInstanceSuffix")));
    assertFalse(suffixOption(transformer, Map.of("InstanceSuffixHandling", "addInstanceSuffix")));
    assertFalse(suffixOption(transformer, Map.of()));

    ModuleRegistry.register(id);
    assertEquals(id, transformer.getModuleDescription().getId());
    // supportsModule compares module ids: the same id gives true, another id gives false, and null
    // is rejected with IllegalArgumentException.
    assertTrue(transformer.supportsModule(new ModuleDescription(ModuleRegistry.register(id))));
    assertFalse(transformer.supportsModule(new ModuleDescription(ModuleRegistry.register(id + "Other"))));
    assertThrows(IllegalArgumentException.class, () -> transformer.supportsModule(null));

    // Any options pass by default. Overriding only the two-argument form changes the one-argument
    // answers below, so the one-argument form calls the two-argument one with the transformer's
    // own module description.
    assertTrue(transformer.canTransformModule(Map.of("k", "v")));
    MiniComTransformer narrow = new MiniComTransformer(id, null) {
      @Override
      public boolean canTransformModule(ModuleDescription moduleDesc, Map<String, String> options) {
        return moduleDesc.getId().equals(id) && options.isEmpty();
      }
    };
    assertTrue(narrow.canTransformModule(Map.of()));
    assertFalse(narrow.canTransformModule(Map.of("k", "v")));
  }

  @Test
  void currentVariantComesFromTheFirstConfigurationNode() {
    MiniComTransformer transformer = new MiniComTransformer("TrBase2", null);
    ContainerDataNode withVariant = new ContainerDataNode("WithVariant", "MODULE-CONFIGURATION");
    ContainerDataNode variant = new ContainerDataNode("Variant", "CONTAINER");
    MultiConfigContainerRegistry.setCurrentMCC(withVariant, variant);
    ContainerDataNode plain = new ContainerDataNode("Plain", "MODULE-CONFIGURATION");

    // Only the first node counts: with withVariant first the result is its registered variant, and
    // with plain first it is null even though withVariant follows.
    assertSame(variant, transformer.getCurrentMCC(config("TrBase2", withVariant, plain)).getNode());
    assertNull(transformer.getCurrentMCC(config("TrBase2", plain, withVariant)));
    assertNull(transformer.getCurrentMCC(config("TrBase2")));
    // The casts pick the ModuleConfiguration overload of getCurrentMCC here and the
    // ContainerDataNode constructor of DCtxt below, since a bare null would be ambiguous.
    assertNull(transformer.getCurrentMCC((ModuleConfiguration) null));
    assertNull(transformer.getCurrentMCC(new DCtxt((ContainerDataNode) null)));
  }
}
