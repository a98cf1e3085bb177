/*
 * Stand-in for the repository server's group manager (ofs.core.sdd): keeps the groups in
 * memory, shared by all instances, each as the XML the server classes read:
 * <group id="NAME:XY_GLOBAL_GROUP@SDD"><description/><members><principal>userid</principal>...</members></group>.
 * The id is the group's principal (the form by which the server classes tell a group from
 * a user); create returns it and the changing methods take it.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.p21.server.security.SecurityRealmException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

public class GroupManagerWrapper {

	/** What follows the name in a group's id. */
	private static final String ID_SUFFIX = ":XY_GLOBAL_GROUP@SDD";

	/** The groups by name, in the order created; each its XML Element. */
	private static final Map groups = new LinkedHashMap();

	private DomainToken domainToken;

	GroupManagerWrapper(DomainToken domainToken) {
		this.domainToken = domainToken;
	}

	/** Adds a group without members; returns its id. */
	public String create(String name, String description) throws SecurityRealmException {
		Element group = new Element("group").setAttribute("id", name + ID_SUFFIX);
		group.addContent(new Element("description").setText(description == null ? "" : description));
		group.addContent(new Element("members"));
		synchronized (groups) {
			if (groups.containsKey(name)) {
				throw new SecurityRealmException("Group " + name + " already exists");
			}
			groups.put(name, group);
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_CREATE, AuditWrapper.OBJECT_GROUP, null, name, "Group created");
		return name + ID_SUFFIX;
	}

	public void delete(String id) throws SecurityRealmException {
		String name = nameOf(id);
		synchronized (groups) {
			group(name);
			groups.remove(name);
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_DELETE, AuditWrapper.OBJECT_GROUP, null, name, "Group deleted");
	}

	public boolean exists(String name) {
		synchronized (groups) {
			return groups.containsKey(name);
		}
	}

	/** The groups as <groups><group>...</group>...</groups>. */
	public Document findAll() {
		Element root = new Element("groups");
		synchronized (groups) {
			for (Iterator iter = groups.values().iterator(); iter.hasNext();) {
				root.addContent((Element) ((Element) iter.next()).clone());
			}
		}
		return new Document(root);
	}

	public Document findByName(String name) throws SecurityRealmException {
		synchronized (groups) {
			return new Document((Element) group(name).clone());
		}
	}

	public void setDescription(String id, String description) throws SecurityRealmException {
		String name = nameOf(id);
		synchronized (groups) {
			group(name).getChild("description").setText(description);
		}
		AuditWrapper.record(actor(), AuditWrapper.EVENT_UPDATE, AuditWrapper.OBJECT_GROUP, null, name, "Description set: " + description);
	}

	/** Adds the users to the group's members (those already members stay as they are). */
	public void setMembers(String id, String[] userids) throws SecurityRealmException {
		String name = nameOf(id);
		List added = new ArrayList();
		synchronized (groups) {
			Element members = group(name).getChild("members");
			Set present = members(members);
			for (int i = 0; i < userids.length; i++) {
				if (present.add(userids[i])) {
					members.addContent(new Element("principal").setText(userids[i]));
					added.add(userids[i]);
				}
			}
		}
		if (!added.isEmpty()) {
			AuditWrapper.record(actor(), AuditWrapper.EVENT_UPDATE, AuditWrapper.OBJECT_GROUP, null, name, "Members added: " + added);
		}
	}

	public void removeMembers(String id, String[] userids) throws SecurityRealmException {
		String name = nameOf(id);
		Set toRemove = new HashSet(Arrays.asList(userids));
		List removed = new ArrayList();
		synchronized (groups) {
			for (Iterator iter = group(name).getChild("members").getChildren("principal").iterator(); iter.hasNext();) {
				String userid = ((Element) iter.next()).getText();
				if (toRemove.contains(userid)) {
					iter.remove();
					removed.add(userid);
				}
			}
		}
		if (!removed.isEmpty()) {
			AuditWrapper.record(actor(), AuditWrapper.EVENT_UPDATE, AuditWrapper.OBJECT_GROUP, null, name, "Members removed: " + removed);
		}
	}

	/** The names of the groups the user is a member of. */
	static Set groupsOf(String userid) {
		Set ret = new HashSet();
		synchronized (groups) {
			for (Iterator iter = groups.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (members(((Element) entry.getValue()).getChild("members")).contains(userid)) {
					ret.add(entry.getKey());
				}
			}
		}
		return ret;
	}

	private static Set members(Element members) {
		Set ret = new HashSet();
		List principals = members.getChildren("principal");
		for (Iterator iter = principals.iterator(); iter.hasNext();) {
			ret.add(((Element) iter.next()).getText());
		}
		return ret;
	}

	private static Element group(String name) throws SecurityRealmException {
		Element ret = (Element) groups.get(name);
		if (ret == null) {
			throw new SecurityRealmException("Group " + name + " does not exist");
		}
		return ret;
	}

	private static String nameOf(String id) throws SecurityRealmException {
		if (id == null || !id.endsWith(ID_SUFFIX)) {
			throw new SecurityRealmException("Not a group id: " + id);
		}
		return id.substring(0, id.length() - ID_SUFFIX.length());
	}

	private String actor() {
		return domainToken.getPrincipal().getName();
	}
}
