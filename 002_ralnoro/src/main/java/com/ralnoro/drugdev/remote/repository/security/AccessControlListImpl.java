/*
 * Holds the editable access control list for one remote node, built from the server's ACEs. Each
 * entry sits in an ordered list and also in one of two name-keyed maps, user or group, which the
 * lookups and duplicate checks read. New entries come from createUserEntry or createGroupEntry and
 * must then be passed to addEntry to join the list; removed entries move to a deleted list.
 * getNewEntries, getModifiedEntries and getDeletedEntries then split the changes so each kind can
 * be sent back separately.
 */
package com.ralnoro.drugdev.remote.repository.security;

import com.ralnoro.drugdev.remote.repository.Container;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAce;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccessControlListImpl implements AccessControlList
{
	private static Log log = LogFactory.getLog(AccessControlListImpl.class.getName());
	
	private RemoteNode node = null;
	private List entries = null;
	private HashMap userEntries = null;
	private HashMap groupEntries = null;
	/**
	 * Holds the entries removed since construction, each already flagged deleted; this class never
	 * clears it.
	 */
	private ArrayList deletedEntries; 

	/**
	 * Creates a new AccessControlListImpl.
	 */
	public AccessControlListImpl(RemoteNode node, ServerAcl serverAcl)
	{
		this.node = node;
		this.userEntries = new HashMap();
		this.groupEntries = new HashMap();
		this.deletedEntries = new ArrayList();
		
		// Populate Maps
		ServerAce[] serverAces = serverAcl.getAces();
		this.entries = new ArrayList(serverAces.length);
		for (int i = 0; i < serverAces.length; i++)
		{
			ServerAce serverAce = serverAces[i];
			AccessControlEntry ace = new AccessControlEntryImpl(serverAce);
			this.entries.add(ace);
			
			// Server entries that aren't user entries are filed as group entries, whereas addEntry
			// tests isGroupEntry and files all other entries as users.
			if (ace.isUserEntry())
			{
				userEntries.put(ace.getName(), ace);
			}
			else
			{
				groupEntries.put(ace.getName(), ace);
			}
		}
	}

	public RemoteNode getNode()
	{
		return this.node;
	}

	public AccessControlEntry createGroupEntry(String groupName)
	throws EntryExistsException
	{
		if (null != this.getGroupEntry(groupName))
		{
			throw new EntryExistsException(
					"Group entry already exists: "+groupName);
		}
		else
		{
			// The entry is only created, not added. It is flagged new, has a null principal id and
			// takes its container setting from this list's node, and it stays outside the list
			// until addEntry is called.
			return new AccessControlEntryImpl(groupName, false, true, true, 
					this.isContainerAcl(), null);
		}
	}

	public AccessControlEntry createUserEntry(String userid)
	throws EntryExistsException
	{
		if (null != this.getUserEntry(userid))
		{
			throw new EntryExistsException("User entry already exists: " + userid);
		}
		else
		{
			return new AccessControlEntryImpl(userid, true, false, true,
					this.isContainerAcl(), null);
		}
	}

	public List getEntries()
	{
		// Returns a read-only copy, so the caller holds a snapshot that later add or remove calls
		// don't change.
		return Collections.unmodifiableList(new ArrayList(entries));
	}

	public Map getGroupEntries()
	{
		return Collections.unmodifiableMap(new HashMap(groupEntries));
	}

	public AccessControlEntry getGroupEntry(String groupName)
	{
		return (AccessControlEntry)groupEntries.get(groupName);
	}

	public Map getUserEntries()
	{
		return Collections.unmodifiableMap(new HashMap(userEntries));
	}

	public AccessControlEntry getUserEntry(String userid)
	{
		return (AccessControlEntry)userEntries.get(userid);
	}

	public boolean isContainerAcl()
	{
		return node instanceof Container;
	}
	
	public AccessControlEntry removeGroupEntry(String groupName)
		throws UndeleteableEntryException
	{
		// The all-authenticated-users group entry can't be removed; removeUserEntry protects the
		// owner entry in the same way.
		if ("AUTHENTICATED@PUBLIC".equals(groupName))
		{
			throw new UndeleteableEntryException("Can't delete \"All Users\" ACL.");
		}
		
		// Returns null when no group entry has that name, and in that case nothing else changes.
		AccessControlEntryImpl ace = (AccessControlEntryImpl)groupEntries.remove(groupName);
		if (null != ace)
		{
			entries.remove(ace);
			groupEntries.remove(groupName);
			
			// Keep track of deleted entries.
			ace.setDeleted(true);
			deletedEntries.add(ace);
		}
		
		return ace; 
	}
	
	public AccessControlEntry removeUserEntry(String userid)
		throws UndeleteableEntryException
	{
		if ("OWNER@PUBLIC".equals(userid))
		{
			throw new UndeleteableEntryException("Can't delete owner ACL.");
		}

		AccessControlEntryImpl ace = (AccessControlEntryImpl)userEntries.remove(userid);
		if (null != ace)
		{
			entries.remove(ace);
			userEntries.remove(userid);

			// Keep track of deleted entries.
			ace.setDeleted(true);
			deletedEntries.add(ace);
		}
		
		return ace; 
	}

	public void addEntry(AccessControlEntry ace)
		throws EntryExistsException
	{
		// A name may appear only once across users and groups combined, so a user entry with the
		// same name as an existing group is rejected too.
		if (this.getUserEntry(ace.getName()) == null &&
				this.getGroupEntry(ace.getName()) == null)
		{
			entries.add(ace);
			if (ace.isGroupEntry())
			{
				groupEntries.put(ace.getName(), ace);
			}
			else
			{
				userEntries.put(ace.getName(), ace);
			}
		}
		else
		{
			throw new EntryExistsException(
					"Group or user entry already exists: " + ace.getName());
		}
	}

	public ArrayList getModifiedEntries()
	{
		ArrayList ret = new ArrayList();
		Iterator iter = entries.iterator();
		while (iter.hasNext())
		{
			AccessControlEntryImpl ace = (AccessControlEntryImpl) iter.next();
			// New entries are reported only by getNewEntries even after they are edited, so no
			// entry appears in both lists. Each entry must be an AccessControlEntryImpl for this
			// cast to succeed.
			if (ace.isModified() && !ace.isNew())
			{
				ret.add(ace);
			}
		}
		
		return ret;
	}
	
	public ArrayList getDeletedEntries()
	{
		// Returns the live list, not a copy.
		return deletedEntries;
	}
	
	public ArrayList getNewEntries()
	{
		ArrayList ret = new ArrayList();
		Iterator iter = entries.iterator();
		while (iter.hasNext())
		{
			AccessControlEntryImpl ace = (AccessControlEntryImpl) iter.next();
			if (ace.isNew())
			{
				ret.add(ace);
			}
		}
		
		return ret;
	}
}
