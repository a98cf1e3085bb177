/*
 * Stand-in for the repository server's access control entry (p21.server.webdav.permissions):
 * what one principal (a user id, a group id or a ...@PUBLIC pseudo principal) may do on a file.
 */
package com.ralnoro.ibiomatics.p21.server.webdav.permissions;

public class Ace {

	private String principal;
	private boolean readable;
	private boolean writeable;
	private boolean deleteable;
	private boolean manageable;

	public Ace(String principal, boolean readable, boolean writeable, boolean deleteable, boolean manageable) {
		this.principal = principal;
		this.readable = readable;
		this.writeable = writeable;
		this.deleteable = deleteable;
		this.manageable = manageable;
	}

	public String getPrincipal() {
		return principal;
	}

	public boolean isReadable() {
		return readable;
	}

	public void setReadable(boolean readable) {
		this.readable = readable;
	}

	public boolean isWriteable() {
		return writeable;
	}

	public void setWriteable(boolean writeable) {
		this.writeable = writeable;
	}

	public boolean isDeleteable() {
		return deleteable;
	}

	public void setDeleteable(boolean deleteable) {
		this.deleteable = deleteable;
	}

	public boolean isManageable() {
		return manageable;
	}

	public void setManageable(boolean manageable) {
		this.manageable = manageable;
	}
}
