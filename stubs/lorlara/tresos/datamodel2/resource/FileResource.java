// Stand-in for the host tool's FileResource: a resource read from a file.
package lorlara.tresos.datamodel2.resource;

public class FileResource extends AbstractResource {

  public FileResource(URI uri) {
    super(uri);
  }
}
