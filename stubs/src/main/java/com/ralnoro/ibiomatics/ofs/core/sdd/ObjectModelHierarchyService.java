/*
 * Stand-in for the repository server's object hierarchy (ofs.core.sdd): keeps in memory,
 * shared by all domains, the tree of containers and files under the root container
 * (settings root.path, owned by admin.userid) with their types, owners, dates, properties,
 * access entries, versions with check out/in and trashcans; file content is kept in files
 * under the stand-in's temporary area. As on the repository server, a String content is
 * the path of a server file that holds the content.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.common.exception.RecursiveServerException;
import com.ralnoro.ibiomatics.common.exception.ServerEntryException;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceBase;
import com.ralnoro.ibiomatics.ofs.core.hierarchy.HierarchyService;
import com.ralnoro.ibiomatics.ofs.core.repository.Container;
import com.ralnoro.ibiomatics.ofs.core.repository.Entity;
import com.ralnoro.ibiomatics.ofs.core.repository.File;
import com.ralnoro.ibiomatics.ofs.core.repository.Property;
import com.ralnoro.ibiomatics.ofs.core.type.Type;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;
import com.ralnoro.ibiomatics.ofs.core.type.TypeService;
import com.ralnoro.ibiomatics.p21.server.model.ObjectModelException;
import com.ralnoro.ibiomatics.p21.server.webdav.PermissionException;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.Ace;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.DirectoryAce;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;

public class ObjectModelHierarchyService extends ServiceBase implements HierarchyService {

	private static Log log = LogFactory.getLog(ObjectModelHierarchyService.class.getName());

	/** The pseudo principals of every entity's access entries: its owner and all users. */
	static final String OWNER = "OWNER@PUBLIC";
	static final String ALL_USERS = "AUTHENTICATED@PUBLIC";

	/** Users holding this policy, like the owner, may do everything. */
	private static final String ADMIN_POLICY = "SystemManager";

	/** The root container, made on first use, and every entity by id. */
	private static Node root;
	private static final Map byId = new HashMap();
	private static long lastId = 0;

	/** A container or file of the tree. */
	static class Node {
		String id, name, type, owner, createdBy, modifiedBy, description, checkedOutBy, trashcanId;
		Node parent;
		boolean container, versioned, defaultVersioning;
		Date created, modified;
		Map props = new TreeMap();			// name -> String value
		Map children = new TreeMap();		// name -> Node
		Map acl = new LinkedHashMap();		// principal -> Ace (DirectoryAce on containers)
		List versions = new ArrayList();	// java.io.File of each version, oldest first; one if not versioned
		java.io.File working;				// the content saved while checked out

		String path() {
			return parent == null ? BeanManager.getSettings().getProperty("root.path") : parent.path() + "/" + name;
		}
	}

	// Creators.

	public Container createContainer(DomainToken token, String path, Type type) throws Exception {
		return createContainer(token, path, type, null);
	}

	public Container createContainer(DomainToken token, String path, Type type, List properties) throws Exception {
		return (Container) view(token, add(token, path, true, type, toMap(properties), null), -1);
	}

	public File createFile(DomainToken token, String path, Type type, InputStream contents) throws Exception {
		return addFile(token, path, type, contents, null, true);
	}

	public File createFile(DomainToken token, String path, Type type, InputStream contents, boolean exclusive) throws Exception {
		return addFile(token, path, type, contents, null, exclusive);
	}

	public File createFile(DomainToken token, String path, Type type, String contents) throws Exception {
		return addFile(token, path, type, contents, null, true);
	}

	public File createFile(DomainToken token, String path, Type type, String contents, Map properties) throws Exception {
		return addFile(token, path, type, contents, properties, true);
	}

	public File createFile(DomainToken token, String path, Type type, String contents, boolean exclusive) throws Exception {
		return addFile(token, path, type, contents, null, exclusive);
	}

	public File createFile(DomainToken token, String path, Type type, String contents, Map properties, boolean exclusive)
			throws Exception {
		return addFile(token, path, type, contents, properties, exclusive);
	}

	// Getters.

	public Entity getEntity(DomainToken token, String path) {
		return view(token, find(token, path), -1);
	}

	public Entity getEntity(DomainToken token, String path, String version) throws Exception {
		return version == null ? getEntity(token, path) : getFile(token, path, version);
	}

	public Entity[] getEntities(DomainToken token, String path) {
		throw new UnsupportedOperationException("Path patterns are not used by the remote API");
	}

	/** The file at path, as the given version (null or LATEST_VERSION: the current one); null if either is missing. */
	public File getFile(DomainToken token, String path, String version) throws Exception {
		Node n = find(token, path);
		if (n == null) {
			return null;
		}
		if (n.container) {
			throw new ObjectModelException("om002", "Not a file: " + path);
		}
		int index = -1;
		if (version != null && !Entity.LATEST_VERSION.equals(version)) {
			index = Arrays.asList(labels(n)).indexOf(version);
			if (index < 0) {
				return null;
			}
		}
		return (File) view(token, n, index);
	}

	public List getRootContainers(DomainToken token) {
		return Collections.singletonList(view(token, root(token), -1));
	}

	// Copy/move.

	public Entity copyEntity(DomainToken token, Entity entity, Entity target) throws Exception {
		return copyEntity(token, entity, target.getPath() + "/" + entity.getName());
	}

	public Entity copyEntity(DomainToken token, Entity entity, String targetPath) throws Exception {
		Node n = ((EntityView) entity).node;
		Node parent = target(token, targetPath);
		if (within(parent, n)) {
			throw new ObjectModelException("om002", "Can't copy a container into itself: " + targetPath);
		}
		checkTree(token, n, "read");
		Node copy = copy(token, n, parent, name(targetPath));
		audit(token, AuditWrapper.EVENT_CREATE, copy, "Copied from " + n.path());
		return view(token, copy, -1);
	}

	public Entity moveEntity(DomainToken token, Entity entity, Entity target) throws Exception {
		return moveEntity(token, entity, target.getPath() + "/" + entity.getName());
	}

	public Entity moveEntity(DomainToken token, Entity entity, String targetPath) throws Exception {
		Node n = ((EntityView) entity).node;
		Node parent = target(token, targetPath);
		if (within(parent, n)) {
			throw new ObjectModelException("om002", "Can't move a container into itself: " + targetPath);
		}
		checkTree(token, n, "delete");
		String from = n.path();
		detach(n);
		n.name = name(targetPath);
		link(parent, n);
		changed(token, n, "Moved from " + from);
		return view(token, n, -1);
	}

	// Batch loader.

	public List loadEntityBatch(DomainToken token, Document batch, String outPath) {
		throw new UnsupportedOperationException("Batch loads are not used by the remote API");
	}

	// Getters by id.

	public Entity getEntityById(DomainToken token, String id) {
		return view(token, findById(token, id), -1);
	}

	public Entity getFileById(DomainToken token, String id, String version) throws Exception {
		Node n = findById(token, id);
		return n == null ? null : getFile(token, n.path(), version);
	}

	/** The trashcan container set on the container at path. */
	public Entity getEntityTrashcan(DomainToken token, String path) throws Exception {
		Node n = existing(token, path);
		Node trashcan = findById(token, n.trashcanId);
		if (trashcan == null) {
			throw new ObjectModelException("om001", "No trashcan is set on " + path);
		}
		return view(token, trashcan, -1);
	}

	/** The temporary area, with the RemoteAPI folder of the remote API's uploads (as the web app makes it). */
	public java.io.File getTempDir(DomainToken token) {
		java.io.File dir = ObjectModelWrapper.temporaryArea();
		new java.io.File(dir, "RemoteAPI").mkdir();
		return dir;
	}

	// The tree.

	static synchronized Node root(DomainToken token) {
		if (root == null) {
			String path = BeanManager.getSettings().getProperty("root.path");
			root = newNode(null, path.substring(path.lastIndexOf('/') + 1), true,
				types(token).getDefaultContainerType(token), BeanManager.getSettings().getProperty("admin.userid"));
			root.acl.put(OWNER, new DirectoryAce(OWNER, true, true, true, true, true, true, true, true));
			root.acl.put(ALL_USERS, new DirectoryAce(ALL_USERS, true, false, false, false, true, false, false, false));
			log.info("Root container " + path + " ready");
		}
		return root;
	}

	/** The entity at path, or null. */
	static synchronized Node find(DomainToken token, String path) {
		Node n = root(token);
		path = norm(path);
		if (path == null || !(path + "/").startsWith(n.path() + "/")) {
			return null;
		}
		String[] names = path.substring(n.path().length()).split("/");
		for (int i = 1; i < names.length && n != null; i++) {
			n = (Node) n.children.get(names[i]);
		}
		return n;
	}

	/** The entity at path; throws if there is none. */
	static Node existing(DomainToken token, String path) throws ObjectModelException {
		Node n = find(token, path);
		if (n == null) {
			throw new ObjectModelException("om001", "Entity doesn't exist: " + path);
		}
		return n;
	}

	static synchronized Node findById(DomainToken token, String id) {
		root(token);
		return (Node) byId.get(id);
	}

	/** A new entity, linked under parent (null for the root) with what it takes from it. */
	static synchronized Node newNode(Node parent, String name, boolean container, String type, String user) {
		Node n = new Node();
		n.id = String.valueOf(++lastId);
		n.name = name;
		n.container = container;
		n.type = type;
		n.owner = n.createdBy = n.modifiedBy = user;
		n.created = n.modified = new Date();
		byId.put(n.id, n);
		if (parent != null) {
			n.versioned = !container && parent.defaultVersioning;
			n.defaultVersioning = parent.defaultVersioning;
			n.trashcanId = parent.trashcanId;
			// the parent's entries, granting what they let children inherit
			for (Iterator i = parent.acl.values().iterator(); i.hasNext();) {
				DirectoryAce d = (DirectoryAce) i.next();
				boolean r = d.isInheritReadable(), w = d.isInheritWriteable(), x = d.isInheritDeleteable(), m = d.isInheritManageable();
				if (r || w || x || m || d.getPrincipal().endsWith("@PUBLIC")) {
					n.acl.put(d.getPrincipal(), container ? new DirectoryAce(d.getPrincipal(), r, w, x, m, r, w, x, m)
						: new Ace(d.getPrincipal(), r, w, x, m));
				}
			}
			link(parent, n);
		}
		return n;
	}

	static synchronized void link(Node parent, Node n) {
		n.parent = parent;
		parent.children.put(n.name, n);
	}

	static synchronized void detach(Node n) {
		n.parent.children.remove(n.name);
	}

	/** Drops the entity and all under it, with their content. */
	static synchronized void destroy(Node n) {
		for (Iterator i = subtree(n, -1).iterator(); i.hasNext();) {
			Node d = (Node) i.next();
			byId.remove(d.id);
			for (Iterator j = d.versions.iterator(); j.hasNext();) {
				((java.io.File) j.next()).delete();
			}
			if (d.working != null) {
				d.working.delete();
			}
		}
	}

	/** The entity and those under it down to depth (0: the entity only, 1: and its children, else all). */
	static List subtree(Node n, int depth) {
		List ret = new ArrayList();
		ret.add(n);
		if (depth != 0) {
			for (Iterator i = n.children.values().iterator(); i.hasNext();) {
				ret.addAll(subtree((Node) i.next(), depth == 1 ? 0 : depth));
			}
		}
		return ret;
	}

	/** Whether a is b or under b. */
	static boolean within(Node a, Node b) {
		for (; a != null; a = a.parent) {
			if (a == b) {
				return true;
			}
		}
		return false;
	}

	static String norm(String path) {
		return path != null && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	static String name(String path) {
		return norm(path).substring(norm(path).lastIndexOf('/') + 1);
	}

	// Creating, copying, deleting.

	/** The container to hold a new entity at path, after the repository server's checks. */
	static Node target(DomainToken token, String path) throws Exception {
		String parentPath = norm(path).substring(0, norm(path).lastIndexOf('/'));
		Node parent = find(token, parentPath);
		if (parent == null || !parent.container) {
			throw new ObjectModelException("om001", "Parent container doesn't exist: " + parentPath);
		}
		String name = name(path);
		if (parent.children.containsKey(name)) {
			throw new ObjectModelException("om003", "Entity already exists: " + path);
		}
		if (name.length() == 0 || name.matches(".*[\\\\/:*?\"<>|].*")) {
			throw new ObjectModelException("om012", "Invalid name: '" + name + "'");
		}
		check(token, parent, "write");
		return parent;
	}

	/** Adds a container, or a file with the content of source (a server file path or an InputStream). */
	static Node add(DomainToken token, String path, boolean container, Type type, Map properties, Object source)
			throws Exception {
		Node parent = target(token, path);
		TypeService types = types(token);
		String typeName = type != null ? type.getName()
			: container ? types.getDefaultContainerType(token) : types.getDefaultFileType(token);
		Map props = properties == null ? new TreeMap() : new TreeMap(properties);
		validate(token, typeName, props);
		java.io.File content = container ? null : store(source);
		Node n = newNode(parent, name(path), container, typeName, user(token));
		n.props = props;
		if (content != null) {
			n.versions.add(content);
		}
		audit(token, AuditWrapper.EVENT_CREATE, n, container ? "Container created" : "File created");
		return n;
	}

	/** Creates the file, or saves into the existing one when not exclusive. */
	static File addFile(DomainToken token, String path, Type type, Object source, Map properties, boolean exclusive)
			throws Exception {
		Node n = find(token, path);
		if (n != null && !n.container && !exclusive) {
			FileView file = (FileView) view(token, n, -1);
			file.save(source, properties);
			return file;
		}
		return (File) view(token, add(token, path, false, type, properties, source), -1);
	}

	static Node copy(DomainToken token, Node n, Node parent, String name) throws Exception {
		Node c = newNode(parent, name, n.container, n.type, user(token));
		c.description = n.description;
		c.props = new TreeMap(n.props);
		c.versioned = n.versioned;
		c.defaultVersioning = n.defaultVersioning;
		for (Iterator i = n.versions.iterator(); i.hasNext();) {
			c.versions.add(store(((java.io.File) i.next()).getPath()));
		}
		for (Iterator i = new ArrayList(n.children.values()).iterator(); i.hasNext();) {
			Node child = (Node) i.next();
			copy(token, child, c, child.name);
		}
		return c;
	}

	/** Deletes the entity: into the trashcan of its container if one is set, else for good. */
	static void delete(DomainToken token, Node n) throws Exception {
		if (n.parent == null) {
			throw denied("The root container can't be deleted");
		}
		checkTree(token, n, "delete");
		Node parent = n.parent;
		Node trashcan = findById(token, parent.trashcanId);
		String path = n.path();
		detach(n);
		if (trashcan != null && trashcan != parent && !within(trashcan, n)) {
			Node old = (Node) trashcan.children.get(n.name);
			if (old != null) {
				detach(old);
				destroy(old);
			}
			link(trashcan, n);
			AuditWrapper.record(user(token), AuditWrapper.EVENT_DELETE, objectType(n), path, n.name, "Moved to trashcan " + trashcan.path());
		} else {
			destroy(n);
			AuditWrapper.record(user(token), AuditWrapper.EVENT_DELETE, objectType(n), path, n.name, "Deleted");
		}
	}

	static void setOwner(DomainToken token, Node n, String owner, int depth) throws Exception {
		if (!new UserManagerWrapper(token).hasPolicy(user(token), "OwnerManager")) {
			throw denied("User " + user(token) + " may not change owners");
		}
		for (Iterator i = subtree(n, depth).iterator(); i.hasNext();) {
			Node d = (Node) i.next();
			d.owner = owner;
			audit(token, AuditWrapper.EVENT_UPDATE, d, "Owner set to " + owner);
		}
	}

	// Content.

	/** Copies the content of source (a server file path or an InputStream) to a new file of the temporary area. */
	static java.io.File store(Object source) throws Exception {
		java.io.File dir = new java.io.File(ObjectModelWrapper.temporaryArea(), "repository");
		dir.mkdirs();
		java.io.File f = java.io.File.createTempFile("content", ".dat", dir);
		InputStream in = source instanceof String ? new FileInputStream((String) source) : (InputStream) source;
		FileUtils.copyInputStreamToFile(in, f);
		return f;
	}

	static java.io.File latest(Node n) {
		return (java.io.File) n.versions.get(n.versions.size() - 1);
	}

	static String[] labels(Node n) {
		String[] ret = new String[n.versioned ? n.versions.size() : 0];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (i + 1) + ".0";
		}
		return ret;
	}

	// Permissions.

	static String user(DomainToken token) {
		return token.getPrincipal().getName();
	}

	/** Whether the acting user may read, write, delete or manage the entity. */
	static boolean allowed(DomainToken token, Node n, String perm) {
		String user = user(token);
		if (user.equals(n.owner) || new UserManagerWrapper(token).hasPolicy(user, ADMIN_POLICY)) {
			return true;
		}
		Set groups = GroupManagerWrapper.groupsOf(user);
		for (Iterator i = n.acl.values().iterator(); i.hasNext();) {
			Ace ace = (Ace) i.next();
			String p = ace.getPrincipal();
			int g = p.indexOf(":XY_GLOBAL_GROUP@");
			if ((p.equals(user) || p.equals(ALL_USERS) || (g >= 0 && groups.contains(p.substring(0, g))))
					&& (perm.equals("read") ? ace.isReadable() : perm.equals("write") ? ace.isWriteable()
						: perm.equals("delete") ? ace.isDeleteable() : ace.isManageable())) {
				return true;
			}
		}
		return false;
	}

	/** Whether the file is checked out by another user than the acting one. */
	static boolean locked(DomainToken token, Node n) {
		return n.checkedOutBy != null && !n.checkedOutBy.equals(user(token));
	}

	/** Why the acting user may not do perm on the entity (to write or delete, no one else may have it checked out); null if it may. */
	static String refusal(DomainToken token, Node n, String perm) {
		if (!allowed(token, n, perm)) {
			return "User " + user(token) + " has no " + perm + " permission on " + n.path();
		}
		if ((perm.equals("write") || perm.equals("delete")) && locked(token, n)) {
			return n.path() + " is checked out by " + n.checkedOutBy;
		}
		return null;
	}

	static void check(DomainToken token, Node n, String perm) throws ObjectModelException {
		String refusal = refusal(token, n, perm);
		if (refusal != null) {
			throw denied(refusal);
		}
	}

	/** Like check, on the entity and all under it, naming each in error. */
	static void checkTree(DomainToken token, Node n, String perm) throws Exception {
		List failed = new ArrayList();
		for (Iterator i = subtree(n, -1).iterator(); i.hasNext();) {
			Node d = (Node) i.next();
			String refusal = refusal(token, d, perm);
			if (refusal != null) {
				failed.add(new ServerEntryException(d.path(), refusal));
			}
		}
		if (!failed.isEmpty()) {
			throw new RecursiveServerException("User " + user(token) + " may not " + perm + " all of " + n.path(), failed);
		}
	}

	static ObjectModelException denied(String message) {
		return new ObjectModelException("om004", message, new PermissionException(message));
	}

	// Types, properties, audit.

	static TypeService types(DomainToken token) {
		return token.getDomain().getServiceManager().getTypeService();
	}

	/** Fills in the type's defaults of the properties missing, then throws if one is required and empty or has a value the type doesn't allow. */
	static void validate(DomainToken token, String typeName, Map props) throws ObjectModelException {
		Type type = types(token).getType(token, typeName);
		for (Iterator i = type == null ? Collections.EMPTY_LIST.iterator() : type.getProperties().iterator(); i.hasNext();) {
			TypeProperty p = (TypeProperty) i.next();
			if (props.get(p.getName()) == null && p.getDefaultValue() != null) {
				props.put(p.getName(), p.getDefaultValue());
			}
			String value = (String) props.get(p.getName());
			if (p.isRequired() && (value == null || value.length() == 0)) {
				throw new ObjectModelException("om089", "Required property of type " + typeName + " missing: " + p.getName());
			}
			List allowed = p.getPossibleValues();
			if (value != null && value.length() > 0 && allowed != null && !allowed.isEmpty() && !allowed.contains(value)) {
				throw new ObjectModelException("om089", "Property " + p.getName() + " may not be '" + value + "', only one of " + allowed);
			}
		}
	}

	static Map toMap(List properties) {
		Map ret = new TreeMap();
		for (Iterator i = properties == null ? Collections.EMPTY_LIST.iterator() : properties.iterator(); i.hasNext();) {
			Property p = (Property) i.next();
			ret.put(p.getName(), p.getValue() == null ? null : p.getValue().toString());
		}
		return ret;
	}

	static String objectType(Node n) {
		return n.type;
	}

	static void audit(DomainToken token, String eventType, Node n, String description) {
		AuditWrapper.record(user(token), eventType, objectType(n), n.path(), n.name, description);
	}

	/** Marks the entity modified now by the acting user and audits the change. */
	static void changed(DomainToken token, Node n, String description) {
		n.modified = new Date();
		n.modifiedBy = user(token);
		audit(token, AuditWrapper.EVENT_UPDATE, n, description);
	}

	// The entities handed out.

	static Entity view(DomainToken token, Node n, int version) {
		if (n == null) {
			return null;
		}
		return n.container ? (Entity) new ContainerView(token, n) : new FileView(token, n, version);
	}

	/** An entity as the acting user sees it; holds the members of both Container and File, each subclass implements one. */
	abstract static class EntityView implements Entity {

		final DomainToken token;
		final Node node;
		final int version;	// the index of the version shown, -1 for the current one

		EntityView(DomainToken token, Node node, int version) {
			this.token = token;
			this.node = node;
			this.version = version;
		}

		public String getPath() {
			return node.path();
		}

		public String getName() {
			return node.name;
		}

		public String getID() {
			return node.id;
		}

		public Entity getParent() {
			return view(token, node.parent, -1);
		}

		public Type getType() {
			return types(token).getType(token, node.type);
		}

		public String getOwner() {
			return node.owner;
		}

		public String getCreatedBy() {
			return node.createdBy;
		}

		public String getLastModifiedBy() {
			return node.modifiedBy;
		}

		public Date getCreationDate() {
			return node.created;
		}

		public Date getLastModifiedDate() {
			return node.modified;
		}

		public String getDescription() {
			return node.description;
		}

		public void setDescription(String description) throws Exception {
			check(token, node, "write");
			node.description = description;
			changed(token, node, "Description changed");
		}

		// Properties.

		public Iterator getProperties() {
			List ret = new ArrayList();
			for (Iterator i = node.props.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				ret.add(new Property((String) e.getKey(), (String) e.getValue()));
			}
			return ret.iterator();
		}

		public void setProperty(Property property) throws Exception {
			setProperties(Collections.singletonList(property));
		}

		/** Sets the given properties, keeping the others. */
		public void setProperties(List properties) throws Exception {
			check(token, node, "write");
			Map props = new TreeMap(node.props);
			props.putAll(toMap(properties));
			validate(token, node.type, props);
			node.props = props;
			changed(token, node, "Properties changed");
		}

		public Property getProperty(String name) {
			return node.props.containsKey(name) ? new Property(name, (String) node.props.get(name)) : null;
		}

		public void delete() throws Exception {
			ObjectModelHierarchyService.delete(token, node);
		}

		// Versioning.

		public String getVersion() {
			return node.versioned ? ((version >= 0 ? version : node.versions.size() - 1) + 1) + ".0" : null;
		}

		public String[] getVersions() {
			return labels(node);
		}

		public boolean isVersioned() {
			return node.versioned;
		}

		public void enableVersioning() throws Exception {
			if (node.container) {
				throw new ObjectModelException("om002", "Not a file: " + getPath());
			}
			check(token, node, "write");
			node.versioned = true;
			audit(token, AuditWrapper.EVENT_UPDATE, node, "Versioning enabled");
		}

		/** Keeps only the latest version. */
		public void disableVersioning() throws Exception {
			check(token, node, "write");
			while (node.versions.size() > 1) {
				((java.io.File) node.versions.remove(0)).delete();
			}
			node.versioned = false;
			audit(token, AuditWrapper.EVENT_UPDATE, node, "Versioning disabled");
		}

		// Security.

		public boolean canRead() {
			return allowed(token, node, "read");
		}

		public boolean canWrite() {
			return allowed(token, node, "write");
		}

		public boolean canDelete() {
			return allowed(token, node, "delete");
		}

		public boolean canManage() {
			return allowed(token, node, "manage");
		}

		public boolean isHidden() {
			return false;
		}

		// Container.

		/** The children the acting user may read. */
		public Iterator getChildren() {
			List ret = new ArrayList();
			for (Iterator i = new ArrayList(node.children.values()).iterator(); i.hasNext();) {
				Node child = (Node) i.next();
				if (allowed(token, child, "read")) {
					ret.add(view(token, child, -1));
				}
			}
			return ret.iterator();
		}

		public Container createChildContainer(String name, Type type) throws Exception {
			return createChildContainer(name, type, null);
		}

		public Container createChildContainer(String name, Type type, List properties) throws Exception {
			return (Container) view(token, add(token, getPath() + "/" + name, true, type, toMap(properties), null), -1);
		}

		public File createChildFile(String name, Type type, InputStream contents) throws Exception {
			return addFile(token, getPath() + "/" + name, type, contents, null, true);
		}

		public File createChildFile(String name, Type type, InputStream contents, boolean exclusive) throws Exception {
			return addFile(token, getPath() + "/" + name, type, contents, null, exclusive);
		}

		public File createChildFile(String name, Type type, String contents) throws Exception {
			return addFile(token, getPath() + "/" + name, type, contents, null, true);
		}

		public File createChildFile(String name, Type type, String contents, boolean exclusive) throws Exception {
			return addFile(token, getPath() + "/" + name, type, contents, null, exclusive);
		}

		public File createChildFile(String name, Type type, String contents, Map properties) throws Exception {
			return addFile(token, getPath() + "/" + name, type, contents, properties, true);
		}

		public File createChildFile(String name, Type type, String contents, Map properties, boolean exclusive)
				throws Exception {
			return addFile(token, getPath() + "/" + name, type, contents, properties, exclusive);
		}

		/** Sets whether new files of the container (and, with inherit, of all containers under it) are versioned. */
		public void setDefaultVersioning(boolean enabled, boolean inherit) throws Exception {
			check(token, node, "manage");
			for (Iterator i = subtree(node, inherit ? -1 : 0).iterator(); i.hasNext();) {
				Node d = (Node) i.next();
				if (d.container) {
					d.defaultVersioning = enabled;
				}
			}
			audit(token, AuditWrapper.EVENT_UPDATE, node, "Default versioning " + (enabled ? "enabled" : "disabled")
				+ (inherit ? " here and below" : ""));
		}

		public boolean isDefaultVersioningEnabled() {
			return node.defaultVersioning;
		}

		public void setOwner(String newOwner, int depth) throws Exception {
			ObjectModelHierarchyService.setOwner(token, node, newOwner, depth);
		}

		// File.

		/** The content shown: the version asked for, else the working copy of the user who checked it out, else the latest. */
		java.io.File content() {
			if (version >= 0) {
				return (java.io.File) node.versions.get(version);
			}
			return node.working != null && !locked(token, node) ? node.working : latest(node);
		}

		public long getContentLength() {
			return content().length();
		}

		public InputStream getContents() throws Exception {
			return new FileInputStream(content());
		}

		public void getContentsToFile(String file) throws Exception {
			FileUtils.copyFile(content(), new java.io.File(file));
		}

		public void save(InputStream content) throws Exception {
			save(content, null);
		}

		public void save(String content) throws Exception {
			save((Object) content, null);
		}

		/** As the repository server's callers use it: content is a server file path, the list the properties to set. */
		public void save(String content, List properties) throws Exception {
			save(content, toMap(properties));
		}

		/**
		 * Saves new content (a server file path or an InputStream) and properties: into the working copy while
		 * checked out, else as a new version of a versioned file, else in place of the old content.
		 */
		void save(Object source, Map properties) throws Exception {
			check(token, node, "write");
			Map props = new TreeMap(node.props);
			if (properties != null) {
				props.putAll(properties);
			}
			validate(token, node.type, props);
			java.io.File f = store(source);
			node.props = props;
			if (node.checkedOutBy != null) {
				if (node.working != null) {
					node.working.delete();
				}
				node.working = f;
			} else if (node.versioned) {
				node.versions.add(f);
			} else {
				latest(node).delete();
				node.versions.set(0, f);
			}
			changed(token, node, "Content changed");
		}

		public void checkOut() throws Exception {
			if (!node.versioned) {
				throw new ObjectModelException("om002", "File not versioned: " + getPath());
			}
			check(token, node, "write");
			node.checkedOutBy = user(token);
			audit(token, AuditWrapper.EVENT_UPDATE, node, "Checked out");
		}

		/** Makes the working copy (or, if nothing was saved, the latest content) the new version. */
		public void checkIn(String message) throws Exception {
			checkedOutByMe();
			node.versions.add(node.working != null ? node.working : store(latest(node).getPath()));
			node.working = null;
			node.checkedOutBy = null;
			changed(token, node, "Checked in version " + node.versions.size() + ".0" + (message == null ? "" : ": " + message));
		}

		public void undoCheckOut() throws Exception {
			checkedOutByMe();
			if (node.working != null) {
				node.working.delete();
			}
			node.working = null;
			node.checkedOutBy = null;
			audit(token, AuditWrapper.EVENT_UPDATE, node, "Check out undone");
		}

		void checkedOutByMe() throws ObjectModelException {
			if (!user(token).equals(node.checkedOutBy)) {
				throw new ObjectModelException("om005", "File not checked out by " + user(token) + ": " + getPath());
			}
		}

		public boolean isCheckedOut() {
			return node.checkedOutBy != null;
		}

		public String getCheckedOutBy() {
			return node.checkedOutBy == null ? "" : node.checkedOutBy;
		}

		/** Whether another user has the file checked out, so that the acting user may not change it. */
		public boolean isLocked() {
			return locked(token, node);
		}

		public void setOwner(String newOwner) throws Exception {
			ObjectModelHierarchyService.setOwner(token, node, newOwner, 0);
		}
	}

	static class ContainerView extends EntityView implements Container {
		ContainerView(DomainToken token, Node node) {
			super(token, node, -1);
		}
	}

	static class FileView extends EntityView implements File {
		FileView(DomainToken token, Node node, int version) {
			super(token, node, version);
		}
	}
}
