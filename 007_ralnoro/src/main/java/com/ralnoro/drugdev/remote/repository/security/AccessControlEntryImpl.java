/*
 * Models one access control entry as a mutable set of Permission values, plus flags for user or
 * group, container, new, modified and deleted. An entry is built either from caller-given flags
 * with default permissions, or from a ServerAce whose boolean accessors are turned into
 * permissions. addPermission and setPermissions reject inherit permissions unless the entry is a
 * container. Every call to add, remove or set permissions marks the entry modified, and protected
 * accessors expose the new, modified and deleted flags to code in the same package.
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

/**
 * An access control entry for a user or group, holding its name, principal id
 * and set of permissions. Container permissions are only allowed on container entries.
 */
public class AccessControlEntryImpl implements AccessControlEntry {

	private static Log log = LogFactory.getLog(AccessControlEntryImpl.class.getName());

	private String _thisName = null;
	private String _principalId = null;
	private HashSet _thisPermissions = new HashSet(4);
	private boolean _thisContainer = false;	
	private boolean _thisUser = false;	// user or group entry?
	private boolean _thisGroup = false;
	private boolean _thisChanged = false; // has any permissions set been modified since creation?
	private boolean _thisNew = false; // has this been created from AccessControlListImpl.createUserEntry or createGroupEntry?
	private boolean _thisDeleted = false; // has this been explicitly removed?

	/**
	 * The four inherit permissions, used only to reject their use on non-container entries.
	 */
	private static Set _sContainerPermissions = new HashSet(4);
	private static Set _sDefaults;
	private static Set _sContainerDefaults;
	static {
		// Every entry built by the protected constructor starts with READ, and container entries
		// also get INHERIT_READ.
		_sContainerPermissions.add(Permission.INHERIT_DELETE_PERMISSION);
		_sContainerPermissions.add(Permission.INHERIT_MANAGE_PERMISSION);
		_sContainerPermissions.add(Permission.INHERIT_READ_PERMISSION);
		_sContainerPermissions.add(Permission.INHERIT_WRITE_PERMISSION);
		
		_sDefaults = new HashSet(2);
		_sDefaults.add(Permission.READ_PERMISSION);
		_sContainerDefaults = new HashSet(2);
		_sContainerDefaults.add(Permission.INHERIT_READ_PERMISSION);
	}
	
	/**
	 * aclOwner becomes the principal id, and the modified flag stays false. For example,
	 * container=true gives {READ, INHERIT_READ}, while container=false gives {READ}.
	 */
	protected AccessControlEntryImpl (String name, boolean user, boolean group, boolean newEntry, boolean container, String aclOwner) {
		_thisName = name;
		_thisUser = user;
		_thisGroup = group;
		_thisNew = newEntry;
		_thisContainer = container;
		
		// set up defaults...
		_thisPermissions.addAll(_sDefaults);
		_principalId = aclOwner;
		
		if (container) {
			_thisPermissions.addAll(_sContainerDefaults);
		}
	}

	/**
	 * The entry counts as a container only when the ServerAce is a ServerContainerAce, and both
	 * the new and modified flags stay false. For example, a plain ace that is readable and
	 * writeable gives {READ, WRITE}, with no defaults added.
	 */
	public AccessControlEntryImpl (ServerAce serverAce) {
		_thisName = serverAce.getName();
		_principalId = serverAce.getPrincipalId();
		
		if (serverAce.isDeleteable()) {
			_thisPermissions.add(Permission.DELETE_PERMISSION);
		}
		if (serverAce.isManageable()) {
			_thisPermissions.add(Permission.MANAGE_PERMISSION);
		}	
		if (serverAce.isReadable()) {
			_thisPermissions.add(Permission.READ_PERMISSION);
		}
		if (serverAce.isWriteable()) {
			_thisPermissions.add(Permission.WRITE_PERMISSION);
		}
		if (serverAce instanceof ServerContainerAce) {
			_thisContainer = true;
			ServerContainerAce cace = (ServerContainerAce)serverAce;
			if (cace.isInheritDeleteable()) {
				_thisPermissions.add(Permission.INHERIT_DELETE_PERMISSION);
			}
			if (cace.isInheritManageable()) {
				_thisPermissions.add(Permission.INHERIT_MANAGE_PERMISSION);
			}
			if (cace.isInheritReadable()) {
				_thisPermissions.add(Permission.INHERIT_READ_PERMISSION);
			}
			if (cace.isInheritWriteable()) {
				_thisPermissions.add(Permission.INHERIT_WRITE_PERMISSION);
			}
		}
		_thisUser = serverAce.isUserEntry();
		_thisGroup = serverAce.isGroupEntry(); 
	}

	/**
	 * Method getName.
	 * @return String
	 */
	public String getName() {
		return _thisName;
	}

	/**
	 * Method isUserEntry.
	 * @return boolean
	 */
	public boolean isUserEntry() {
		return _thisUser;
	}

	protected boolean isModified() {
		return _thisChanged;
	}
	
	protected boolean isDeleted() {
		return _thisDeleted;
	}
	
	protected void setDeleted(boolean deleted) {
		_thisDeleted = deleted;
	}
	
	protected boolean isNew() {
		return _thisNew;
	}
	
	/**
	 * Method isGroupEntry.
	 * @return boolean
	 */
	public boolean isGroupEntry() {
		return _thisGroup;
	}
	
	/**
	 * Method hasPermission.
	 * @param permission
	 * @return boolean
	 */
	public boolean hasPermission(com.ralnoro.drugdev.remote.repository.security.Permission permission) {
		return _thisPermissions.contains(permission);
	}

	/**
	 * Method removePermission.
	 * @param permission
	 */
	public void removePermission(com.ralnoro.drugdev.remote.repository.security.Permission permission) {
		// The modified flag is set even when the permission was not present.
		_thisChanged = true;
		_thisPermissions.remove(permission);
	}

	/**
	 * Method addPermission.
	 * @param permission
	 */
	public void addPermission(com.ralnoro.drugdev.remote.repository.security.Permission permission) throws com.ralnoro.drugdev.remote.repository.InvalidTypeException {
		// For a file entry, adding INHERIT_WRITE throws before any state changes, so the set and
		// the modified flag stay as they were.
		if (!_thisContainer) {
			if (_sContainerPermissions.contains(permission)) {
				throw new com.ralnoro.drugdev.remote.repository.InvalidTypeException("Container permissions can't be added to a file entry.");
			}
		}
		_thisChanged = true;
		_thisPermissions.add(permission);
	}

	/**
	 * Method setPermissions.
	 * @param permissions
	 */
	public void setPermissions(Set permissions) throws com.ralnoro.drugdev.remote.repository.InvalidTypeException {
		// The flag is set before validation, so a rejected set still leaves the entry marked
		// modified while its permissions are unchanged.
		_thisChanged = true;
		if (!_thisContainer) {
			Iterator iter = permissions.iterator();
			while (iter.hasNext()) {
				// Elements that are not Permission instances cause a ClassCastException here, but
				// only for non-container entries.
				Permission perm = (Permission)iter.next();
				if (_sContainerPermissions.contains(perm)) {
					throw new com.ralnoro.drugdev.remote.repository.InvalidTypeException("Container permissions can't be added to a file entry.");
				}
			}
		}
		// The HashSet copy means later changes to the caller's set do not reach this entry. A null
		// argument throws a NullPointerException, either from the iterator above or from this
		// constructor.
		_thisPermissions = new HashSet(permissions);		
	}

	/**
	 * Method getPrincipalId.
	 * @return String
	 * @see com.ralnoro.drugdev.remote.repository.security.AccessControlEntry#getPrincipalId()
	 */
	public String getPrincipalId() {
		return _principalId ;
	}
}
