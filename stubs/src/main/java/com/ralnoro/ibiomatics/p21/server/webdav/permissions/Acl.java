/*
 * Stand-in for the repository server's access control list (p21.server.webdav.permissions):
 * the access control entries of a container or file.
 */
package com.ralnoro.ibiomatics.p21.server.webdav.permissions;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class Acl {

	private Vector aces;

	public Acl(List aces) {
		this.aces = new Vector(aces);
	}

	public Enumeration elements() {
		return aces.elements();
	}

	public int size() {
		return aces.size();
	}
}
