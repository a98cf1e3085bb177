/*
 * Holds one type definition: a name, container and signable flags, an ordered set of properties
 * with lookup by name, and lists of allowed child and parent types. `init` fills the name, flags
 * and properties by parsing an XML resource with Commons Digester. Attributes of the root `type`
 * element go through this object's setters, and each `property` element becomes a `TypeProperty`
 * handed to `addProperty`. The child and parent lists are filled only through their add methods.
 * All list getters return read-only views.
 */
package com.ralnoro.ibiomatics.ofs.core.type.impl;

import com.ralnoro.ibiomatics.ofs.core.context.ServiceException;
import com.ralnoro.ibiomatics.ofs.core.type.Type;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeImpl implements Type
{
    private String name 				= null;
    private boolean isContainer 		= false;
    private boolean isSignable			= false;
    /**
     * Both collections are filled only by `addProperty`: the list keeps add order for
     * `getProperties`, the map serves `getTypeProperty`.
     */
    private ArrayList propertyList 	= new ArrayList(); //keep the same order of added TypeProperty
    private HashMap properties 		= new HashMap();
    private List allowableChildTypes 	= new ArrayList();
    private List allowableParentTypes	= new ArrayList();

    /**
     * The class lookup is cached in a static field and loaded lazily through `loadClass` on first
     * use.
     */
    private Log log = LogFactory.getLog((typeImplClass == null ? (typeImplClass = loadClass("com.ralnoro.ibiomatics.ofs.core.type.impl.TypeImpl")) : typeImplClass).getName());
    static Class typeImplClass;
    static Class typePropertyClass;

    public TypeImpl()
    {

    }

    public List getAllowableChildTypes()
    {
        return Collections.unmodifiableList(allowableChildTypes);
    }

    public List getAllowableParentTypes()
    {
        return Collections.unmodifiableList(allowableParentTypes);
    }

    public String getName()
    {
        return name;
    }

	public boolean isContainer()
	{
		return isContainer;
	}

	public boolean isSignable()
	{
		return isSignable;
	}

   public List getProperties() {
      return Collections.unmodifiableList(propertyList);
   }
   
    public void init(String filename) throws ServiceException {
		if(log.isDebugEnabled())
			log.debug("Initializing the Type with file: "+filename);

		// Without a leading slash the name is resolved relative to this class's package; a missing
		// resource gives null and becomes a `ServiceException`.
		InputStream type_file = getClass().getResourceAsStream(filename);

		if(type_file == null)
			throw new ServiceException("Type definition file doesn't exist: "+filename);

		Digester digester = new Digester();
		// Pushing this instance makes it the target of the root rules and the parent that receives
		// each `addProperty` call.
		digester.push(this);

		// Root element
		digester.addSetProperties("type");

		// Remaining elements
		digester.addObjectCreate("type/properties/property", typePropertyClass == null ? (typePropertyClass = loadClass("com.ralnoro.ibiomatics.ofs.core.type.TypeProperty")) : typePropertyClass);
		digester.addSetProperties("type/properties/property");
		digester.addSetNext("type/properties/property", "addProperty", "com.ralnoro.ibiomatics.ofs.core.type.TypeProperty");

		try
		{
			digester.parse(type_file);
		}
		catch(Exception e)
		{
			throw new ServiceException("Initializing type from file: "+filename, e);
		}
	}

	public void setIsContainer(boolean isContainer) {
		this.isContainer = isContainer;
	}

	public void setIsSignable(boolean isSignable) {
		this.isSignable = isSignable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addAllowableChildType(Type type) {
		allowableChildTypes.add(type);
	}

	public void addAllowableParentType(Type type) {
		allowableParentTypes.add(type);
	}

	public void addProperty(TypeProperty prop) {
		// A repeated property name replaces the map entry, but the list keeps both entries.
		properties.put(prop.getName(), prop);
		propertyList.add(prop);
	}

	public String toString() {
		return "TypeImpl [name: "+ getName()+"] [isContainer: "+ isContainer()+"] [isSignable: "+isSignable()+"]";
	}

	public TypeProperty getTypeProperty(String propertyName)
	{
		return (TypeProperty)this.properties.get(propertyName);
	}

    /**
     * A `ClassNotFoundException` is rethrown as `NoClassDefFoundError` carrying the same message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
