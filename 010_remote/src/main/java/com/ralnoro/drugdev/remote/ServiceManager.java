/*
 * Declares one accessor per remote service area (repository, type, admin, group, user and SAS), so
 * callers can reach every service through a single manager object.
 */
package com.ralnoro.drugdev.remote;

import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.sas.SASService;
import com.ralnoro.drugdev.remote.type.TypeService;

public interface ServiceManager {
	RepositoryService getRepositoryService();
	TypeService getTypeService();
	AdminService getAdminService();
	GroupService getGroupService();
	UserService getUserService();
	SASService getSASService();
}
