package com.ralnoro.drugdev.remote;

import com.ralnoro.drugdev.remote.admin.AdminService;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.process.ProcessService;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.type.TypeService;

public interface ServiceManager
{

	/**
	 * Returns the Repository Service implementation.
	 */
	public RepositoryService getRepositoryService ();

	/**
	 * Returns the Type Service implementation.
	 */
	public TypeService getTypeService ();

	/**
	 * Returns the Admin Service implementation.
	 */
	public AdminService getAdminService ();

	/**
	 * Returns the Group Service implementation.
	 */
	public GroupService getGroupService ();

	/**
	 * Returns the User Service implementation.
	 */
	public UserService getUserService ();

	/**
	 * Returns the Process Service implementation.
	 */
	public ProcessService getProcessService ();

}
