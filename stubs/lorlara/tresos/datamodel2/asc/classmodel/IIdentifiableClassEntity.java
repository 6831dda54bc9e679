// Stand-in for the host tool's IIdentifiableClassEntity: an entity that knows its AUTOSAR path.
package lorlara.tresos.datamodel2.asc.classmodel;

public interface IIdentifiableClassEntity {

  /** @return the AUTOSAR path of the entity, like /Pkg/Sub/Name */
  String modelGetAsPath();
}
