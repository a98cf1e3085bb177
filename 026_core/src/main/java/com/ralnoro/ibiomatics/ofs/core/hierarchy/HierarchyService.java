package com.ralnoro.ibiomatics.ofs.core.hierarchy;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.Service;
import com.ralnoro.ibiomatics.ofs.core.repository.Container;
import com.ralnoro.ibiomatics.ofs.core.repository.Entity;
import com.ralnoro.ibiomatics.ofs.core.repository.File;
import com.ralnoro.ibiomatics.ofs.core.type.Type;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.jdom.Document;

/**
 * <code>HierarchyService</code> provides access to the Object Hierarchy
 * 
 *
 * @see     <code>Service</code>
 *
 */
public interface HierarchyService
    extends Service
{
    /**
     * Identifier for this service
     *
     */
    String ID = "HIERARCHY_SERVICE";

    String ROOT = "/";

    // Creators.

    /**
     * Creates a container
     *
     * @param	token		DomainToken
     * @param	path		String
     * @param	type		Type
     *
     * @throws Exception
     * @return Container
     */
    Container createContainer(DomainToken token, String path, Type type)
      throws Exception;

    /**
     * Creates a container with the specified properties.
     *
     * @param	token		DomainToken
     * @param	path		String
     * @param	type		Type
     * @param	properties	Property List for the new entity
     *
     * @throws Exception
     * @return <code>Container</code>
     */
    Container createContainer(DomainToken token, String path, Type type, List properties)
      throws Exception;

    /**
     * Creates a file using the specified Contents for this file.
     *
     * @param	token		DomainToken
     * @param	path		The path to the new entity (including leaf)
     * @param	type		Type
     * @param	contents	The contents for this file
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File createFile(DomainToken token, String path, Type type, InputStream contents)
      throws Exception;

    /**
     * Creates a file using the specified Contents for this file.
     *
     * @param	token		DomainToken
     * @param	path		The path to the new entity (including leaf)
     * @param	type		Type
     * @param	contents	The contents for this file
     * @param	exclusive	Indicates if entity must be created
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File createFile(DomainToken token, String path, Type type, InputStream contents, boolean exclusive)
      throws Exception;

    /**
     * Creates a file using the specified Contents for this file.
     *
     * @param	token		DomainToken
     * @param	path		The path to the new entity (including leaf)
     * @param	type		Type
     * @param	contents	The contents for this file
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File createFile(DomainToken token, String path, Type type, String contents)
      throws Exception;

    /**
     * Creates a file using the specified Contents for this file.
     *
     * @param	token		DomainToken
     * @param	path		The path to the new entity (including leaf)
     * @param	type		Type
     * @param	contents	The contents for this file
     * @param	properties	Properties for this file
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File createFile(DomainToken token, String path, Type type, String contents, Map properties)
      throws Exception;

    /**
     * Creates a file using the specified Contents for this file.
     *
     * @param	token		DomainToken
     * @param	path		The path to the new entity (including leaf)
     * @param	type		Type
     * @param	contents	The contents for this file
     * @param	exclusive	Indicates if entity must be created
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File createFile(DomainToken token, String path, Type type, String contents, boolean exclusive)
      throws Exception;

    /**
     * Creates a file using the specified Contents for this file.
     *
     * @param	token		DomainToken
     * @param	path		The path to the new entity (including leaf)
     * @param	type		The type of this entity
     * @param	contents	The contents for this file
     * @param	properties	Properties for this file
     * @param	exclusive	Indicates if entity must be created
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File createFile(DomainToken token, String path, Type type, String contents, Map properties, boolean exclusive)
      throws Exception;

    // Getters.

    /**
     * Fetches the entity with the specified <code>path</code>.
     *
     * @param	token		DomainToken
     * @param	path		String
     *
     * @throws Exception
     * @return <code>Entity</code>
     */
    Entity getEntity(DomainToken token, String path)
        throws Exception;

    /**
     * Returns entity with the specified <code>path</code> and
     * <code>version</code> or <code>null</code> if one was not found.
     *
     * @param	token		DomainToken
     * @param	path		String
     * @param	version		String
     *
     * @throws Exception
     * @return <code>Entity</code>
     */
    Entity getEntity(DomainToken token, String path, String version)
        throws Exception;

    /**
     * Returns an Array of all entities with the specified <code>path</code>.
     *
     * @param	token		DomainToken
     * @param	path		Path that may contain wildcards
     *
     * @return Array of <code>Entity</code>
     */
    Entity[] getEntities(DomainToken token, String path)
        throws Exception;

    /**
     * Returns the <code>File</code> object for <code>path</code> and <code>version</code>
     *
     * @param	token		DomainToken
     * @param	path		String
     * @param	version		String
     *
     * @throws Exception
     * @return <code>File</code>
     */
    File getFile(DomainToken token, String path, String version)
        throws Exception;

    List getRootContainers(DomainToken token)
        throws Exception;

    // Copy/move.

    Entity copyEntity(DomainToken token, Entity entity, Entity target)
        throws Exception;

    Entity copyEntity(DomainToken token, Entity entity, String targetPath)
        throws Exception;

    Entity moveEntity(DomainToken token, Entity entity, Entity target)
        throws Exception;

    Entity moveEntity(DomainToken token, Entity entity, String targetPath)
        throws Exception;

    // Batch loader.

    List loadEntityBatch(DomainToken token, Document batch, String outPath)
        throws Exception;

    // Getters by id.

    /**
     * Returns the Entity for <code>id</code>
     *
     * @throws Exception
     * @return <code>Entity</code>
     */
    Entity getEntityById(DomainToken token, String id)
        throws Exception;

    /**
     * Returns the File for <code>id</code>
     *
     * @throws Exception
     * @return <code>Entity</code>
     */
    Entity getFileById(DomainToken token, String id, String version)
        throws Exception;

    Entity getEntityTrashcan(DomainToken token, String path)
        throws Exception;

    /**
     * Returns the Temp dir for use by the service for this user
     *
     * @throws Exception
     * @return <code>File</code>
     */
    java.io.File getTempDir(DomainToken token)
        throws Exception;
} // interface HierarchyService
