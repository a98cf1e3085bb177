/*
 * Extends an access control entry with four inherit flags, one per permission, stored
 * independently of the entry's own delete, manage, read and write flags.
 */
package com.ralnoro.drugdev.remote.server.repository.security;

import java.io.Serializable;

public class ServerContainerAce extends ServerAce implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean inheritDeleteable = false;
	private boolean inheritManageable = false;
	private boolean inheritReadable = false;
	private boolean inheritWriteable = false;
	
	/**
	 * The base arguments go straight to the parent constructor; the inherit flags follow in the
	 * same delete, manage, read, write order, and the principal id comes last, after them.
	 */
	public ServerContainerAce(
		String name,
		boolean deleteable,
		boolean manageable,
		boolean readable,
		boolean writeable,
		boolean userEntry,
		boolean groupEntry,
		boolean inheritDeleteable,
		boolean inheritManageable,
		boolean inheritReadable,
		boolean inheritWriteable,
		String principalId) {
		super(name, deleteable, manageable, readable, writeable, userEntry, groupEntry, principalId);
		this.inheritDeleteable = inheritDeleteable;
		this.inheritManageable = inheritManageable;
		this.inheritReadable = inheritReadable;
		this.inheritWriteable = inheritWriteable;
	}

	public boolean isInheritDeleteable() {
		return inheritDeleteable;
	}
	
	public boolean isInheritManageable() {
		return inheritManageable;
	}
	
	public boolean isInheritReadable() {
		return inheritReadable;
	}
	
	public boolean isInheritWriteable() {
		return inheritWriteable;
	}
}
