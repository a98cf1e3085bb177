/*
 * Stand-in for the repository server's WebDAV bean (ofs.core.sdd): the access control
 * entries of the containers and files of the in-memory tree kept by
 * ObjectModelHierarchyService. Entries handed out are copies; changing them takes the
 * manage permission.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelHierarchyService.Node;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.Ace;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.Acl;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.DirectoryAce;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebDAVWrapper {

	private DomainToken domainToken;

	WebDAVWrapper(DomainToken domainToken) {
		this.domainToken = domainToken;
	}

	/** The principal's entry on path, or a new one granting nothing (a DirectoryAce on a container). */
	public Ace getAce(String path, String principal) throws Exception {
		Node n = ObjectModelHierarchyService.existing(domainToken, path);
		Ace ace = (Ace) n.acl.get(principal);
		if (ace == null) {
			ace = n.container ? new DirectoryAce(principal, false, false, false, false, false, false, false, false)
				: new Ace(principal, false, false, false, false);
		}
		return copy(ace, n.container);
	}

	public Acl getAcl(String path) throws Exception {
		Node n = ObjectModelHierarchyService.existing(domainToken, path);
		List aces = new ArrayList();
		for (Iterator i = n.acl.values().iterator(); i.hasNext();) {
			aces.add(copy((Ace) i.next(), n.container));
		}
		return new Acl(aces);
	}

	public boolean isReadable(String path) {
		Node n = ObjectModelHierarchyService.find(domainToken, path);
		return n != null && ObjectModelHierarchyService.allowed(domainToken, n, "read");
	}

	public void setAce(String path, Ace ace) throws Exception {
		set(path, ace, false);
	}

	/** Sets the entry on the container and, with recurse, on everything under it. */
	public void setDirectoryAce(String path, DirectoryAce ace, boolean recurse) throws Exception {
		set(path, ace, recurse);
	}

	public void removeAce(String path, String principal) throws Exception {
		remove(path, principal, false);
	}

	/** Removes the principal's entry from the container and, with recurse, from everything under it. */
	public void removeDirectoryAce(String path, String principal, boolean recurse) throws Exception {
		remove(path, principal, recurse);
	}

	private void set(String path, Ace ace, boolean recurse) throws Exception {
		Node n = ObjectModelHierarchyService.existing(domainToken, path);
		ObjectModelHierarchyService.check(domainToken, n, "manage");
		for (Iterator i = ObjectModelHierarchyService.subtree(n, recurse ? -1 : 0).iterator(); i.hasNext();) {
			Node d = (Node) i.next();
			d.acl.put(ace.getPrincipal(), copy(ace, d.container));
		}
		ObjectModelHierarchyService.audit(domainToken, AuditWrapper.EVENT_UPDATE, n, "Access of " + ace.getPrincipal() + " set"
			+ (recurse ? " here and below" : ""));
	}

	private void remove(String path, String principal, boolean recurse) throws Exception {
		Node n = ObjectModelHierarchyService.existing(domainToken, path);
		ObjectModelHierarchyService.check(domainToken, n, "manage");
		for (Iterator i = ObjectModelHierarchyService.subtree(n, recurse ? -1 : 0).iterator(); i.hasNext();) {
			((Node) i.next()).acl.remove(principal);
		}
		ObjectModelHierarchyService.audit(domainToken, AuditWrapper.EVENT_UPDATE, n, "Access of " + principal + " removed"
			+ (recurse ? " here and below" : ""));
	}

	/** A copy of the entry (of a container: a DirectoryAce). */
	private static Ace copy(Ace a, boolean container) {
		if (!container) {
			return new Ace(a.getPrincipal(), a.isReadable(), a.isWriteable(), a.isDeleteable(), a.isManageable());
		}
		DirectoryAce d = (DirectoryAce) a;
		return new DirectoryAce(d.getPrincipal(), d.isReadable(), d.isWriteable(), d.isDeleteable(), d.isManageable(),
			d.isInheritReadable(), d.isInheritWriteable(), d.isInheritDeleteable(), d.isInheritManageable());
	}
}
