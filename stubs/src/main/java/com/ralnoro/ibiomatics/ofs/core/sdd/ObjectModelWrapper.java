/*
 * Stand-in for the repository server's object model bean (ofs.core.sdd): paths and ids,
 * owners and trashcans of the in-memory tree kept by ObjectModelHierarchyService, the type
 * definitions, and the temporary area (settings temporary.area, empty for
 * <java.io.tmpdir>/sdd-repository).
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelHierarchyService.Node;
import com.ralnoro.ibiomatics.p21.server.model.ObjectModelException;

import java.io.File;
import java.util.Iterator;

import org.jdom.Document;

public class ObjectModelWrapper {

	private DomainToken domainToken;

	ObjectModelWrapper(DomainToken domainToken) {
		this.domainToken = domainToken;
	}

	public String getTemporaryAreaRoot() {
		return temporaryArea().getPath();
	}

	/** The temporary area, made if missing. */
	static File temporaryArea() {
		String area = BeanManager.getSettings().getProperty("temporary.area", "").trim();
		File dir = area.length() == 0 ? new File(System.getProperty("java.io.tmpdir"), "sdd-repository") : new File(area);
		dir.mkdirs();
		return dir;
	}

	public boolean entityExistsByPath(String path) {
		return ObjectModelHierarchyService.find(domainToken, path) != null;
	}

	/** The path of the entity with the id, or null. */
	public String getEntityPathFromId(String id) {
		Node n = ObjectModelHierarchyService.findById(domainToken, id);
		return n == null ? null : n.path();
	}

	public Document getAllTypeDefs() {
		return ObjectModelTypeService.getTypeDefsDocument();
	}

	/** Sets the owner of the entity at path and of those under it down to depth (0, 1, or else all). */
	public void setOwner(String path, String owner, int depth, boolean unused) throws Exception {
		ObjectModelHierarchyService.setOwner(domainToken, ObjectModelHierarchyService.existing(domainToken, path), owner, depth);
	}

	/**
	 * Sets the trashcan (a container's path or id) that takes what is deleted from the container at path
	 * and, unless depth is 0, from the containers under it.
	 */
	public void changeTrashcan(String path, String trashcan, int depth) throws Exception {
		String user = ObjectModelHierarchyService.user(domainToken);
		if (!new UserManagerWrapper(domainToken).hasPolicy(user, "TrashcanManager")) {
			throw ObjectModelHierarchyService.denied("User " + user + " may not manage trashcans");
		}
		Node n = ObjectModelHierarchyService.existing(domainToken, path);
		Node can = ObjectModelHierarchyService.find(domainToken, trashcan);
		if (can == null) {
			can = ObjectModelHierarchyService.findById(domainToken, trashcan);
		}
		if (can == null || !can.container) {
			throw new ObjectModelException("om001", "Trashcan container doesn't exist: " + trashcan);
		}
		for (Iterator i = ObjectModelHierarchyService.subtree(n, depth).iterator(); i.hasNext();) {
			Node d = (Node) i.next();
			if (d.container) {
				d.trashcanId = can.id;
			}
		}
		ObjectModelHierarchyService.audit(domainToken, AuditWrapper.EVENT_UPDATE, n, "Trashcan set to " + can.path()
			+ (depth == 0 ? "" : " here and below"));
	}
}
