/*
 * Finds attribute mapper contributions on an Eclipse extension point, groups them by content type,
 * and keeps created mapper instances per pair of project name and importer name. The extension
 * registry is read into a static map on the first call that needs it, and later calls reuse that
 * map. registerAllMapperInstances must run for a project and importer before getMappers or
 * initializeMappers can see any instances for that pair. unregisterMapperInstances drops every
 * instance held for the pair.
 */
package lorlara.tresos.comimporter.api.internal.attributemapper;

import lorlara.tresos.comimporter.api.internal.generated.operationstatus.ComImporterAPIOperationStatus;
import lorlara.tresos.lib2.api.log.APIException;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.generated.operationstatus.PlatformOperationStatus;
import lorlara.tresos.lib2.platform.ExtensionManager;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;

public class AttributeMapperRegistry
{
   /**
    * Each element on this point gives an id, a contentType and a mapperclass attribute that names
    * the class to instantiate.
    */
   private static final String ATTRIBUTE_MAPPER_EXTENSION_POINT = "lorlara.tresos.comimporter.api.plugin.attributemapper";
   private static final String TAG_MAPPERCLASS = "mapperclass";
   private static final String ATTR_ID = "id";
   private static final String ATTR_CONTENT_TYPE = "contentType";
   
   /**
    * Null until loadRegistrations first runs; it then maps each content type to its registrations,
    * in the order the extension registry returned them.
    */
   private static HashMap<String, Vector<AttributeMapperRegistry>> s_attributeMapperRegistry = null;

   /**
    * The inner map is keyed by registration id, so each mapper is created at most once per project
    * and importer.
    */
   private static HashMap<MapperKey, HashMap<String, AbstractAttributeMapper>> s_mapperInstances = new HashMap<MapperKey, HashMap<String,AbstractAttributeMapper>>();
   
   private String m_id = null;
   private IConfigurationElement m_mapperTag = null;
   
   /**
    * A content type with no registrations does nothing.
    */
   public static void registerAllMapperInstances(String contentType, String projectName, String importerName, OperationStatus status)
   {
      loadRegistrations();
      
      Vector<AttributeMapperRegistry> regs = s_attributeMapperRegistry.get(contentType);
      if (regs == null)
      {
         return;
      }
      
      for (AttributeMapperRegistry reg : regs)
      {
         registerMapperInstance(reg, projectName, importerName, status);
         // Stops at the first registration whose creation leaves status not OK, so later
         // registrations are not created.
         if (!status.isOk())
         {
            return;
         }
      }
   }
   
   /**
    * Because the whole inner map is removed, the next registration for the same pair creates fresh
    * instances.
    */
   public static void unregisterMapperInstances(String projectName, String importerName, OperationStatus status)
   {
      // A new key finds the stored entry because MapperKey compares by value.
      MapperKey key = new MapperKey(projectName, importerName);
      s_mapperInstances.remove(key);
   }
   
   private static void registerMapperInstance(AttributeMapperRegistry reg, String projectName, String importerName, OperationStatus status)
   {
      HashMap<String, AbstractAttributeMapper> mappers = s_mapperInstances.get(new MapperKey(projectName, importerName));
      if (mappers != null)
      {
         // An id that is already registered keeps its existing instance, so repeated calls do not
         // replace it.
         if (mappers.keySet().contains(reg.getId()))
         {
            return;
         }
      }
      
      // The inner map is stored before creation is tried, so a failed creation can leave an empty
      // map, and getMappers then returns an empty collection rather than null.
      if (mappers == null)
      {
         mappers = new HashMap<String, AbstractAttributeMapper>();
         MapperKey key = new MapperKey(projectName, importerName);
         s_mapperInstances.put(key, mappers);
      }
      
      AbstractAttributeMapper mapper = reg.createAttributeMapper(status);
      if (!status.isOk())
      {
         return;
      }
      
      mappers.put(reg.getId(), mapper);
   }
   
   /**
    * Returns null only when nothing was ever registered for the pair; otherwise it returns the
    * HashMap's live values view, so later registrations and removals show through it.
    */
   public static Collection<AbstractAttributeMapper> getMappers(String projectName, String importerName)
   {
      loadRegistrations();
      
      HashMap<String, AbstractAttributeMapper> mappers = s_mapperInstances.get(new MapperKey(projectName, importerName));
      
      if (mappers == null)
      {
         return null;
      }
      
      return mappers.values();
   }
   
   /**
    * Runs init in HashMap iteration order, not registration order; the first APIException stops
    * the loop, and any mappers left are not initialized.
    */
   public static void initializeMappers(String projectName, String importerId, String[] files) throws APIException
   {
      loadRegistrations();
      
      HashMap<String, AbstractAttributeMapper> mappers = s_mapperInstances.get(new MapperKey(projectName, importerId));
      
      if (mappers == null)
      {
         return;
      }
      
      Iterator<AbstractAttributeMapper> i = mappers.values().iterator();
      while (i.hasNext())
      {
         AbstractAttributeMapper mapper = i.next();
         mapper.init(files);
      }
   }
   
   private static void loadRegistrations()
   {
      if (s_attributeMapperRegistry != null)
      {
         return;
      }
      // The map is assigned before the loop, so every later call returns at the first check.
      s_attributeMapperRegistry = new HashMap<String, Vector<AttributeMapperRegistry>>();
      // Lives only during this load and records which contributor supplied each accepted id, for
      // the duplicate message.
      Map<String, IContributor> idToContributor = new HashMap<String, IContributor>();
      
      IConfigurationElement[] elements = ExtensionManager.getConfigurationElementsForPoint(ATTRIBUTE_MAPPER_EXTENSION_POINT);
      for (IConfigurationElement element : elements)
      {
         String id = element.getAttribute(ATTR_ID);
         String contentType = element.getAttribute(ATTR_CONTENT_TYPE);
         
         // An element with no contentType attribute is grouped under the HashMap null key.
         Vector<AttributeMapperRegistry> regs = s_attributeMapperRegistry.get(contentType);
         if (regs == null)
         {
            regs = new Vector<AttributeMapperRegistry>();
            s_attributeMapperRegistry.put(contentType, regs);
         }
         
         // Duplicates are checked only within one content type, so an id such as "a" under two
         // different content types is accepted both times.
         if (containsId(regs, id))  
         {
            // The first element with an id wins; later elements with the same id are logged and
            // skipped.
            ErrorLog.INSTANCE.log(PlatformOperationStatus.DUPLICATE_ID(idToContributor.get(id), element.getContributor(), "Attribute Mapper", id, ATTRIBUTE_MAPPER_EXTENSION_POINT));
         }
         else
         {
            AttributeMapperRegistry reg = new AttributeMapperRegistry(id, contentType, element);
            // A registration whose class needs a missing optional plug-in is dropped without being
            // recorded, so a later element with the same id is accepted rather than reported.
            if (!reg.hasUnresolvedOptionalDependency())
            {
               regs.add(reg);
               idToContributor.put(id, element.getContributor());
            }
         }
      }
   }
   
   /**
    * A null id never matches, so elements without an id are never counted as duplicates.
    */
   private static boolean containsId(Vector<AttributeMapperRegistry> regs, String id)
   {
      for (AttributeMapperRegistry reg : regs)
      {
         if (id != null && id.equals(reg.getId()))
         {
            return true;
         }
      }
      return false;
   }
   
   private boolean hasUnresolvedOptionalDependency()
   {
      return ExtensionManager.executableExtensionRequiresMissingOptionalPlugin(m_mapperTag, TAG_MAPPERCLASS);
   }

   
   /**
    * contentType is not kept; the grouping lives only in the static map.
    */
   private AttributeMapperRegistry(String id, String contentType, IConfigurationElement mapperTag)
   {
      m_id = id;
      m_mapperTag = mapperTag;
   }
   
   private String getId()
   {
      return m_id;
   }
   
   /**
    * Each of the three failure paths adds a status and returns null: a CoreException (attached to
    * the status), a null object, or an object of the wrong class. Callers test status, not the
    * null.
    */
   private AbstractAttributeMapper createAttributeMapper(OperationStatus status)
   {
      Object obj = null;
      
      try
      {
         obj = m_mapperTag.createExecutableExtension(TAG_MAPPERCLASS);
      }
      catch (CoreException e)
      {
         status.addStatus(ComImporterAPIOperationStatus.ATTRIBUTEMAPPER_FAILED_LOAD(ExtensionManager.getExtensionId(m_mapperTag), ExtensionManager.getPlugInId(m_mapperTag)), e);
         return null;
      }
      
      if (obj == null)
      {
         status.addStatus(ComImporterAPIOperationStatus.ATTRIBUTEMAPPER_FAILED_LOAD(ExtensionManager.getExtensionId(m_mapperTag), ExtensionManager.getPlugInId(m_mapperTag)));
         return null;
      }
      
      if (!(obj instanceof AbstractAttributeMapper))
      {
         status.addStatus(ComImporterAPIOperationStatus.CLASS_NO_INSTANCEOF(obj.getClass(), AbstractAttributeMapper.class));
         return null;  
      }
      
      return (AbstractAttributeMapper) obj;
   }
   
   private static class MapperKey
   {
      private String m_projectName = null;
      private String m_importerName = null;
      
      public MapperKey(String projectName, String importerName)
      {
         m_projectName = projectName;
         m_importerName = importerName;
      }
      
      @Override
      public boolean equals(Object obj)
      {
         if (this == obj)
         {
            return true;
         }
         
         // Compares exact classes rather than using instanceof.
         if (obj == null || obj.getClass() != getClass())
         {
           return false;  
         }
         
         MapperKey key = (MapperKey) obj;
         // Each field is compared null-safely, so two keys that are both null in a field count as
         // equal there.
         return ((m_projectName == key.m_projectName || (m_projectName != null && m_projectName.equals(key.m_projectName))) &&
                 (m_importerName == key.m_importerName || (m_importerName != null && m_importerName.equals(key.m_importerName))));
      }

      @Override
      public int hashCode()
      {
         // Uses the same fields as equals, so equal keys hash alike; with both fields null the
         // result is 31 * (31 * 42) = 40362.
         int hash = 42;
         
         hash = 31 * hash + (null == m_projectName ? 0 : m_projectName.hashCode());
         hash = 31 * hash + (null == m_importerName ? 0 : m_importerName.hashCode());
         
         return hash;
      }      
   }
}
