package com.ralnoro.ibiomatics.ofs.core.repository;

import com.ralnoro.ibiomatics.ofs.core.type.Type;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <code>Entity</code> is the top level interface for all objects in the
 * repository.
 *
 *
 */
public interface Entity
{
    String SEPARATOR = "/";		// Entity path separator.

    char SEPARATOR_CHAR = '/';

    String LATEST_VERSION = "*";

    String WORKING_VERSION = "_OFS_WORKING_";


    // Getters.

    /**
     * Returns the fully qualified <code>Path</code> for this entity.
     * <code>Path</code> has the following form:
     * <UL>
     *	 <LI> A String form of the <code>Entity</code> path with each element of
     *	the path separated by a SEPARATOR.
     * </UL>
     *
     * <p>
     * For Example, the following strings represent paths for
     * <code>Entities</code> an OFS domain:
     * <p>
     * "/System/Org/Site/Dept1/DeptX"
     * <p>
     * "/System/Org/Site/Dept1/DeptY/FileA.txt"
     *
     * @return a String containing fully qualified path for this Entity
     */
    String getPath();

    /**
     * Returns the name for the current <code>Entity</code> as specified in the
     * domain XML.
     *
     * @return String
     */
    String getName();

    /**
     * Fetches the unique string identifier for this entity.
     *
     * @throws Exception
     * @return String
     */
    String getID()
        throws Exception;

    /**
     * Fetches the parent of this entity or null if this entity is the root
     *
     * @throws Exception
     * @return <code>Entity</code>
     */
    Entity getParent()
        throws Exception;

    /**
     * Fetches the type of this entity.
     *
     * @throws Exception
     * @return Type
     */
    Type getType()
        throws Exception;

    /**
     * Fetches the name of the owner of this entity.
     *
     * @throws Exception
     * @return String
     */
    String getOwner()
        throws Exception;

    /**
     * Fetches the name of the user who created this entity.
     *
     * @throws Exception
     * @return String
     */
    String getCreatedBy()
        throws Exception;

    /**
     * Fetches the name of the user who last modified this entity.
     *
     * @throws Exception
     * @return String
     */
    String getLastModifiedBy()
        throws Exception;

    /**
     * Fetches the date this entity was created.
     *
     * @throws Exception
     * @return Date
     */
    Date getCreationDate()
        throws Exception;

    /**
     * Fetches the date this entity was last modified.
     *
     * @throws Exception
     * @return Date
     */
    Date getLastModifiedDate()
        throws Exception;

    /**
     * Fetches the description for this entity.
     *
     * @throws Exception
     * @return String
     */
    String getDescription()
        throws Exception;

    // Setters.

    void setDescription(String description)
        throws Exception;

    // Properties.

    Iterator getProperties()
        throws Exception;

    /**
     * Sets/modifies the specified <code>Property</code>.
     *
     * @param	property	Property
     *
     * @throws Exception
     */
    void setProperty(Property property)
        throws Exception;

    /**
     * Sets/modifies the specified list of <code>Properties</code>
     *
     * @param	properties		List of properties
     *
     * @throws Exception
     */
    void setProperties(List properties)
        throws Exception;

    /**
     * Fetches the <code>Entity</code> <code>Property</code> object given the
     * property name. If a property by the specified name does not exist,then
     * <code>null</code> is returned.
     *
     * @param	propertyName		Name of the property to fetch
     *
     * @throws Exception
     * @return <code>Property</code>
     */
    Property getProperty(String propertyName)
        throws Exception;

    // Delete.

    /**
     * Deletes the Entity and any child Entities that may exist.
     *
     * @throws Exception
     */
    void delete()
        throws Exception;

    // Versioning.

    /**
     * Obtains the active version for this <code>Entity</code>.
     *
     * @throws Exception
     * @return String
     */
    String getVersion()
        throws Exception;

    /**
     * Returns the versions of this <code>Entity</code>.
     *
     * @throws Exception
     * @return String[]
     */
    String[] getVersions()
        throws Exception;

    /**
     * Determines if this entity is under version control.
     *
     * @throws Exception
     * @return boolean
     */
    boolean isVersioned()
        throws Exception;

    /**
     * Enables version control for the entity
     *
     * @throws Exception
     */
    void enableVersioning()
        throws Exception;

    /**
     * Disables version control for the entity.
     *
     * @throws Exception
     */
    void disableVersioning()
        throws Exception;

    // Security.

    /**
     * Checks to see if the user of the current DomainToken is able to read this
     * Entity.
     *
     * @throws Exception
     * @return boolean
     */
    boolean canRead()
        throws Exception;

    /**
     * Checks to see if the user of the current DomainToken is able to write or
     * create children Entities.
     *
     * @throws Exception
     * @return boolean
     */
    boolean canWrite()
        throws Exception;

    /**
     * Checks to see if the user of the current DomainToken is able to delete
     * this Entity.
     *
     * @throws Exception
     * @return boolean
     */
    boolean canDelete()
        throws Exception;

    /**
     * Checks to see if the user of the current DomainToken is able to change
     * the Mandatory Access Constraints of this Entity.
     *
     * @throws Exception
     * @return boolean
     */
    boolean canManage()
        throws Exception;

    /**
     * Determines if this <code>Entity</code> should be "hidden" from direct
     * browsing or searching.
     * <p>
     *
     * @throws Exception
     * @return boolean
     */
    boolean isHidden()
        throws Exception;
} // interface Entity
