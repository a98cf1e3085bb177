package com.ralnoro.drugdev.remote;

import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.AuditService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.sas.SASService;
import com.ralnoro.drugdev.remote.type.TypeService;

/**
 * ServiceManager is a locator for the services provided by the remote RAPI API.
 *
 */
public interface ServiceManager {
    
    /**
     * Returns the Service for working with Objects in the server repository.
     */
    RepositoryService getRepositoryService();
    
    /**
     * Returns the Service for working with type definitions and metadata available
     * on the server.
     */
    TypeService getTypeService();
    
    /**
     * Returns the Service for working with administrative data stored on the server.
     */
    AdminService getAdminService();
    
    /**
     * Returns the Service for working with Groups stored on the server.
     */
    GroupService getGroupService();
    
    /**
     * Returns the Service for working with Users stored on the server.
     */
    UserService getUserService();
    
    /**
     * Returns the Service for working with SAS API.
     */
    SASService getSASService();

    /**
     * Returns the Service for working with Audit.
     * 
     * @return AuditService Service to work with Audit
     */
	AuditService getAuditService();
}
