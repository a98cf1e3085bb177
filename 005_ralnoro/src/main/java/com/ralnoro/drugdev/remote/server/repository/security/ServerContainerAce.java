package com.ralnoro.drugdev.remote.server.repository.security;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;

public class ServerContainerAce extends ServerAce implements Serializable
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	// inherited DELETE access
	private boolean inheritDeleteable = false;
	
	// inherited MANAGE access
	private boolean inheritManageable = false;
	
	// inherited READ access
	private boolean inheritReadable = false;
	
	// inherited WRITE access
	private boolean inheritWriteable = false;
	
	/**
	 * Construct a ServerContainerAce representing an ACE on a folder.
	 * 
	 * @param name					The name of the principal associated with this entry.
	 * @param deleteable	True if the associated principal has rights to delete the folder.
	 * @param manageable	True if the associated principal has rights to manage the folder.
	 * @param readable		True if the associated principal has rights to read the folder.
	 * @param writeable		True if the associated principal has rights to write to the folder.
	 * @param userEntry		True if the entry is for a user, false if for a group.
	 * @param groupEntry	True if the entry is for a group, false for a user.
	 * @param inheritDeleteable		True if the associated principal has rights to delete in the folder.
	 * @param inheritManageable		True if the associated principal has rights to manage the folder contents.
	 * @param inheritReadable		True if the associated principal has rights to read in the folder.
	 * @param inheritWriteable		True if the associated principal has rights to write in the folder.
	 * @param principalId 	The uuid for the principal.
	 */
	public ServerContainerAce(String name, boolean deleteable, boolean manageable, boolean readable, boolean writeable, boolean userEntry, boolean groupEntry,
							  boolean inheritDeleteable, boolean inheritManageable, boolean inheritReadable, boolean inheritWriteable, 
							  String principalId)
	{
		super(name, deleteable, manageable, readable, writeable, userEntry, groupEntry, principalId);
		this.inheritDeleteable = inheritDeleteable;
		this.inheritManageable = inheritManageable;
		this.inheritReadable = inheritReadable;
		this.inheritWriteable = inheritWriteable;
	}

	/**
	 * @return Returns true if the runtime user has contained delete authorizations, false otherwise.
	 */
	public boolean isInheritDeleteable()
	{
		return inheritDeleteable;
	}
	
	/**
	 * @return Returns true if the runtime user has contained manage authorizations, false otherwise.
	 */
	public boolean isInheritManageable()
	{
		return inheritManageable;
	}
	
	/**
	 * @return Returns true if the runtime user has contained read authorizations, false otherwise.
	 */
	public boolean isInheritReadable()
	{
		return inheritReadable;
	}
	
	/**
	 * @return Returns true if the runtime user has contained write authorizations, false otherwise.
	 */
	public boolean isInheritWriteable()
	{
		return inheritWriteable;
	}


}
