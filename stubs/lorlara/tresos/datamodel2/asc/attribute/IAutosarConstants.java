// Stand-in for the host tool's IAutosarConstants: node type names.
package lorlara.tresos.datamodel2.asc.attribute;

public interface IAutosarConstants {

  String TYPE_DATA_MODULE_CONFIGURATION = "MODULE-CONFIGURATION";
}
