/*
 * Keeps an in-memory registry of types keyed by name, plus the configured default container and
 * file type names, and serves TypeService lookups from it. init must run before addType or
 * getType, since it creates the map. Types are registered through addType, and validate checks
 * that both defaults are set and registered. Every lookup here ignores the domain token, so all
 * domains share one registry.
 */
package com.ralnoro.ibiomatics.ofs.core.type;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceBase;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class TypeServiceBase extends ServiceBase implements TypeService {
    private String defaultContainerType = null;

    private String defaultFileType = null;

    /**
     * Keeps registration order, so getTypes returns types in the order they were added.
     */
    private LinkedHashMap types = null;

    public void init(ServiceConfig config) throws ServiceException {
        super.init(config);
        // Creates a new map on each init, which drops any types registered before.
        types = new LinkedHashMap();
    }

    /**
     * Checks in this order: container default set, container default registered, file default set,
     * file default registered; the first failure throws.
     */
    protected void validate(DomainToken domainToken) throws ServiceException {
        if (null == defaultContainerType) {
            throw new ServiceException("No default container type specified.");

        }
        if (null == getType(domainToken, defaultContainerType)) {
            throw new ServiceException("Default container type specified doesn't exist: "
                    + defaultContainerType);

        }
        if (null == defaultFileType) {
            throw new ServiceException("No default file type specified.");

        }
        if (null == getType(domainToken, defaultFileType)) {
            throw new ServiceException("Default file type specified doesn't exist: "
                    + defaultFileType);

        }
    }

    public Type getType(DomainToken domainToken, String typeName) {
        return (Type) types.get(typeName);
    }

    public Iterator getTypes(DomainToken domainToken) {
        return types.values().iterator();
    }

    public String getDefaultContainerType(DomainToken domainToken) {
        return defaultContainerType;
    }

    public String getDefaultFileType(DomainToken domainToken) {
        return defaultFileType;
    }

    public List getContainerTypes(DomainToken domainToken) {
        ArrayList ret = new ArrayList();
        return Collections.unmodifiableList(ret);
    }

    public Type getTypeByExtension(DomainToken domainToken, String extension) {
        return null;
    }

    public void setDefaultContainerType(String defaultContainerType) {
        this.defaultContainerType = defaultContainerType;
    }

    public void setDefaultFileType(String defaultFileType) {
        this.defaultFileType = defaultFileType;
    }

    public void addType(Type type) {
    	// Keys by the type's name, so adding a type whose name is already present replaces the old
    	// one but keeps its original position.
    	types.put(type.getName(), type);
    }
    
}
