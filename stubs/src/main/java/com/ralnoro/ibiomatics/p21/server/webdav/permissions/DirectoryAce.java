/*
 * Stand-in for the repository server's container access control entry
 * (p21.server.webdav.permissions): an Ace plus what the principal's entries on new
 * children of the container grant (the inherit flags).
 */
package com.ralnoro.ibiomatics.p21.server.webdav.permissions;

public class DirectoryAce extends Ace {

	private boolean inheritReadable;
	private boolean inheritWriteable;
	private boolean inheritDeleteable;
	private boolean inheritManageable;

	public DirectoryAce(String principal, boolean readable, boolean writeable, boolean deleteable, boolean manageable,
			boolean inheritReadable, boolean inheritWriteable, boolean inheritDeleteable, boolean inheritManageable) {
		super(principal, readable, writeable, deleteable, manageable);
		this.inheritReadable = inheritReadable;
		this.inheritWriteable = inheritWriteable;
		this.inheritDeleteable = inheritDeleteable;
		this.inheritManageable = inheritManageable;
	}

	public boolean isInheritReadable() {
		return inheritReadable;
	}

	public void setInheritReadable(boolean inheritReadable) {
		this.inheritReadable = inheritReadable;
	}

	public boolean isInheritWriteable() {
		return inheritWriteable;
	}

	public void setInheritWriteable(boolean inheritWriteable) {
		this.inheritWriteable = inheritWriteable;
	}

	public boolean isInheritDeleteable() {
		return inheritDeleteable;
	}

	public void setInheritDeleteable(boolean inheritDeleteable) {
		this.inheritDeleteable = inheritDeleteable;
	}

	public boolean isInheritManageable() {
		return inheritManageable;
	}

	public void setInheritManageable(boolean inheritManageable) {
		this.inheritManageable = inheritManageable;
	}
}
