package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.CommonConstants;

import java.io.Serializable;
import java.util.Date;

/**
 * The Class ServerNode.
 */
@SuppressWarnings("serial")
public class ServerNode implements Serializable {

    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    /** The Constant SEPARATOR. */
    public static final String SEPARATOR      = "/";

    /** The Constant SEPARATOR_CHAR. */
    public static final char   SEPARATOR_CHAR = '/';

    /** The Constant LATEST_VERSION. */
    public static final String LATEST_VERSION  = "*";

    /** The Constant WORKING_VERSION. */
    public static final String WORKING_VERSION = "_OFS_WORKING_";

    /** The path. */
    private String path;

    /** The name. */
    private String name;

    /** The id. */
    private String id;

    /** The type. */
    private String type;

    /** The owner. */
    private String owner;

    /** The created by. */
    private String createdBy;

    /** The last modified by. */
    private String lastModifiedBy;

    /** The creation date. */
    private Date creationDate;

    /** The last modified date. */
    private Date lastModifiedDate;

    /** The version. */
    private String version;

    /** The versions. */
    private String[] versions;

    /** The is versioned. */
    private boolean isVersioned;

    /** The is locked. */
    private boolean isLocked;

    /** The can read. */
    private boolean canRead;

    /** The can write. */
    private boolean canWrite;

    /** The can delete. */
    private boolean canDelete;

    /** The can manage. */
    private boolean canManage;

    /** The is container. */
    private boolean isContainer;

    /** The is checked out. */
    private boolean isCheckedOut;

    /** The checked out by. */
    private String checkedOutBy;

    /** The length. */
    private long length;

    /** The default container versioning. */
    private boolean defaultContainerVersioning;

    /** The properties. */
    private ServerProperty[] properties;

    /**
     * Instantiates a new server node.
     *
     * @param path the path
     * @param name the name
     * @param id the id
     * @param type the type
     * @param owner the owner
     * @param isContainer the is container
     * @param createdBy the created by
     * @param lastModifiedBy the last modified by
     * @param creationDate the creation date
     * @param lastModifiedDate the last modified date
     * @param properties the properties
     * @param version the version
     * @param versions the versions
     * @param isVersioned the is versioned
     * @param canRead the can read
     * @param canWrite the can write
     * @param canDelete the can delete
     * @param canManage the can manage
     * @param checkedOut the checked out
     * @param checkedOutBy the checked out by
     * @param size the size
     * @param defaultContainerVersioning the default container versioning
     * @param isLocked the is locked
     */
    public ServerNode(final String path, final String name, final String id, final String type, final String owner,
                      final boolean isContainer, final String createdBy, final String lastModifiedBy,
                      final Date creationDate, final Date lastModifiedDate, final ServerProperty[] properties,
                      final String version, final String[] versions, final boolean isVersioned, final boolean canRead,
                      final boolean canWrite, final boolean canDelete, final boolean canManage, final boolean checkedOut,
                      final String checkedOutBy, final long size, final boolean defaultContainerVersioning,
                      final boolean isLocked) {
        this.path = path;
        this.name = name;
        this.id = id;
        this.type = type;
        this.owner = owner;
        this.isContainer = isContainer;
        this.createdBy = createdBy;
        this.lastModifiedBy = lastModifiedBy;
        this.creationDate = creationDate;
        this.lastModifiedDate = lastModifiedDate;
        this.properties = properties;
        this.version = version;
        this.versions = versions;
        this.isVersioned = isVersioned;
        this.canRead = canRead;
        this.canWrite = canWrite;
        this.canDelete = canDelete;
        this.canManage = canManage;
        this.isCheckedOut = checkedOut;
        this.checkedOutBy = checkedOutBy;
        this.length = size;
        this.defaultContainerVersioning = defaultContainerVersioning;
        this.isLocked = isLocked;
    }

    /**
     * Gets the path.
     *
     * @return the path
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getID() {
        return this.id;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType() {
        return this.type;
    }

    /**
     * Gets the owner.
     *
     * @return the owner
     */
    public String getOwner() {
        return this.owner;
    }

    /**
     * Checks if is container.
     *
     * @return true, if is container
     */
    public boolean isContainer() {
        return this.isContainer;
    }

    /**
     * Gets the created by.
     *
     * @return the created by
     */
    public String getCreatedBy() {
        return this.createdBy;
    }

    /**
     * Gets the last modified by.
     *
     * @return the last modified by
     */
    public String getLastModifiedBy() {
        return this.lastModifiedBy;
    }

    /**
     * Gets the creation date.
     *
     * @return the creation date
     */
    public Date getCreationDate() {
        return this.creationDate;
    }

    /**
     * Gets the last modified date.
     *
     * @return the last modified date
     */
    public Date getLastModifiedDate() {
        return this.lastModifiedDate;
    }

    /**
     * Gets the properties.
     *
     * @return the properties
     */
    public ServerProperty[] getProperties() {
        return this.properties;
    }

    /**
     * Gets the version.
     *
     * @return the version
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * Gets the versions.
     *
     * @return the versions
     */
    public String[] getVersions() {
        return this.versions;
    }

    /**
     * Checks if is versioned.
     *
     * @return true, if is versioned
     */
    public boolean isVersioned() {
        return this.isVersioned;
    }

    /**
     * Can read.
     *
     * @return true, if successful
     */
    public boolean canRead() {
        return this.canRead;
    }

    /**
     * Can write.
     *
     * @return true, if successful
     */
    public boolean canWrite() {
        return this.canWrite;
    }

    /**
     * Can delete.
     *
     * @return true, if successful
     */
    public boolean canDelete() {
        return this.canDelete;
    }

    /**
     * Gets the checked out by.
     *
     * @return the checked out by
     */
    public String getCheckedOutBy() {
        return this.checkedOutBy;
    }

    /**
     * Checks if is checked out.
     *
     * @return true, if is checked out
     */
    public boolean isCheckedOut() {
        return this.isCheckedOut;
    }

    /**
     * Gets the length.
     *
     * @return the length
     */
    public long getLength() {
        return this.length;
    }

    /**
     * Can manage.
     *
     * @return true, if successful
     */
    public boolean canManage() {
        return this.canManage;
    }

    /**
     * Checks if is default versioning enabled.
     *
     * @return true, if is default versioning enabled
     */
    public boolean isDefaultVersioningEnabled() {
        return this.defaultContainerVersioning;
    }

    /**
     * Checks if is locked.
     *
     * @return true, if is locked
     */
    public boolean isLocked() {
        return this.isLocked;
    }

}
