/*
 * Builds the error and warning statuses reported by the COM importer API. Class initialization
 * runs in textual order: the static block registers a resource bundle under the class's simple
 * name, then each CODE_ field calls OperationStatusRegistry.register with this class, a symbolic
 * name, a number and a severity. Each CODE_ field has a matching factory method that passes the
 * code, the same severity literal and its arguments as an Object array to the protected
 * constructor. The nested factory rebuilds statuses from a code alone, reading the severity back
 * from the registry, and getResourceBundleName yields the same key the bundle was registered
 * under.
 */
package lorlara.tresos.comimporter.api.internal.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

public class ComImporterAPIOperationStatus extends APIOperationStatus {

    static {
        // Placed before the CODE_ field initializers, so the bundle is registered before any code
        // is. The key is getSimpleName(), the same expression getResourceBundleName returns, so
        // renaming the class keeps both in step.
        ResourceHandler
                .registerResourceBundle(
                        ComImporterAPIOperationStatus.class.getSimpleName(),
                        "lorlara.tresos.comimporter.api.internal.generated.resources.OperationStatus",
                        ComImporterAPIOperationStatus.class.getClassLoader());
    }

    /**
     * Every number registered below lies between 27501 and 27529, just above this prefix; 27507,
     * 27509 and 27514 are not used in this class.
     */
    public static final String CODEPREFIX = "27500";

    /**
     * Each CODE_ field holds whatever register returns for its name and number, and the matching
     * factory method hands that value to the constructor as the status code.
     */
    public static final String CODE_PROJECT_NOT_FOUND = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "PROJECT_NOT_FOUND", "27501", IStatus.ERROR);

    /**
     * Creates a new instance on every call, with an empty parameter array; its ERROR severity
     * repeats the one given to register.
     */
    public static final ComImporterAPIOperationStatus PROJECT_NOT_FOUND() {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_PROJECT_NOT_FOUND, IStatus.ERROR,
                new Object[] {}, false);
    }

    public static final String CODE_ERROR_WHILE_PARSING = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "ERROR_WHILE_PARSING", "27502", IStatus.ERROR);

    /**
     * The parameter array keeps files before msg; both are plain strings, so the caller formats
     * any list of files itself.
     */
    public static final ComImporterAPIOperationStatus ERROR_WHILE_PARSING(String files, String msg) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_ERROR_WHILE_PARSING, IStatus.ERROR,
                new Object[] { files, msg }, false);
    }

    public static final String CODE_NO_ECUS_FOUND = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "NO_ECUS_FOUND", "27503", IStatus.ERROR);

    /**
     * Takes one ecu argument, unlike NO_ECU_FOUND below, which takes none and has its own code.
     */
    public static final ComImporterAPIOperationStatus NO_ECUS_FOUND(String ecu) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_NO_ECUS_FOUND, IStatus.ERROR,
                new Object[] { ecu }, false);
    }

    public static final String CODE_CLASS_NO_INSTANCEOF = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "CLASS_NO_INSTANCEOF", "27504", IStatus.ERROR);

    /**
     * Stores the Class objects themselves, not their names, with got before expected.
     */
    public static final ComImporterAPIOperationStatus CLASS_NO_INSTANCEOF(Class got, Class expected) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_CLASS_NO_INSTANCEOF,
                IStatus.ERROR, new Object[] { got, expected }, false);
    }

    public static final String CODE_ATTRIBUTEMAPPER_FAILED_LOAD = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "ATTRIBUTEMAPPER_FAILED_LOAD", "27505", IStatus.ERROR);

    /**
     * Shares the (id, plugin) parameters with ATTRIBUTEMAPPER_FAILED_INSTANTIATE; only the
     * registered code (27505 versus 27506) tells the two apart.
     */
    public static final ComImporterAPIOperationStatus ATTRIBUTEMAPPER_FAILED_LOAD(String id, String plugin) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_ATTRIBUTEMAPPER_FAILED_LOAD,
                IStatus.ERROR, new Object[] { id, plugin }, false);
    }

    public static final String CODE_ATTRIBUTEMAPPER_FAILED_INSTANTIATE = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "ATTRIBUTEMAPPER_FAILED_INSTANTIATE", "27506", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus ATTRIBUTEMAPPER_FAILED_INSTANTIATE(String id, String plugin) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_ATTRIBUTEMAPPER_FAILED_INSTANTIATE,
                IStatus.ERROR, new Object[] { id, plugin }, false);
    }

    public static final String CODE_NO_ECU_FOUND = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "NO_ECU_FOUND", "27508", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus NO_ECU_FOUND() {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_NO_ECU_FOUND, IStatus.ERROR,
                new Object[] {}, false);
    }

    public static final String CODE_PROJECT_HAS_NO_SYSTEM_MODEL = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "PROJECT_HAS_NO_SYSTEM_MODEL", "27510", IStatus.ERROR);

    /**
     * The project name is the only parameter.
     */
    public static final ComImporterAPIOperationStatus PROJECT_HAS_NO_SYSTEM_MODEL(String projectName) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_PROJECT_HAS_NO_SYSTEM_MODEL,
                IStatus.ERROR, new Object[] { projectName }, false);
    }

    public static final String CODE_PACKAGE_NAME_INVALID = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "PACKAGE_NAME_INVALID", "27511", IStatus.ERROR);

    /**
     * Takes the same single packageName argument as PACKAGE_NAME_RESERVED but carries a different
     * code.
     */
    public static final ComImporterAPIOperationStatus PACKAGE_NAME_INVALID(String packageName) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_PACKAGE_NAME_INVALID,
                IStatus.ERROR, new Object[] { packageName }, false);
    }

    public static final String CODE_PACKAGE_NAME_RESERVED = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "PACKAGE_NAME_RESERVED", "27512", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus PACKAGE_NAME_RESERVED(String packageName) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_PACKAGE_NAME_RESERVED,
                IStatus.ERROR, new Object[] { packageName }, false);
    }

    public static final String CODE_OPTIONS_MUTUALLY_EXCLUSIVE = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "OPTIONS_MUTUALLY_EXCLUSIVE", "27513", IStatus.ERROR);

    /**
     * option1 is stored before option2 in the parameter array.
     */
    public static final ComImporterAPIOperationStatus OPTIONS_MUTUALLY_EXCLUSIVE(String option1, String option2) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_OPTIONS_MUTUALLY_EXCLUSIVE,
                IStatus.ERROR, new Object[] { option1, option2 }, false);
    }

    public static final String CODE_NO_SYSTEM_FOUND = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "NO_SYSTEM_FOUND", "27515", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus NO_SYSTEM_FOUND() {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND, IStatus.ERROR,
                new Object[] {}, false);
    }

    public static final String CODE_NO_SYSTEM_FOUND_FOR_PATH = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "NO_SYSTEM_FOUND_FOR_PATH", "27516", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus NO_SYSTEM_FOUND_FOR_PATH(String systemPath) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_NO_SYSTEM_FOUND_FOR_PATH,
                IStatus.ERROR, new Object[] { systemPath }, false);
    }

    public static final String CODE_ECU_INSTANCE_DOES_NOT_MATCH_SYSTEM = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "ECU_INSTANCE_DOES_NOT_MATCH_SYSTEM", "27517", IStatus.ERROR);

    /**
     * system is stored before ecuInstance.
     */
    public static final ComImporterAPIOperationStatus ECU_INSTANCE_DOES_NOT_MATCH_SYSTEM(String system,
            String ecuInstance) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_ECU_INSTANCE_DOES_NOT_MATCH_SYSTEM,
                IStatus.ERROR, new Object[] { system, ecuInstance }, false);
    }

    public static final String CODE_INVALID_COM_IMPORTER_HOOK_ID = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "INVALID_COM_IMPORTER_HOOK_ID", "27518", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus INVALID_COM_IMPORTER_HOOK_ID(String id) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_INVALID_COM_IMPORTER_HOOK_ID,
                IStatus.ERROR, new Object[] { id }, false);
    }

    public static final String CODE_COM_IMPORTER_HOOK_NOT_AVAILABLE = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "COM_IMPORTER_HOOK_NOT_AVAILABLE", "27519", IStatus.ERROR);

    /**
     * name is stored before id.
     */
    public static final ComImporterAPIOperationStatus COM_IMPORTER_HOOK_NOT_AVAILABLE(String name, String id) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_COM_IMPORTER_HOOK_NOT_AVAILABLE,
                IStatus.ERROR, new Object[] { name, id }, false);
    }

    public static final String CODE_INVALID_PARSER = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "INVALID_PARSER", "27520", IStatus.ERROR);

    /**
     * parser is stored before file.
     */
    public static final ComImporterAPIOperationStatus INVALID_PARSER(String parser, String file) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_INVALID_PARSER, IStatus.ERROR,
                new Object[] { parser, file }, false);
    }

    public static final String CODE_FAILED_TO_CREATE_TEMP_FILE = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "FAILED_TO_CREATE_TEMP_FILE", "27521", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus FAILED_TO_CREATE_TEMP_FILE() {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_FAILED_TO_CREATE_TEMP_FILE,
                IStatus.ERROR, new Object[] {}, false);
    }

    public static final String CODE_FAILED_TO_UPGRADE_TRESOSDB = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "FAILED_TO_UPGRADE_TRESOSDB", "27522", IStatus.ERROR);

    /**
     * The error text is passed through as a single string parameter.
     */
    public static final ComImporterAPIOperationStatus FAILED_TO_UPGRADE_TRESOSDB(String error) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_FAILED_TO_UPGRADE_TRESOSDB,
                IStatus.ERROR, new Object[] { error }, false);
    }

    public static final String CODE_INVALID_ECU_EXTRACT_OPTIONS = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "INVALID_ECU_EXTRACT_OPTIONS", "27523", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus INVALID_ECU_EXTRACT_OPTIONS() {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_INVALID_ECU_EXTRACT_OPTIONS,
                IStatus.ERROR, new Object[] {}, false);
    }

    public static final String CODE_TRANSFORMER_TRESOSDB_INCOMPATIBILITY = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "TRANSFORMER_TRESOSDB_INCOMPATIBILITY", "27524", IStatus.ERROR);

    /**
     * Takes the module type as its only parameter, as CANNOT_CREATE_NAME_MANGLER does.
     */
    public static final ComImporterAPIOperationStatus TRANSFORMER_TRESOSDB_INCOMPATIBILITY(String moduleType) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_TRANSFORMER_TRESOSDB_INCOMPATIBILITY,
                IStatus.ERROR, new Object[] { moduleType }, false);
    }

    public static final String CODE_CANNOT_CREATE_NAME_MANGLER = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "CANNOT_CREATE_NAME_MANGLER", "27525", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus CANNOT_CREATE_NAME_MANGLER(String moduleType) {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_CANNOT_CREATE_NAME_MANGLER,
                IStatus.ERROR, new Object[] { moduleType }, false);
    }

    public static final String CODE_NO_ECUID_FOUND = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "NO_ECUID_FOUND", "27526", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus NO_ECUID_FOUND() {
        return new ComImporterAPIOperationStatus(ComImporterAPIOperationStatus.CODE_NO_ECUID_FOUND, IStatus.ERROR,
                new Object[] {}, false);
    }

    /**
     * This is the only registration with WARNING. The severity literal appears both here and in
     * the factory method below; the nested factory reads this registered value, so the two must
     * stay equal.
     */
    public static final String CODE_PACKAGE_NAME_TOO_LONG_FOR_ASR31 = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "PACKAGE_NAME_TOO_LONG_FOR_ASR31", "27527", IStatus.WARNING);

    public static final ComImporterAPIOperationStatus PACKAGE_NAME_TOO_LONG_FOR_ASR31(String packageName,
            int packageLength) {
        // The int is boxed explicitly so it fits the Object array: ("MyPkg", 40) gives parameters
        // {"MyPkg", Integer 40}.
        return new ComImporterAPIOperationStatus(
                ComImporterAPIOperationStatus.CODE_PACKAGE_NAME_TOO_LONG_FOR_ASR31, IStatus.WARNING, new Object[] {
                        packageName, new Integer(packageLength) }, false);
    }

    public static final String CODE_ECUC_IMPORT_MISSING_OPTION_SYSTEM = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "ECUC_IMPORT_MISSING_OPTION_SYSTEM", "27528", IStatus.ERROR);

    /**
     * No parameters; ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE below follows the same shape with its
     * own code.
     */
    public static final ComImporterAPIOperationStatus ECUC_IMPORT_MISSING_OPTION_SYSTEM() {
        return new ComImporterAPIOperationStatus(
                ComImporterAPIOperationStatus.CODE_ECUC_IMPORT_MISSING_OPTION_SYSTEM, IStatus.ERROR,
                new Object[] {}, false);
    }

    public static final String CODE_ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE = OperationStatusRegistry.register(
            ComImporterAPIOperationStatus.class, "ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE", "27529", IStatus.ERROR);

    public static final ComImporterAPIOperationStatus ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE() {
        return new ComImporterAPIOperationStatus(
                ComImporterAPIOperationStatus.CODE_ECUC_IMPORT_MISSING_OPTION_ECUINSTANCE, IStatus.ERROR,
                new Object[] {}, false);
    }

    /**
     * Recreates statuses from a code string and parameters without calling the per-code methods
     * above, taking the severity from the registry instead of a literal.
     */
    static public class ComImporterAPIOperationStatusFactory implements
            IOperationStatusFactory<ComImporterAPIOperationStatus> {

        /**
         * For CODE_PACKAGE_NAME_TOO_LONG_FOR_ASR31 with {"MyPkg", 40}, the registry lookup yields
         * WARNING. params is used as given, with no check that its length fits the code.
         */
        public ComImporterAPIOperationStatus newStatus(String code, Object[] params) {
            return new ComImporterAPIOperationStatus(code, OperationStatusRegistry.getSeverity(
                    ComImporterAPIOperationStatus.class, code), params, false);
        }

        /**
         * Same as the overload above, but keeps the supplied timestamp by going through the public
         * five-argument constructor.
         */
        public ComImporterAPIOperationStatus newStatus(String code, Object[] params, Date timestamp) {
            return new ComImporterAPIOperationStatus(code, OperationStatusRegistry.getSeverity(
                    ComImporterAPIOperationStatus.class, code), params, false, timestamp);
        }

        /**
         * Tells callers which concrete status class this factory produces.
         */
        public Class<ComImporterAPIOperationStatus> getOperationStatusClass() {
            return ComImporterAPIOperationStatus.class;
        }

    }

    /**
     * Every call inside this class passes userStatus false. Severity is whatever the caller
     * supplies and is not checked against the registry here.
     */
    protected ComImporterAPIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus) {
        super(code, severity, parameters, userStatus);
    }

    /**
     * The only caller shown is the factory's timestamp overload; the timestamp is handed straight
     * to the base class.
     */
    public ComImporterAPIOperationStatus(String code, int severity, Object[] parameters, boolean userStatus,
            Date timestamp) {
        super(code, severity, parameters, userStatus, timestamp);
    }

    /**
     * Returns the same simple-name key used in the static registration, so statuses of this class
     * resolve against that bundle.
     */
    public String getResourceBundleName() {
        return ComImporterAPIOperationStatus.class.getSimpleName();
    }
}
