/*
 * Holds one access control entry: the principal's name and id, four permission flags, and whether
 * the entry is for a user or a group; only the principal id can change after construction.
 */
package com.ralnoro.drugdev.remote.server.repository.security;

import java.io.Serializable;

public class ServerAce implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private boolean deleteable = false;
	private boolean manageable = false;
	private boolean readable = true;
	private boolean writeable = false;
	private boolean userEntry = false;
	private boolean groupEntry = false;
	private String principalId = null;
	
	/**
	 * Permission flags arrive in the order delete, manage, read, write, not read first, and the
	 * user and group flags are independent, so nothing here stops both or neither from being set.
	 */
	public ServerAce(
			String name,
			boolean deleteable,
			boolean manageable,
			boolean readable,
			boolean writeable,
			boolean userEntry,
			boolean groupEntry,
			String principalId) {
		this.name = name;
		this.deleteable = deleteable;
		this.manageable = manageable;
		this.readable = readable;
		this.writeable = writeable;
		this.userEntry = userEntry;
		this.groupEntry = groupEntry;
		this.principalId = principalId;
	}

	public String getName() {
		return name;
	}
	
	public boolean isDeleteable() {
		return deleteable;
	}
	
	public boolean isGroupEntry() {
		return groupEntry;
	}
	
	public boolean isManageable() {
		return manageable;
	}
	
	public boolean isReadable() {
		return readable;
	}
	
	public boolean isUserEntry() {
		return userEntry;
	}
	
	public boolean isWriteable() {
		return writeable;
	}
	
	public String getPrincipalId() {
		return principalId;
	}
	
	public void setPrincipalId(String value) {
		principalId = value;
	}
}
