/*
 * Defines localized message accessors for the COM importer API, all backed by one resource bundle
 * that the static initializer registers with ResourceHandler. Each message comes as a trio: an
 * accessor calling NLS.getLocalizedMessage, a NONLS_ twin calling NLS.getMessage with the same key
 * and arguments, and an ID_ constant holding the key. Every lookup passes the bundle key and this
 * class's loader, matching the registration. The DUMMY helpers only turn their arguments into
 * text.
 */
package lorlara.tresos.comimporter.api.internal.generated.nls;

import lorlara.tresos.lib2.nls.NLS;
import lorlara.tresos.lib2.util.ResourceHandler;

public class ComImporterAPINLS extends NLS {

    /**
     * Key under which the bundle is registered; every accessor passes this same key, so it must
     * match the first argument of the registration in the static block.
     */
    private static final String RESOURCE_BUNDLE = "ComImporterAPINLS";

    static {
        // Runs once when the class initializes, which happens before any static accessor can
        // execute, so the bundle is already known when the first lookup is made.
        ResourceHandler
                .registerResourceBundle(
                        ComImporterAPINLS.RESOURCE_BUNDLE,
                        "lorlara.tresos.comimporter.api.internal.generated.resources.ComImporterAPINLS",
                        ComImporterAPINLS.class.getClassLoader());
    }

    /**
     * The single substitution argument is wrapped in an Object array; the NONLS_ variant below
     * builds the same array.
     */
    public static final String MSG_FAILED_INSTANTIATE(String className) {
        return NLS.getLocalizedMessage(ComImporterAPINLS.RESOURCE_BUNDLE, ComImporterAPINLS.class.getClassLoader(),
                ComImporterAPINLS.ID_MSG_FAILED_INSTANTIATE, new Object[] { className });
    }

    public static final String NONLS_MSG_FAILED_INSTANTIATE(String className) {
        return NLS.getMessage(ComImporterAPINLS.RESOURCE_BUNDLE, ComImporterAPINLS.class.getClassLoader(),
                ComImporterAPINLS.ID_MSG_FAILED_INSTANTIATE, new Object[] { className });
    }

    /**
     * Declared after the methods that use it, which is harmless because a static final String
     * initialized with a literal is a compile-time constant.
     */
    public static final String ID_MSG_FAILED_INSTANTIATE = "MSG_FAILED_INSTANTIATE";

    public static final String INTERNAL_ERROR() {
        return NLS.getLocalizedMessage(ComImporterAPINLS.RESOURCE_BUNDLE, ComImporterAPINLS.class.getClassLoader(),
                ComImporterAPINLS.ID_INTERNAL_ERROR, new Object[] {});
    }

    public static final String NONLS_INTERNAL_ERROR() {
        return NLS.getMessage(ComImporterAPINLS.RESOURCE_BUNDLE, ComImporterAPINLS.class.getClassLoader(),
                ComImporterAPINLS.ID_INTERNAL_ERROR, new Object[] {});
    }

    public static final String ID_INTERNAL_ERROR = "INTERNAL_ERROR";

    public static final String DESC_OPTION_ATPSPLITABLE_MERGE() {
        return NLS.getLocalizedMessage(ComImporterAPINLS.RESOURCE_BUNDLE, ComImporterAPINLS.class.getClassLoader(),
                ComImporterAPINLS.ID_DESC_OPTION_ATPSPLITABLE_MERGE, new Object[] {});
    }

    public static final String NONLS_DESC_OPTION_ATPSPLITABLE_MERGE() {
        return NLS.getMessage(ComImporterAPINLS.RESOURCE_BUNDLE, ComImporterAPINLS.class.getClassLoader(),
                ComImporterAPINLS.ID_DESC_OPTION_ATPSPLITABLE_MERGE, new Object[] {});
    }

    public static final String ID_DESC_OPTION_ATPSPLITABLE_MERGE = "DESC_OPTION_ATPSPLITABLE_MERGE";

    /**
     * Returns the string form of a single argument.
     * 
     * @param arg
     *            the argument, i.e. any object
     * @return always {@code arg.toString()}
     */
    public static final String DUMMY(Object arg) {
        // Throws NullPointerException when arg is null. A call with exactly one argument binds to
        // this overload rather than the varargs one.
        return arg.toString();
    }

    /**
     * Returns the string forms of all arguments.
     * 
     * @param args
     *            variable number of arguments
     * @return a string version of {@code arg0, arg1, ...} comma separated
     */
    public static final String DUMMY(Object... args) {
        // Joins with ", ": for ("a", 1, 'b') the result is "a, 1, b"; an empty array gives ""; any
        // null element throws NullPointerException.
        StringBuffer result = new StringBuffer();
        if (args.length > 0) {
            result.append(args[0].toString());
            for (int i = 1; i < args.length; i++) {
                result.append(", ");
                result.append(args[i].toString());
            }
        }
        return result.toString();
    }

}
