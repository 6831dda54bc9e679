// Stand-in for the host tool's ECUCGeneratorLegacy: the legacy generator that loads files through a legacy handler.
package lorlara.tresos.launcher2.generator;

public class ECUCGeneratorLegacy {
}
