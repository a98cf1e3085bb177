/*
 * Per-domain registry of services keyed by service id. addService builds a service by reflection,
 * gives it a config bound to this manager's domain, and stores it once init succeeds. The typed
 * getters look up fixed ids and cast the result, and they return null when nothing is registered
 * under that id.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import com.ralnoro.ibiomatics.ofs.core.hierarchy.HierarchyService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthorizationService;
import com.ralnoro.ibiomatics.ofs.core.service.ServiceBean;
import com.ralnoro.ibiomatics.ofs.core.service.ServiceConfigImpl;
import com.ralnoro.ibiomatics.ofs.core.supports.SupportsService;
import com.ralnoro.ibiomatics.ofs.core.type.TypeService;

import java.util.HashMap;
import java.util.Iterator;

public final class ServiceManager {
    
    /**
     * These ids must match the ids used when services are added, for example the typeservice
     * entries that DomainManager declares.
     */
    private static final String TYPE_SERVICE_ID = "typeservice";
    private static final String HIERARCHY_SERVICE_ID = "hierarchyservice";
    private static final String AUTHENTICATION_SERVICE_ID = "authenticationservice";
    private static final String AUTHORIZATION_SERVICE_ID = "authorizationservice";
    private static final String SUPPORTS_SERVICE_ID = "supportsservice";
    
    private Domain domain = null;
    private HashMap services = new HashMap();

    public ServiceManager(Domain domain) {
        this.domain = domain;
    }

	public void addService(ServiceBean bean) throws Exception {
		// The class needs a public no-arg constructor; reflection errors reach the caller as
		// Exception.
		Service service = (Service) Class.forName(bean.getClassname()).newInstance();
		ServiceConfigImpl config = new ServiceConfigImpl();
		config.setServiceId(bean.getId());
		config.setInitParams(bean.getInitParams());
		config.setRequiredRoles(bean.getRoles());
		config.setDomain(domain);
		// put runs only after init, so a service whose init throws ServiceException is never
		// registered, and a repeated id overwrites the earlier service.
		service.init(config);
		services.put(bean.getId(), service);
	}

    public Iterator getServices() {
        return services.values().iterator();
    }

    public TypeService getTypeService() {
        // If the service stored under this id does not implement TypeService, the cast throws
        // ClassCastException; the other typed getters behave the same way.
        return (TypeService) getService(TYPE_SERVICE_ID);
    }

    public HierarchyService getHierarchyService() {
        return (HierarchyService) getService(HIERARCHY_SERVICE_ID);
    }

    public SupportsService getSupportsService() {
	return (SupportsService)getService(SUPPORTS_SERVICE_ID);
    }

    public Service getService(String serviceID) {
        Service service = (Service)services.get(serviceID);
        return service;
    }

    public AuthenticationService getAuthenticationService() {
        return (AuthenticationService) getService(AUTHENTICATION_SERVICE_ID);
    }

    public AuthorizationService getAuthorizationService() {
        return (AuthorizationService) getService(AUTHORIZATION_SERVICE_ID);
    }

}
