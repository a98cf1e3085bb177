/*
 * Models one permission entry for a single user or group on a remote node, holding its rights as a
 * set of Permission values. An entry is built either from the server's ACE, where each true server
 * flag becomes one permission and container ACEs add the inherit flags, or as a new local entry
 * seeded with read access. Mutators set a modified flag and the list sets a deleted flag, which
 * lets the list sort entries into new, modified and deleted ones. Inherit permissions are refused
 * on non-container entries.
 */
package com.ralnoro.drugdev.remote.repository.security;

import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAce;
import com.ralnoro.drugdev.remote.server.repository.security.ServerContainerAce;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccessControlEntryImpl implements AccessControlEntry
{
	private static Log log = LogFactory.getLog(AccessControlEntryImpl.class.getName());

	private String name = null;
	private String principalId = null;
	/**
	 * Current permission set; setPermissions replaces it wholesale, while the other mutators edit
	 * it in place.
	 */
	private HashSet permissions = new HashSet(4);
	private boolean container = false;
	private boolean userEntry = false;
	private boolean groupEntry = false;
	private boolean modified = false;
	/**
	 * True only for entries made through the protected constructor, which the list uses for
	 * createUserEntry and createGroupEntry; entries built from the server stay false.
	 */
	private boolean isNew = false;
	private boolean deleted = false;
	
	/**
	 * The four inherit permissions that only container entries may hold; addPermission and
	 * setPermissions reject them on file entries.
	 */
	private static Set CONTAINER_PERMS = new HashSet(4);
	private static Set DEFAULT_PERMS;
	private static Set DEFAULT_CONTAINER_PERMS;
	static
	{
		CONTAINER_PERMS.add(Permission.INHERIT_DELETE_PERMISSION);
		CONTAINER_PERMS.add(Permission.INHERIT_MANAGE_PERMISSION);
		CONTAINER_PERMS.add(Permission.INHERIT_READ_PERMISSION);
		CONTAINER_PERMS.add(Permission.INHERIT_WRITE_PERMISSION);
		DEFAULT_PERMS = new HashSet(2);
		DEFAULT_PERMS.add(Permission.READ_PERMISSION);
		DEFAULT_CONTAINER_PERMS = new HashSet(2);
		DEFAULT_CONTAINER_PERMS.add(Permission.INHERIT_READ_PERMISSION);
	}

	/**
	 * Creates a new ace.
	 */
	protected AccessControlEntryImpl(String name, 
			boolean userEntry, boolean groupEntry, boolean isNew,
			boolean isContainer, String principalId)
	{
		this.name = name;
		this.userEntry = userEntry;
		this.groupEntry = groupEntry;
		this.isNew = isNew;
		this.container = isContainer;
		
		// A new entry starts with read access, and a container entry also gets inherit-read, so a
		// fresh container entry holds exactly those two permissions.
		permissions.addAll(DEFAULT_PERMS);
		this.principalId = principalId;
		
		if (isContainer)
		{
			permissions.addAll(DEFAULT_CONTAINER_PERMS);
		}
	}
	
	/**
	 * Creates an ace from the server's representation.
	 */
	public AccessControlEntryImpl(ServerAce serverAce)
	{
		this.name = serverAce.getName();
		this.principalId = serverAce.getPrincipalId();
		
		if (serverAce.isDeleteable())
		{
			permissions.add(Permission.DELETE_PERMISSION);
		}
		
		if (serverAce.isManageable())
		{
			permissions.add(Permission.MANAGE_PERMISSION);
		}
		
		if (serverAce.isReadable())
		{
			permissions.add(Permission.READ_PERMISSION);
		}
		
		if (serverAce.isWriteable())
		{
			permissions.add(Permission.WRITE_PERMISSION);
		}
		
		// Whether the entry is a container is decided by the runtime class of the server ACE, and
		// only then are the inherit flags read.
		if (serverAce instanceof ServerContainerAce)
		{
			container = true;
			ServerContainerAce cace = (ServerContainerAce)serverAce;
			
			if (cace.isInheritDeleteable())
			{
				permissions.add(Permission.INHERIT_DELETE_PERMISSION);
			}
			
			if (cace.isInheritManageable())
			{
				permissions.add(Permission.INHERIT_MANAGE_PERMISSION);
			}
			
			if (cace.isInheritReadable())
			{
				permissions.add(Permission.INHERIT_READ_PERMISSION);
			}
			
			if (cace.isInheritWriteable())
			{
				permissions.add(Permission.INHERIT_WRITE_PERMISSION);
			}
		}
		
		this.userEntry = serverAce.isUserEntry();
		this.groupEntry = serverAce.isGroupEntry();
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean isUserEntry()
	{
		return userEntry;
	}

	protected boolean isModified()
	{
		return modified;
	}
	
	protected boolean isDeleted()
	{
		return deleted;
	}
	
	protected void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}
	
	protected boolean isNew()
	{
		return isNew;
	}

	public boolean isGroupEntry()
	{
		return groupEntry;
	}

	public boolean hasPermission(Permission permission)
	{
		return permissions.contains(permission);
	}

	public void removePermission(Permission permission)
	{
		// The flag is set even when the permission was not present, so a removal that changes
		// nothing still marks the entry modified.
		modified = true;
		permissions.remove(permission);
	}
	
	public void addPermission(Permission permission)
	throws InvalidTypeException
	{
		// For example, adding inherit-write to a file entry throws before modified is set, which
		// leaves the entry unchanged.
		if (!container && CONTAINER_PERMS.contains(permission))
		{
			throw new InvalidTypeException(
					"Container permissions can't be added to a file entry.");
		}
		modified = true;
		permissions.add(permission);
	}
	
	public void setPermissions(Set permissions)
		throws InvalidTypeException
	{
		modified = true;
		
		if (!container)
		{
			Iterator iter = permissions.iterator();
			while (iter.hasNext())
			{
				Permission perm = (Permission) iter.next();
				if (CONTAINER_PERMS.contains(perm))
				{
					throw new InvalidTypeException(
							"Container permissions can't be added to a file entry.");
				}
			}
		}
		
		// The caller's set is copied, so later changes to that set don't affect this entry.
		this.permissions = new HashSet(permissions);		
	}

	public String getPrincipalId()
	{
		return this.principalId;
	}

	
}
