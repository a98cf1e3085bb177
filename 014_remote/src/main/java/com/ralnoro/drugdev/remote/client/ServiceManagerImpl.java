/*
 * Keeps one client-side reference for each of seven remote services and hands each back unchanged
 * through its getter, with no lookup, creation or checking of its own; whoever builds the manager
 * must call the matching setter before a getter is used, or that getter returns null.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.AuditService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.sas.SASService;
import com.ralnoro.drugdev.remote.type.TypeService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Returns client-side references to various services in the RAPI.
 * <p>
 * For more detailed documentation, see the Interface documentation on this class.
 * <p>
 */
public class ServiceManagerImpl implements ServiceManager {

	private static Log log = LogFactory.getLog(ServiceManagerImpl.class.getName());

	// Service references, set through the setters below...
	private RepositoryService repositoryService = null;
	/**
	 * Each of these fields starts as null and changes only through its own setter, so a service
	 * that is never set stays null.
	 */
	private TypeService typeService = null;
	private AdminService adminService = null;
	private GroupService groupService = null;
	private UserService userService = null;
	private SASService sasService = null;
	private AuditService auditService = null;

	/**
	 * Returns the stored reference directly, without lazy creation, so callers get null unless
	 * setRepositoryService ran first.
	 */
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

	/**
	 * Spelled with SAS in capitals, matching setSASService below.
	 */
	public SASService getSASService() {
		return this.sasService;
	}

	public AuditService getAuditService() {
		return this.auditService;
	}

	/**
	 * No setter checks its argument: passing null clears the service again, and a second call
	 * replaces the earlier reference.
	 */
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

	/**
	 * Same rule as the other setters: the last value set is what getAuditService returns.
	 */
	public void setAuditService(AuditService auditService) {
		this.auditService = auditService;
	}


}
