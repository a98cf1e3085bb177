package com.ralnoro.drugdev.remote.server.repository.security;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;

public class ServerAce implements Serializable
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	// access control entry name
	private String name = null;
	
	// DELETE access
	private boolean deleteable = false;
	
	// MANAGE access
	private boolean manageable = false;
	
	// READ access
	private boolean readable = true;
	
	// WRITE access
	private boolean writeable = false;
	
	// true if this ACE applies to a user
	private boolean userEntry = false;
	
	// true if this ACE applies to a group
	private boolean groupEntry = false;
	
	// the uuid for the given principal
	private String principalId = null;

	/**
	 * Construct a ServerAce representing an ACE on a resource.
	 * 
	 * @param name					The name of the user associated with this entry.
	 * @param deleteable	True if the associated user has delete authorizations.
	 * @param manageable	True if the associated user has manage authorizations.
	 * @param readable		True if the associated user has read authorizations.
	 * @param writeable		True if the associated user has write authorizations.
	 * @param userEntry		True if the entry is for a user, false if for a group.
	 * @param groupEntry	True if the entry is for a group, false if for a user.
	 * @param principalId	Principal's uuid.
	 */
	public ServerAce(String name, boolean deleteable, boolean manageable, boolean readable, boolean writeable, boolean userEntry, boolean groupEntry, String principalId)
	{
		this.name = name;
		this.deleteable = deleteable;
		this.manageable = manageable;
		this.readable = readable;
		this.writeable = writeable;
		this.userEntry = userEntry;
		this.groupEntry = groupEntry;
		this.principalId = principalId;
	}

	/** 
	 * @return Returns the associated user's name.
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @return Returns true if the runtime user has "delete" authorizations, false otherwise.
	 */
	public boolean isDeleteable()
	{
		return deleteable;
	}

	/**
	 * @return Returns true if the this ACE applies to a group, false otherwise.
	 */
	public boolean isGroupEntry()
	{
		return groupEntry;
	}

	/**
	 * @return Returns true if the runtime user has "manage" authorizations, false otherwise.
	 */
	public boolean isManageable()
	{
		return manageable;
	}

	/**
	 * @return Returns true if the runtime user has "read" authorizations, false otherwise.
	 */
	public boolean isReadable()
	{
		return readable;
	}

	/**
	 * @return Returns true if this ACE applies to a user, false otherwise.
	 */
	public boolean isUserEntry()
	{
		return userEntry;
	}

	/**
	 * @return Returns true if the runtime user has "write" authorizations, false otherwise.
	 */
	public boolean isWriteable()
	{
		return writeable;
	}
	
	/**
	 * @return Returns the uuid for the principal.
	 */
	public String getPrincipalId() {
		return principalId;
	}

	/**
	 * @param principalId The uuid for the entry's associated principal to set.
	 */
	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}
}
