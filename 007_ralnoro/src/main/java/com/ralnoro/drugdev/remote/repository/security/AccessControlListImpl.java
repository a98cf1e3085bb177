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

	private RemoteNode _thisObject = null; 

	private List _thisACLIterator = null;
	private HashMap _thisUsers = null;
	private HashMap _thisGroups = null;
	private ArrayList _thisDeletedList;
	
	/**
	 * constructor.
	 */
	public AccessControlListImpl(RemoteNode node, ServerAcl serverAcl) {
		_thisObject = node;
		_thisUsers = new HashMap();
		_thisGroups = new HashMap();
		_thisDeletedList = new ArrayList();
		ServerAce[] serverAces = serverAcl.getAces();
		_thisACLIterator = new ArrayList(serverAces.length);
		for (int i = 0; i < serverAces.length; i++) {
			ServerAce serverAce = (ServerAce) serverAces[i];
			AccessControlEntry ace = new AccessControlEntryImpl(serverAce);
			_thisACLIterator.add(ace);
			if (ace.isUserEntry()) {
				_thisUsers.put(ace.getName(), ace);
			} else {
				_thisGroups.put(ace.getName(), ace);
			}
		}
	}
	
	/**
	 * Method getNode.
	 * @return RemoteNode
	 */
	public RemoteNode getNode() {
		return _thisObject;
	}

	/**
	 * Method createGroupEntry.
	 * @param groupName
	 * @return AccessControlEntry
	 * @throws EntryExistsException
	 */
	public AccessControlEntry createGroupEntry(String groupName) throws EntryExistsException {
		if (null != getGroupEntry(groupName)) {
			throw new EntryExistsException("Group entry already exists: " + groupName);
		}
		return new AccessControlEntryImpl(groupName, false, true, true, isContainerAcl(), null);
	}

	/**
	 * Method createUserEntry.
	 * @param userid
	 * @return AccessControlEntry
	 * @throws EntryExistsException
	 */
	public AccessControlEntry createUserEntry(String userid) throws EntryExistsException {
		if (null != getUserEntry(userid)) {
			throw new EntryExistsException("User entry already exists: " + userid);
		}
		return new AccessControlEntryImpl(userid, true, false, true, isContainerAcl(), null);
	}

	/**
	 * Method getEntries.
	 * @return unmodifiable List (AccessControlEntry), possibly empty, never null.
	 */
	public List getEntries() {
		return Collections.unmodifiableList(new ArrayList(_thisACLIterator));
	}


	/**
	 * Method getGroupEntries.
	 * @return unmodifiable Map of name to AccessControlEntry, possibly empty, never null
	 */
	public Map getGroupEntries() {
		return Collections.unmodifiableMap(new HashMap(_thisGroups));
	}


	/**
	 * Method getGroupEntry: returns null if the groupEntry is not found.
	 * @param groupName
	 * @return AccessControlEntry
	 */
	public AccessControlEntry getGroupEntry(String groupName) {
		return (AccessControlEntry)_thisGroups.get(groupName);
	}


	/**
	 * Method getUserEntries.
	 * @return unmodifiable Map of name to AccessControlEntry, possibly empty, never null.
	 */
	public Map getUserEntries() {
		return Collections.unmodifiableMap(new HashMap(_thisUsers));
	}

	/**
	 * Method getUserEntry: returns null if the userid isn't found
	 * @param userid
	 * @return AccessControlEntry
	 */
	public AccessControlEntry getUserEntry(String userid) {
		return (AccessControlEntry)_thisUsers.get(userid);
	}

	public boolean isContainerAcl() {
		return (_thisObject instanceof Container);
	}

	/**
	 * Method removeGroupEntry: removes a group entry from this list and records it as deleted.
	 * @param groupName
	 * @return the removed entry, or null if none was found
	 * @throws UndeleteableEntryException if the entry can't be deleted (the "All Users" entry)
	 */
	public AccessControlEntry removeGroupEntry(String groupName) throws UndeleteableEntryException {
		if ("AUTHENTICATED@PUBLIC".equals(groupName)) {
			throw new UndeleteableEntryException("Can't delete \"All Users\" ACL.");
		}
		AccessControlEntryImpl ace = (AccessControlEntryImpl)_thisGroups.remove(groupName);
		if (ace != null) {
			_thisACLIterator.remove(ace);
			_thisGroups.remove(groupName);		
			ace.setDeleted(true);
			_thisDeletedList.add(ace);
		}
		return ace;
	}

	/**
	 * Method removeUserEntry: removes a user entry from this list and records it as deleted.
	 * @param userid
	 * @return the removed entry, or null if none was found
	 * @throws UndeleteableEntryException if the entry can't be deleted (the owner entry)
	 */
	public AccessControlEntry removeUserEntry(String userid) throws UndeleteableEntryException {
		if ("OWNER@PUBLIC".equals(userid)) {
			throw new UndeleteableEntryException("Can't delete owner ACL.");
		}
		AccessControlEntryImpl ace = (AccessControlEntryImpl)_thisUsers.remove(userid);
		if (ace != null) {
			_thisACLIterator.remove(ace);
			_thisUsers.remove(userid);
			ace.setDeleted(true);
			_thisDeletedList.add(ace);
		}
		return ace;
	}

	/**
	 * Method addEntry
	 * @param ace
	 * @throws EntryExistsException
	 * @see com.ralnoro.drugdev.remote.repository.security.AccessControlList#addEntry(com.ralnoro.drugdev.remote.repository.security.AccessControlEntry)
	 */
	public void addEntry(AccessControlEntry ace) throws EntryExistsException {
		if (getUserEntry(ace.getName()) != null || getGroupEntry(ace.getName()) != null) {
			throw new EntryExistsException("Group or user entry already exists: " + ace.getName());
		} else {
			_thisACLIterator.add(ace);
			if (ace.isGroupEntry()) {
				_thisGroups.put(ace.getName(), ace);
			} else {
				_thisUsers.put(ace.getName(), ace);
			}
		}
	}

	public ArrayList getModifiedEntries() {
		ArrayList ret = new ArrayList();
		Iterator iter = _thisACLIterator.iterator();
		while (iter.hasNext()) {
			AccessControlEntryImpl ace = (AccessControlEntryImpl)iter.next();
			if (ace.isModified() && !ace.isNew()) {
				ret.add(ace);
			}
		}
		return ret;
	}
	
	public ArrayList getDeletedEntries() {
		return _thisDeletedList;
	}
	
	public ArrayList getNewEntries() {
		ArrayList ret = new ArrayList();
		Iterator iter = _thisACLIterator.iterator();
		while (iter.hasNext()) {
			AccessControlEntryImpl ace = (AccessControlEntryImpl)iter.next();
			if (ace.isNew()) {
				ret.add(ace);
			}
		}
		return ret;		
	}

}
