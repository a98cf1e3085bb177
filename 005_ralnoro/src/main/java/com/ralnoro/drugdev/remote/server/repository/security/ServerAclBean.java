package com.ralnoro.drugdev.remote.server.repository.security;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.repository.ServerNodeBean;

import java.io.Serializable;

public class ServerAclBean implements Serializable
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	// the ServerEntity for which modifications are to be made 
	private ServerNodeBean entityBean = null;
	
	// ACE's that have been modified
	private ServerAce[] modifiedEntries = null;
	
	// ACE's that have been removed
	private ServerAce[] deletedEntries = null;
	
	// new ACE's
	private ServerAce[] newEntries = null;
	
	/**
	 * Construct a ServerAclBean.
	 * 
	 * @param entityBean	The resource IDbean representing the resource for which changes are to be made.
	 * @param modifiedEntries	Those ACE's that have been modified.
	 * @param deletedEntries	Those ACE's that have been deleted.
	 * @param newEntries		New ACE's.
	 */
	public ServerAclBean(ServerNodeBean entityBean, ServerAce[] modifiedEntries, ServerAce[] deletedEntries, ServerAce[] newEntries)
	{
		this.entityBean = entityBean;
		this.modifiedEntries = modifiedEntries;
		this.deletedEntries = deletedEntries;
		this.newEntries = newEntries;
	}

	/**
	 * @return Returns the array of the deleted ACE's.
	 */
	public ServerAce[] getDeletedEntries()
	{
		return deletedEntries;
	}

	/**
	 * @return Returns the resource IDbean.
	 */
	public ServerNodeBean getEntityBean()
	{
		return entityBean;
	}

	/**
	 * @return Returns the array of modified ACE's.
	 */
	public ServerAce[] getModifiedEntries()
	{
		return modifiedEntries;
	}

	/**
	 * @return Returns the array of new ACE's.
	 */
	public ServerAce[] getNewEntries()
	{
		return newEntries;
	}
}
