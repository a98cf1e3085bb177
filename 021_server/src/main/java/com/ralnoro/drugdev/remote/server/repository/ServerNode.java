/*
 * Carries a read-only snapshot of one repository node across the serialization boundary: its
 * location, identity, audit fields, version data, the caller's permission flags, checkout state,
 * byte length and properties. Every field is set once by the single constructor and then only read
 * through getters; there are no setters, so a changed node needs a new instance. The public
 * constants give the path separator in string and char form, plus two version markers a caller can
 * pass instead of a concrete version string.
 */
package com.ralnoro.drugdev.remote.server.repository;

import java.io.Serializable;
import java.util.Date;

public class ServerNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Separator between names in a path: "/"
	 */
	public static final String SEPARATOR = "/";

	/**
	 * Separator character between names in a path: '/'
	 */	
	public static final char SEPARATOR_CHAR = '/';
	
	/**
	 * Constant referring to the latest version of a Node
	 */
	public static final String LATEST_VERSION = "*";

	/**
	 * Constant referring to the working version of a Node
	 */
	public static final String WORKING_VERSION = "_OFS_WORKING_";
	
	private String path;
	private String name;
	private String id;
	private String owner;
	private String type;
	private boolean isContainer = false;
	private String createdBy;
	private String lastModifiedBy;
	private Date creationDate;
	private Date lastModifiedDate;
	private String version;
	private String[] versions;
	private boolean isVersioned = false;
	/**
	 * These initial values never survive, because the only constructor assigns every field; a node
	 * with no rights must therefore be built with read passed as false explicitly.
	 */
	private boolean canRead = true;
	private boolean canWrite = false;
	private boolean canDelete = false;
	private boolean canManage = false;
	private boolean isCheckedOut = false;
	private String checkedOutBy;
	private long length;
	private ServerProperty[] properties;
	private boolean defaultContainerVersioning;
	
	/**
	 * Parameter order differs from field order: type comes before owner, and props comes before
	 * version, so positional calls must follow this list rather than the field list.
	 */
	public ServerNode(String path, String name, String id, String type, String owner, boolean container,
			String createdBy, String lastModifiedBy, Date creationDate, Date lastModifiedDate, ServerProperty[] props, String version, String[] versions,
			boolean versioned, boolean read, boolean write, boolean delete, boolean manage, boolean checkedOut, String checkedOutBy,
			long length, boolean defaultContainerVersioning) {
		this.path = path;
		this.name = name;
		this.id = id;
		this.type = type;
		this.owner = owner;
		this.isContainer = container;
		this.createdBy = createdBy;
		this.lastModifiedBy = lastModifiedBy;
		this.creationDate = creationDate;
		this.lastModifiedDate = lastModifiedDate;
		this.properties = props;
		this.version = version;
		this.versions = versions;
		this.isVersioned = versioned;
		this.canRead = read;
		this.canWrite = write;
		this.canDelete = delete;
		this.canManage = manage;
		this.isCheckedOut = checkedOut;
		this.checkedOutBy = checkedOutBy;
		this.length = length;
		this.defaultContainerVersioning = defaultContainerVersioning;
	}

	public String getPath() {
		return path;
	}
	
	public String getName() {
		return name;
	}	
	
	public String getID() {
		return id;
	}
	
	public String getType() {
		return type;
	}
	
	public String getOwner() {
		return owner;
	}
	
	public boolean isContainer() {
		return isContainer;
	}
	
	public String getCreatedBy() {
		return createdBy;
	}
	
	public String getLastModifiedBy() {
		return lastModifiedBy;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}
	
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}
	
	public ServerProperty[] getProperties() {
		return properties;
	}
	
	public String getVersion() {
		return version;
	}
	
	/**
	 * Returns the very array the constructor received, so changes made through it show up in this
	 * node.
	 */
	public String[] getVersions() {
		return versions;
	}
	
	public boolean isVersioned() {
		return isVersioned;
	}
	
	public boolean canRead() {
		return canRead;
	}

	public boolean canWrite() {
		return canWrite;
	}

	public boolean canDelete() {
		return canDelete;
	}
	
	public String getCheckedOutBy() {
		return checkedOutBy;
	}
	
	public boolean isCheckedOut() {
		return isCheckedOut;
	}
	
	public long getLength() {
		return length;
	}

	public boolean canManage() {
		return canManage;
	}
	
	/**
	 * Reports the constructor's defaultContainerVersioning argument, which is stored apart from
	 * isVersioned, so a node can report one without the other.
	 */
	public boolean isDefaultVersioningEnabled() {
		return defaultContainerVersioning;
	}
}
