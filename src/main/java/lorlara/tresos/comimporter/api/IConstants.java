package lorlara.tresos.comimporter.api;

/**
 * This interface provides constants for various parameters.
 * 
 */
public interface IConstants
{
   static final String PARSER_OPTION_BUFFER_ASSIGNMENT = "CanCanIfBufferAssignment";
   static final String VAL_DEFAULT_BUFFER_ASSIGNMENT = "DefaultBufAssignment";
   static final String VAL_NO_BUFFER_ASSIGNMENT = "NoBufAssignment";
   
   /**
    * Ends in an underscore, unlike the other option keys in this interface.
    */
   static final String TRANSFORMER_OPTION_CONFIG_PATH = "configPath_";
   static final String TRANSFORMER_OPTION_PREFIX = "prefix";
   
   /**
    * Option key for the AUTOSAR version.  
    */
   final static String TRANSFORMER_OPTION_TRESOSDB_VERSION_AUTOSAR = "tresosDB.System.VersionAutosar";
   
   /**
    * Option key for the meta model version.  
    */
   final static String TRANSFORMER_OPTION_TRESOSDB_VERSION_METAMODEL = "tresosDB.System.VersionMetaModel";
   
   /**
    * Option key for the mapping version.  
    */
   final static String TRANSFORMER_OPTION_TRESOSDB_VERSION_MAPPING = "tresosDB.System.VersionMapping";

}
