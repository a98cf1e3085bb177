/*
 * Holds one reference to each of six remote service interfaces, filled through setters and
 * returned unchanged by the matching getters. Nothing is looked up, created or cached here. Each
 * getter returns null until its setter has run, so whoever assembles this manager must set every
 * service a caller will ask for before handing it out. A setter may be called again to replace a
 * service, and later getter calls see the new instance.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.sas.SASService;
import com.ralnoro.drugdev.remote.type.TypeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceManagerImpl
implements ServiceManager {

	private static Log log = LogFactory.getLog(ServiceManagerImpl.class.getName());
	
    /**
     * All six references start null and change only through the setters below; no getter checks
     * for null, so a missing service shows up only when the caller uses the null it was given.
     */
    private RepositoryService repositoryService = null;
    private TypeService typeService = null;
    private AdminService adminService = null;
    private GroupService groupService = null;
    private UserService userService = null;
    private SASService sasService = null;
    
    public RepositoryService getRepositoryService() {
        return this.repositoryService;
    }
    
    public TypeService getTypeService() {
        return this.typeService;
    }
    
    public AdminService getAdminService() {
        return this.adminService;
    }
    
    public GroupService getGroupService() {
    	return this.groupService;
    }
    
    public UserService getUserService() {
    	return this.userService;
    }
    
    public SASService getSASService() {
        return this.sasService;
    }
    
    public void setSASService(SASService sasService) {
        this.sasService = sasService;
    }
    
    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }
    
    public void setTypeService(TypeService typeService) {
        this.typeService = typeService;
    }
    
    public void setAdminService(AdminService adminService) {
        this.adminService = adminService;
    }
    
    public void setGroupService(GroupService groupService) {
    	this.groupService = groupService;
    }
    
    public void setUserService(UserService userService) {
    	this.userService = userService;
    }
}
