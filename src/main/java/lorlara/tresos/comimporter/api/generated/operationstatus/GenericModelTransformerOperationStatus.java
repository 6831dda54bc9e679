package lorlara.tresos.comimporter.api.generated.operationstatus;

import lorlara.tresos.lib2.api.log.APIOperationStatus;
import lorlara.tresos.lib2.util.IOperationStatusFactory;
import lorlara.tresos.lib2.util.ResourceHandler;
import lorlara.tresos.lib2.util.eclipse.OperationStatusRegistry;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;

/**
 * Operation status for the generic model transformer. Its codes are registered with
 * OperationStatusRegistry when the class is initialised, and its messages come from the resource
 * bundle registered in the static block.
 */
public class GenericModelTransformerOperationStatus extends APIOperationStatus
{
	/**
	 * Every code declared below starts with this prefix, from 28901 to 28911. Not every number in
	 * that range is used here.
	 */
	public static final String CODEPREFIX = "28900";
	
	/**
	 * Static initialisers run in textual order, so the bundle is registered before the code fields
	 * further down call OperationStatusRegistry.register.
	 */
	static
	{
		/* Declare resource bundle */
		ResourceHandler.registerResourceBundle("GenericModelTransformerOperationStatus", "lorlara.tresos.comimporter.api.generated.resources.OperationStatus", GenericModelTransformerOperationStatus.class.getClassLoader());
	}
	
	public static class GenericModelTransformerOperationStatusFactory implements IOperationStatusFactory<GenericModelTransformerOperationStatus>
	{
		/**
		 * The severity is looked up in the registry by code, unlike the static factory methods
		 * below, which pass a fixed severity.
		 */
		public GenericModelTransformerOperationStatus newStatus(String code, Object[] parameter)
		{
			return new GenericModelTransformerOperationStatus(code, OperationStatusRegistry.getSeverity(GenericModelTransformerOperationStatus.class, code), parameter, false);
		}
		
		/**
		 * Same as the method above, but the status carries the given timestamp.
		 */
		public GenericModelTransformerOperationStatus newStatus(String code, Object[] parameter, Date timestamp)
		{
			return new GenericModelTransformerOperationStatus(code, OperationStatusRegistry.getSeverity(GenericModelTransformerOperationStatus.class, code), parameter, false, timestamp);
		}

		public Class<GenericModelTransformerOperationStatus> getOperationStatusClass()
		{
			return GenericModelTransformerOperationStatus.class;
		}
	}
	
	/**
	 * Takes no timestamp. Callers outside the class go through the static methods or the nested
	 * factory.
	 */
	protected GenericModelTransformerOperationStatus(String code, int severity, Object[] parameter, boolean userStatus)
	{
		super(code, severity, parameter, userStatus);
	}
	
	public GenericModelTransformerOperationStatus(String code, int severity, Object[] parameter, boolean userStatus, Date timestamp)
	{
		super(code, severity, parameter, userStatus, timestamp);
	}
	
	/**
	 * Must match the bundle name used in the static registerResourceBundle call.
	 */
	public String getResourceBundleName()
	{
		return "GenericModelTransformerOperationStatus";
	}

	/**
	 * These fields are assigned in declaration order after the static block, on first use of the
	 * class. Each severity passed here must agree with the one the matching static method below
	 * hard-codes.
	 */
	public static final String CODE_SYSTEM_CONFIG_INVALID = OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "SYSTEM_CONFIG_INVALID", "28901", IStatus.ERROR);
	public static final String CODE_NO_ECU_INSTANCE_DEFINED = OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "NO_ECU_INSTANCE_DEFINED", "28902", IStatus.ERROR);
	public static final String CODE_COULD_NOT_SET_PARAMETER = OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "COULD_NOT_SET_PARAMETER", "28905", IStatus.WARNING);
	public static final String CODE_INVALID_VALUE = 	OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "INVALID_VALUE", "28908", IStatus.WARNING);
	public static final String CODE_COULD_NOT_PARSE_CUSTOM_PARAMETER = OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "COULD_NOT_PARSE_CUSTOM_PARAMETER", "28909",
			IStatus.WARNING);
	public static final String CODE_INVALID_OBJECT = OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "INVALID_OBJECT", "28910", IStatus.WARNING);
	public static final String CODE_INVALID_CONFIGURATION = OperationStatusRegistry.register(GenericModelTransformerOperationStatus.class, "INVALID_CONFIGURATION", "28911", IStatus.ERROR);

	/**
	 * Create a model transformer error IStatus saying that the system config is invalid.
	 * @return a model transformer error IStatus.
	 */
	public static final GenericModelTransformerOperationStatus SYSTEM_CONFIG_INVALID()
	{
		// The parameter array is empty but never null.
		return new GenericModelTransformerOperationStatus(CODE_SYSTEM_CONFIG_INVALID, IStatus.ERROR, new Object[] { }, false);
	}
	/**
	 * Create a model transformer error IStatus saying that no Ecu Instance is defined.
	 * @return a model transformer error IStatus.
	 */
	public static final GenericModelTransformerOperationStatus NO_ECU_INSTANCE_DEFINED()
	{
		return new GenericModelTransformerOperationStatus(CODE_NO_ECU_INSTANCE_DEFINED, IStatus.ERROR, new Object[] { }, false);
	}
	/**
	 * Create a model transformer warning IStatus saying that a parameter could not be set.
	 * @param paramName the name of the parameter that was not set.
	 * @param nodePath the path of the node the parameter belongs to.
	 * @return a model transformer warning IStatus.
	 */
	public static final GenericModelTransformerOperationStatus COULD_NOT_SET_PARAMETER(String paramName, String nodePath)
	{
		// The array order, paramName then nodePath, sets each value's position among the message
		// arguments.
		return new GenericModelTransformerOperationStatus(CODE_COULD_NOT_SET_PARAMETER, IStatus.WARNING, new Object[] {paramName, nodePath}, false);
	}
	/**
	 * Create a model transformer warning IStatus saying that a value is invalid.
	 * @param param the parameter the value belongs to.
	 * @param value the invalid value.
	 * @return a model transformer warning IStatus.
	 */
	public static final GenericModelTransformerOperationStatus INVALID_VALUE(String param, String value)
	{
		return new GenericModelTransformerOperationStatus(CODE_INVALID_VALUE, IStatus.WARNING, new Object[] {param, value}, false);
	}
	/**
	 * Create a model transformer warning IStatus saying that a custom parameter cannot be parsed.
	 * @param paramName the name of the custom parameter.
	 * @param className the class name of the custom parameter class.
	 * @param value the custom parameter value.
	 * @return a model transformer warning IStatus.
	 */
	public static final GenericModelTransformerOperationStatus COULD_NOT_PARSE_CUSTOM_PARAMETER(String paramName, String className, String value)
	{
		// The arguments stay in the order paramName, className, value.
		return new GenericModelTransformerOperationStatus(CODE_COULD_NOT_PARSE_CUSTOM_PARAMETER, IStatus.WARNING, new Object[] {paramName, className, value}, false);
	}
	/**
	 * Create a model transformer warning IStatus saying that an object is invalid.
	 * @param type the type of the invalid object.
	 * @return a model transformer warning IStatus.
	 */
	public static final GenericModelTransformerOperationStatus INVALID_OBJECT(String type)
	{
		return new GenericModelTransformerOperationStatus(CODE_INVALID_OBJECT, IStatus.WARNING, new Object[] {type}, false);
	}
	/**
	 * Create a model transformer error IStatus saying that a configuration is invalid.
	 * @return a model transformer error IStatus.
	 */
	public static final GenericModelTransformerOperationStatus INVALID_CONFIGURATION()
	{
		return new GenericModelTransformerOperationStatus(CODE_INVALID_CONFIGURATION, IStatus.ERROR, new Object[] { }, false);
	}
}
