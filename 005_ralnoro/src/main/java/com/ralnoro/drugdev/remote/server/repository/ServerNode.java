/*
 * Holds a read-only snapshot of one repository node, either a file or a container, as returned by
 * RepositoryServer. It records the node's path, name and id, owner, audit users and dates, version
 * data, permission flags, check-out state, length and custom properties. The single constructor
 * sets all twenty-two fields once, and getters read them; there are no setters. The class also
 * defines the path separator and two reserved version strings.
 */
package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.Date;

public class ServerNode implements Serializable {

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());;	
	
	/**
	 * The same separator in String and char form. Keep the two equal if either is changed.
	 */
	public static final String SEPARATOR				= "/";
	
	public static final char SEPARATOR_CHAR				= '/';
	
	public static final String LATEST_VERSION			= "*";
	
	public static final String WORKING_VERSION			= "_OFS_WORKING_";
	
	/**
	 * These initial values are never seen, because the only constructor assigns every field from
	 * its arguments.
	 */
	private String path					= null;
	
	private String name					= null;
	
	private String id					= null;
	
	private String type					= null;
	
	private String owner				= null;
	
	private String createdBy			= null;
	
	private String lastModifiedBy		= null;
	
	private Date creationDate			= null;
	
	private Date lastModifiedDate		= null;
	
	private String version				= null;	
	
	private String[] versions			= null;
	
	private boolean isVersioned			= false;
	
	private boolean canRead				= false;

	private boolean canWrite			= false;

	private boolean canDelete			= false;

	private boolean canManage			= false;

	private boolean isContainer			= false;

	private boolean isCheckedOut		= false;
	
	private String checkedOutBy			= null;
	
	private long length					= 0;
	
	private boolean defaultContainerVersioning	= false;

	private ServerProperty[] properties		= null;
	

	/**
	 * Parameters are positional, and their order differs from field order: isContainer comes sixth
	 * and properties eleventh. Swapping two adjacent boolean or String arguments still compiles
	 * but fills the wrong field.
	 */
	public ServerNode(String path,
					  String name,
					  String id,
					  String type,
					  String owner,
					  boolean isContainer,
					  String createdBy,
					  String lastModifiedBy,
					  Date creationDate,
					  Date lastModifiedDate,
					  ServerProperty[] properties,
					  String version,
					  String[] versions,
					  boolean isVersioned,
					  boolean canRead,
					  boolean canWrite,
					  boolean canDelete,
					  boolean canManage,
					  boolean isCheckedOut,
					  String checkedOutBy,
					  long length,
					  boolean defaultContainerVersioning) {

		this.path					= path;
		this.name					= name;
		this.id						= id;
		this.type					= type;
		this.owner					= owner;
		this.isContainer			= isContainer;
		this.createdBy				= createdBy;
		this.lastModifiedBy			= lastModifiedBy;
		this.creationDate			= creationDate;
		this.lastModifiedDate		= lastModifiedDate;
		this.properties				= properties;
		this.version				= version;
		this.versions				= versions;
		this.isVersioned			= isVersioned;
		this.canRead				= canRead;
		this.canWrite				= canWrite;
		this.canDelete				= canDelete;
		this.canManage				= canManage;
		this.isCheckedOut			= isCheckedOut;
		this.checkedOutBy			= checkedOutBy;
		this.length					= length;
		this.defaultContainerVersioning	= defaultContainerVersioning;
	}


	public String getPath() {
		return path;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Named getID, unlike ServerNodeBean.getId, which callers need to match exactly.
	 */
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

	/**
	 * Returns the stored array itself, so a caller that changes its elements changes this
	 * snapshot. getVersions behaves the same way.
	 */
	public ServerProperty[] getProperties() {
		return properties;
	}
	
	public String getVersion() {
		return version;
	}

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
	 * Returns the defaultContainerVersioning constructor argument as given. Nothing here ties it
	 * to isContainer.
	 */
	public boolean isDefaultVersioningEnabled() {
		return defaultContainerVersioning;
	}	
}
