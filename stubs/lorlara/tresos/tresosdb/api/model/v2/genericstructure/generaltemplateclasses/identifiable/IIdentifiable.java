// Stand-in for the host tool's IIdentifiable: the base of named model elements.
package lorlara.tresos.tresosdb.api.model.v2.genericstructure.generaltemplateclasses.identifiable;

public interface IIdentifiable extends IReferrable {
}
