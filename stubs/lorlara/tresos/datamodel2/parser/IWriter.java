// Stand-in for the host tool's IWriter: writes a resource.
package lorlara.tresos.datamodel2.parser;

public interface IWriter {
}
