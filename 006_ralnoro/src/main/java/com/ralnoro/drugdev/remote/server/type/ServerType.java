/*
 * Wraps a Type in a serializable snapshot holding its name, its container flag and one
 * ServerTypeProperty per TypeProperty. The properties are copied once, in the order the type's
 * collection iterates them.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.ibiomatics.ofs.core.type.Type;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ServerType implements Serializable {
    /**
     * The RAPI version string must parse as a long; if it does not, loading this class fails with
     * a NumberFormatException.
     */
    private static final long serialVersionUID			= Long.parseLong (
            CommonConstants.getRAPIVersion ());
    
    private String name;
    private ServerTypeProperty props[];
    
    private boolean container							= false;
    
    protected ServerType (Type type) {
        name = type.getName();
        
        ArrayList stps = new ArrayList (type.getProperties().size());
        Iterator iter = type.getProperties().iterator();
        
        while (iter.hasNext()) {
            TypeProperty tp	= (TypeProperty)iter.next();
            stps.add (new ServerTypeProperty (tp));
        }
        
        props				= (ServerTypeProperty[])stps.toArray (
            new ServerTypeProperty[0]);
        container			= type.isContainer();
    }
    
    public String getName () {
        return name;
    }

    /**
     * Returns the array held by this object rather than a copy, so changes made by the caller show
     * up here.
     */
    public ServerTypeProperty[] getServerTypeProperties () {
        return props;
    }

    public boolean isContainer() {
        return container;
    }
}
