/*
 * Holds a local copy of a repository node: its path, type name, id, property map and last-modified
 * date. It is built either as a snapshot of a RemoteNode or from just a path, an id, or a path and
 * type, leaving the other fields null. Callers may add or overwrite properties only under names
 * outside SYSTEM_PROPERTIES. getProperties hands back a read-only view, so the map itself changes
 * only through setProperty.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.type.Type;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a single node object that may perform logical actions 
 * within the repository. To perform actions on a node, you call the 
 * {@link com.ralnoro.drugdev.remote.repository.RepositoryService RepositoryService} 
 * with a NodeBean object.
 * 
 */

public class NodeBean implements Node {

	public static final String PROPERTY_CREATED_BY = "createdBy";

	public static final String PROPERTY_CREATIONDATE = "creationdate";

	public static final String PROPERTY_MODIFIED_BY = "modifiedBy";

	public static final String PROPERTY_ID = "id";

	public static final String PROPERTY_OWNER = "owner";

	public static final String PROPERTY_TYPEDEF_NAME = "typeDefName";

	public static final String PROPERTY_TYPEDEF_ID = "typeDefId";

	public static final String PROPERTY_DISPLAYNAME = "displayname";

	public static final String PROPERTY_GETLASTMODIFIED = "getlastmodified";

	public static final String PROPERTY_LAST_UPLOADED_BY = "lastUploadedBy";

	public static final String PROPERTY_HAVE_SIGNED = "haveSigned";

	public static final String PROPERTY_LAST_UPLOAD_HOST = "lastUploadHost";

	public static final String PROPERTY_REMOTE_REFRESHABLE = "remoteRefreshable";

	public static final String PROPERTY_LAST_UPLOAD_PATH = "lastUploadPath";

	public static final String PROPERTY_SIGNING_STATUS = "signingStatus";

	public static final String PROPERTY_MUST_SIGN = "mustSign";

	public static final String PROPERTY_IS_SIGNED = "isSigned";

	public static final String PROPERTY_LAST_UPLOAD_DATE = "lastUploadDate";

	public static final String PROPERTY_LOCKED_BY = "lockedBy";

	public static final String PROPERTY_LOCKED = "locked";

	public static final String PROPERTY_HREF = "href";

	public static final String PROPERTY_PATH = "path";

	public static final String PROPERTY_GETCONTENTLENGTH = "getcontentlength";

	public static final String PROPERTY_COPIEDFROM = "copiedFrom";

	private String path = null;

	private String type = null;

	private NodeId id = null;

	private Map properties = null;

	private Date lastModified = null;

	/**
	 * Property names the repository maintains itself; setProperty drops any of these, so they can
	 * only enter the map through the RemoteNode constructor.
	 */
	public static final Set SYSTEM_PROPERTIES;

	static {
		Set tmpSet = new HashSet();
		tmpSet.add(PROPERTY_DISPLAYNAME);
		tmpSet.add(PROPERTY_GETCONTENTLENGTH);
		tmpSet.add(PROPERTY_CREATIONDATE);
		tmpSet.add(PROPERTY_CREATED_BY);
		tmpSet.add(PROPERTY_OWNER);
		tmpSet.add(PROPERTY_GETLASTMODIFIED);
		tmpSet.add(PROPERTY_ID);
		tmpSet.add(PROPERTY_MODIFIED_BY);
		tmpSet.add(PROPERTY_PATH);
		tmpSet.add(PROPERTY_HREF);
		tmpSet.add(PROPERTY_LOCKED);
		tmpSet.add(PROPERTY_TYPEDEF_NAME);
		tmpSet.add(PROPERTY_TYPEDEF_ID);
		tmpSet.add(PROPERTY_LAST_UPLOADED_BY);
		tmpSet.add(PROPERTY_HAVE_SIGNED);
		tmpSet.add(PROPERTY_LAST_UPLOAD_HOST);
		tmpSet.add(PROPERTY_REMOTE_REFRESHABLE);
		tmpSet.add(PROPERTY_LAST_UPLOAD_PATH);
		tmpSet.add(PROPERTY_SIGNING_STATUS);
		tmpSet.add(PROPERTY_MUST_SIGN);
		tmpSet.add(PROPERTY_IS_SIGNED);
		tmpSet.add(PROPERTY_LAST_UPLOAD_DATE);
		tmpSet.add(PROPERTY_COPIEDFROM);
		// Wrapped as unmodifiable so no caller can add to or remove from the filter list.
		SYSTEM_PROPERTIES = Collections.unmodifiableSet(tmpSet);
	}

	protected NodeBean(RemoteNode remoteNode) {
		path = remoteNode.getPath();
		type = remoteNode.getType();
		id = remoteNode.getId();
		// Copies the remote map, so later setProperty calls do not change the RemoteNode's map;
		// system properties present there are kept in the copy.
		properties = new HashMap(remoteNode.getProperties());
		lastModified = remoteNode.getLastModifiedDate();
	}

	/**
	 * Only the path is set; id, type and lastModified stay null.
	 */
	protected NodeBean(String path) {
		this.path = path;
		properties = new HashMap();
	}

	/**
	 * Only the id is set; path, type and lastModified stay null.
	 */
	protected NodeBean(NodeId id) {
		this.id = id;
		properties = new HashMap();
	}

	protected NodeBean(String path, Type type) {
		// Stores just the type's name; a null type throws NullPointerException here.
		this.type = type.getName();
		this.path = path;
		properties = new HashMap();
	}

	public NodeId getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public Map getProperties() {
		// The view reflects later setProperty calls, because it is backed by the live map rather
		// than a copy.
		return Collections.unmodifiableMap(properties);
	}

	public String getType() {
		return type;
	}

	public void setProperties(Map properties) {
		// Each entry goes through setProperty, so system names are filtered too; keys and values
		// must be Strings or the casts throw ClassCastException. Entries are added or overwritten,
		// never removed.
		Iterator iter = properties.keySet().iterator();
		while (iter.hasNext()) {
			String name = (String) iter.next();
			setProperty(name, (String) properties.get(name));
		}
	}

	// System properties are silently ignored
	public void setProperty(String name, String value) {
		// For example, setProperty("locked", "true") leaves the map unchanged, while
		// setProperty("color", "red") stores the value; a null value is stored as-is.
		if (!SYSTEM_PROPERTIES.contains(name))
			properties.put(name, value);
	}

	protected Date getLastModified() {
		return lastModified;
	}

}
