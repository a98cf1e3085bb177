package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.RepositoryServerException;
import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAce;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.drugdev.remote.server.repository.security.ServerContainerAce;
import com.ralnoro.drugdev.remote.server.util.AdminUtils;
import com.ralnoro.ibiomatics.common.exception.RecursiveServerException;
import com.ralnoro.ibiomatics.common.exception.ServerEntryException;
import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.hierarchy.HierarchyService;
import com.ralnoro.ibiomatics.ofs.core.repository.Container;
import com.ralnoro.ibiomatics.ofs.core.repository.Entity;
import com.ralnoro.ibiomatics.ofs.core.repository.Property;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.GroupManagerWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.WebDAVWrapper;
import com.ralnoro.ibiomatics.ofs.core.type.Type;
import com.ralnoro.ibiomatics.ofs.core.type.TypeService;
import com.ralnoro.ibiomatics.p21.server.model.ObjectModelException;
import com.ralnoro.ibiomatics.p21.server.webdav.PermissionException;
import com.ralnoro.ibiomatics.p21.server.webdav.WebDAVException;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.Ace;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.Acl;
import com.ralnoro.ibiomatics.p21.server.webdav.permissions.DirectoryAce;
import com.ralnoro.ibiomatics.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;

/**
 * Object Model implementation of the <code>RepositoryServer</code>.
 */
public class RepositoryServerImpl extends ServerBase implements RepositoryServer
{
	/** Common logging facility. */
	private static Log log = LogFactory.getLog ( RepositoryServerImpl.class.getName ( ) );
	
	/** Client side error codes that signal an internal validation error. */
	private static Set OM_VALIDATION_PCODES = new HashSet ( 2 );
	
	static
	{
		// The codes are compared by exact string match against ObjectModelException.getCode.
		OM_VALIDATION_PCODES.add ( "om089" );
		OM_VALIDATION_PCODES.add ( "om012" );
	}
	
	/** WebDAV error codes that signal a validation error. */
	private static Set WD_VALIDATION_PCODES = new HashSet ( 2 );
	
	static
	{
		// This is matched only against the code of a WebDAVException that is the direct cause.
		WD_VALIDATION_PCODES.add ( "wd016" );
	}
	
/**
 * Default ctor.  Creates an instance of the default repository server
 * implementation.
 * 
 * @throws Exception If there is an exception creating the server.
 */
public RepositoryServerImpl ( ) throws Exception
{
	super();
}

public ServerNode getNode ( ServerNodeBean nodeBean )
	throws RepositoryServerException
{
	// false lets a missing node come back as null instead of an error; nodeExists relies on the
	// same call.
	Entity entity = getEntityInternal ( nodeBean, false );
	ServerNode ret = null;
	if ( entity != null )
	{
		try
		{
			ret = getServerNodeFromEntity ( entity );
		}
		catch ( Exception e )
		{
			log.error ( "Exception getting server entity from entity: " + entity, e );
			throw new RepositoryServerException ( -1, "Exception getting server entity from entity: " +
				entity + " - " + e.getMessage ( ) );
		}
	}
	return ret;
}

public ServerNode[] getChildren ( ServerNodeBean nodeBean )
	throws RepositoryServerException
{
	Entity entity = getEntityInternal ( nodeBean, true );
	// A null entity also fails the instanceof test and gets code 2.
	if ( !(entity instanceof Container) )
	{
		throw new RepositoryServerException ( 2 );
	}
	ArrayList ret = new ArrayList();
	Container container = (Container) entity;
	try
	{
		for ( Iterator iter = container.getChildren ( ); iter.hasNext ( ); )
		{
			Entity kidEntity = (Entity) iter.next();
			ret.add ( getServerNodeFromEntity ( kidEntity ) );	
		}
		// Children are sorted by path without regard to case. Collections.sort is stable, so paths
		// differing only in case keep the container's order.
		Collections.sort ( ret, new Comparator()
		{
			public int compare ( Object o1, Object o2 )
			{
				ServerNode e1 = (ServerNode) o1;
				ServerNode e2 = (ServerNode) o2;
				return e1.getPath().compareToIgnoreCase ( e2.getPath ( ) );
			}
		} );
	}
	catch ( Exception e )
	{
		log.error ( "Error retrieving children of entity: " + container.getPath(), e );
		throw new RepositoryServerException ( -1,
			"Error retrieving children of entity: " + container.getPath ( ) + " - " +  e.getMessage ( ) );
	}
	return (ServerNode[]) ret.toArray ( new ServerNode[0] );
}

public ServerNode[] getChildren ( ServerNodeBean nodeBean, String childType )
	throws RepositoryServerException
{
	Entity entity = getEntityInternal ( nodeBean, true );
	if ( !(entity instanceof Container) )
	{
		throw new RepositoryServerException ( 2 );
	}
	TypeService tService = getDomainToken().getDomain().getServiceManager().getTypeService ( );
	Type type = tService.getType ( getDomainToken ( ), childType );
	// The service must return a type with exactly the requested name. Any other result, including
	// null, is code 2.
	if ( type == null || !type.getName ( ).equals ( childType ) )
	{
		throw new RepositoryServerException ( 2 );
	}
	ArrayList ret = new ArrayList();
	Container container = (Container) entity;
	try
	{
		for ( Iterator iter = container.getChildren ( ); iter.hasNext ( ); )
		{
			Entity kidEntity = (Entity) iter.next();
			if ( kidEntity.getType ( ).getName ( ).equals ( childType ) )
			{
				ret.add ( getServerNodeFromEntity ( kidEntity ) );
			}	
		}
		Collections.sort ( ret, new Comparator()
		{
			public int compare ( Object o1, Object o2 )
			{
				ServerNode e1 = (ServerNode) o1;
				ServerNode e2 = (ServerNode) o2;
				return e1.getPath().compareToIgnoreCase ( e2.getPath ( ) );
			}
		} );
	}
	catch ( Exception e )
	{
		log.error ( "Error retrieving children of entity: " + container.getPath(), e );
		throw new RepositoryServerException ( -1,
			"Error retrieving children of entity: " + container.getPath ( ) + " - " +  e.getMessage ( ) );
	}
	return (ServerNode[]) ret.toArray ( new ServerNode[0] );
}

/**
 * Both arguments are cast to Entity. Passing ServerNode objects throws ClassCastException.
 */
public int compare ( Object o1, Object o2 )
{
	Entity e1 = (Entity) o1;
	Entity e2 = (Entity) o2;
	return e1.getPath ( ).compareToIgnoreCase ( e2.getPath ( ) );
}

// Delete a node.
public void deleteNode ( ServerNodeBean nodeBean ) throws RepositoryServerException
{
	Entity entity = getEntityInternal ( nodeBean, true );
	boolean canDelete = false;
	try
	{
		// The permission is checked before delete is attempted, so a denied caller gets code 4 and
		// nothing is touched.
		canDelete = entity.canDelete ( );
	}
	catch ( Exception e )
	{
		log.error ( "Exception getting canDelete on: " + entity, e );
		throw new RepositoryServerException ( -1, "Exception getting canDelete on: " + entity + " - " +
			e.getMessage ( ) );
	}

	if ( !canDelete )
	{
		throw new RepositoryServerException ( 4,
			"User doesn't have required pemissions to delete entity: " + entity.getPath ( ) +
			" - delete permission is required." );
	}
	try
	{
		entity.delete ( );
	}
	catch ( RecursiveServerException rse )
	{
		ArrayList paths = getRecursiveExceptionPayload ( rse );
		RepositoryServerException se = new RepositoryServerException ( 7,
			"Recursive exception: " + entity + " - " + rse.getMessage ( ) );
		se.setPayload ( paths );
		throw se;
	}
	catch ( Exception e )
	{
		log.error ( "Exception deleting node: " + entity, e );
		throw new RepositoryServerException ( -1, "Exception deleting node: " + entity + " - " + e.getMessage ( ) );
	}
}

/**
 * Returns the paths of the entries of the recursive exception
 * 
 * @param rse The recursive server exception.
 * @return Paths to the objects in error, or an empty array if there
 *         are no recursive exceptions.
 */
private ArrayList getRecursiveExceptionPayload ( RecursiveServerException rse )
{
	ArrayList paths = new ArrayList();
	// The paths are kept in the order the exception lists them. The list is empty when it lists
	// none.
	for ( Iterator iter = rse.getExceptions ( ); iter.hasNext ( ); )
	{
		ServerEntryException entryException = (ServerEntryException) iter.next ( );
		paths.add ( entryException.getPath ( ) );
	}
	return paths;
}

/**
 * Create file.
 * 
 * @param path Repository path where the file is to be created.
 * @param typeName Name of type to create the file as.
 * @param props Array of name/value pair properties to set on the created file.
 * @param serverPath Path to the file uploaded to the server whose content is
 *                   to be stored.  Must not be null or empty.
 * @return Object created.
 * @throws ServerException If there is a problem.
 */
public ServerNode createFile ( String path, String typeName,
	ServerProperty[] props, String serverPath ) throws ServerException
{
	// Null or empty is rejected before the server path is resolved, so getPathFromServerPath never
	// sees it.
	if ( (null == serverPath) || "".equals ( serverPath ) )
	{
		throw new RepositoryServerException ( -1, "Server path not specified." );
	}
	String realPath = getPathFromServerPath ( serverPath );
	return createFileInternal ( path, typeName, props, realPath );
}

/**
 * Creates a file.
 *
 * @param path Path to the file to be created.
 * @param typeName Name of type to create the file as.
 * @param props Array of name/value pair properties to set on the created file.
 * @param realPath The absolute path to the content.
 * @return The created file.
 * @throws RepositoryServerException If there is an error.
 */
public ServerNode createFileInternal ( String path, String typeName, ServerProperty[] props, String realPath )
	throws RepositoryServerException
{
	// First validation is to ensure that the realPath exists and is not a directory.
	File localFile = new File ( realPath );
	// The content must exist as a regular file before any repository check, so a bad upload is
	// reported ahead of path or type errors.
	if ( !(localFile.exists() && !localFile.isDirectory()) )
	{
		throw new RepositoryServerException ( -1, "Server path doesn't exist or is a directory: " +
			realPath );
	}
	checkForCreate ( path, typeName, false );
	Domain domain = getDomainToken().getDomain ( );
	HierarchyService hService = domain.getServiceManager().getHierarchyService ( );
	TypeService tService = domain.getServiceManager().getTypeService ( );
	Type type = tService.getType ( getDomainToken ( ), typeName );
	Properties propMap = getPropMapFromArray ( props );
	com.ralnoro.ibiomatics.ofs.core.repository.File file = null;
	try
	{
		file = hService.createFile ( getDomainToken ( ), path, type, realPath, propMap );
	}
	catch ( ObjectModelException ome )
	{
		// This catch must stay ahead of the Exception catch, or the general one would take it. The
		// call always throws, so file is never null when the return below runs.
		handleValidationException ( path, ome );
	}
	catch ( Exception e )
	{
		log.error ( "Creating file: " + path, e );
		throw new RepositoryServerException ( -1, "Creating file: " + path + " - " + e.getMessage ( ) );
	}
	return getServerNodeFromEntity ( file );
}

/**
 * Handles validation exception thrown by the server and converts them
 * to the correct exception for the client.
 *
 * @param path The full path to the node being validated.
 * @param ome The server exception.
 * @throws RepositoryServerException When the exception is thrown.
 */
private void handleValidationException ( String path, ObjectModelException ome ) throws RepositoryServerException
{
	log.error ( "Error creating: " + path, ome );
	// The object model's own code is checked first, and only then its cause. A WebDAV validation
	// code in the cause also maps to 8, and a PermissionException cause maps to 4. Anything else
	// becomes -1 with the outer message.
	if ( OM_VALIDATION_PCODES.contains ( ome.getCode() ) )
	{
		throw new RepositoryServerException ( 8,
			"Error validating " + path + ": " + ome.getMessage () );
	}
	else
	{
		Throwable cause = ome.getCause ( );
		if ( (cause instanceof WebDAVException) &&
		     WD_VALIDATION_PCODES.contains ( ((WebDAVException) cause).getCode ( ) ) )
		{
			throw new RepositoryServerException ( 8,
				"Error validating " + path + ": " + cause.getMessage () );	
		}
		else if ( cause instanceof PermissionException )
		{
			throw new RepositoryServerException ( 4,
				"Permissions exception " + path + ": " + cause.getMessage ( ) );
		}
	}
	throw new RepositoryServerException ( -1, "Creating file: " + path + " - " + ome.getMessage ( ) );
}

/**
 * Converts list of properties to a hashtable that is used by the OM.
 *
 * @param props The properties.
 * @return Hashtable of properties.
 */
private Properties getPropMapFromArray ( ServerProperty[] props )
{
	// props must not be null here. Properties rejects null names and values, and a repeated name
	// keeps only its last value.
	Properties propMap = new Properties ( );
	for ( int i = 0; i < props.length; i++ )
	{
		ServerProperty property = props[i];
		propMap.setProperty ( property.getName(), property.getValue() );	
	}
	return propMap;
}

/**
 * Checks permissions and existence constraints for the creation of an entity of the
 * specified path, type and of the specified container status.  An exception
 * is thrown when the creation would violate a constraint.
 *
 * @param path Path of the object to be created.
 * @param type Name of the type o the object to be created.
 * @param container Whether or not the object being created is a container.
 * @throws RepositoryServerException When a constraint is violated.
 */
private void checkForCreate ( String path, String type, boolean container ) throws RepositoryServerException
{
	// Check for existence, invalid type, no parent.
	Domain domain = getDomainToken().getDomain ( );
	HierarchyService hService = domain.getServiceManager().getHierarchyService ( );
	Entity entity = null;
	try
	{
		entity = hService.getEntity ( getDomainToken ( ), path );
	}
	catch ( Exception e )
	{
		log.error ( "Getting entity at path: " + path, e );
		throw new RepositoryServerException ( -1, "Getting entity at path: " + path + " - " + e.getMessage ( ) );
	}
	
	// Does an entity currently exist at that path?
	try
	{
		// Any entity at the path blocks creation, whether it is a file or a container.
		if ( entity != null )
		{
			throw new RepositoryServerException ( 1,
				"Entity already exists at: " + path );
		}
	}
	catch ( Exception e )
	{
		log.error ( "exception when getting version/existence status of object: ", e );
		throw new RepositoryServerException ( 1,
			"Entity already exists at: " + path );
	}
	String parentPath = FileUtils.removeFileName ( path );

	// Parent exists?
	Entity parentEntity = null;
	boolean canWrite = false;
	String typeMsg = null;
	String containmentEx = null;
	try
	{
		parentEntity = hService.getEntity ( getDomainToken ( ), parentPath );
		// Type and permission data are gathered only for a container parent. The decision about
		// which error wins is deferred until after the try, so lookup failures (-1) are kept apart
		// from constraint failures.
		if ( parentEntity != null && parentEntity instanceof Container )
		{
			canWrite = parentEntity.canWrite ( );

			// Parent can contain this type of child?
			Type parentType = parentEntity.getType ( );
			Type childType = getDomainToken().getDomain().getServiceManager().getTypeService ( ).getType (
				getDomainToken ( ), type );
			if ( null == childType )
			{
				typeMsg = "Type doesn't exist: " + type + " - path=" + path;
			}
			else if ( !parentType.getAllowableChildTypes ( ).contains ( childType ) )
			{
				containmentEx = parentType.getName() + " cannot contain " + childType.getName ( );
			}
			// Is the type being created the same type of entity that the + folder + is expecting?
			else if ( childType.isContainer ( ) && !container )
			{
				typeMsg = "Type is a file type and a container is being created: " + childType + " - path=" + path;
			}
			// Ditto inverse
			else if ( !childType.isContainer ( ) && container )
			{
				typeMsg = "Type is a container type and a file is being created: " + childType + " - path=" + path;
			}
		}
	}
	catch ( Exception e )
	{
		log.error ( "Getting parent path: " + parentPath, e );
		throw new RepositoryServerException ( -1, "Getting parent path: " + parentPath + " - " + e.getMessage ( ) );
	}
	// Errors are reported in a fixed priority: missing parent, parent is a file, unknown or
	// mismatched type (2), containment (11), then write permission (4). So a caller without write
	// access still sees type errors first. canWrite stays false when the parent is not a
	// container, but one of the first two branches throws before it is read.
	if ( parentEntity == null )
	{
		throw new RepositoryServerException ( 1,
			"Parent path not found: " + parentPath );
	}
	else if ( !(parentEntity instanceof Container) )
	{
		throw new RepositoryServerException ( 1,
			"Parent path is a file: " + parentPath );
	}
	else if ( typeMsg != null )
	{
		throw new RepositoryServerException ( 2,
			typeMsg );
	}
	else if ( containmentEx != null )
	{
		throw new RepositoryServerException ( 11,
			containmentEx );
	}
	else if ( !canWrite )
	{
		throw new RepositoryServerException ( 4,
			"User doesn't have required permissions in parent container: " + parentPath );
	}
}

public ServerNode createContainer ( String path, String typeName, ServerProperty[] props )
	throws Exception
{
	checkForCreate ( path, typeName, true );
	Domain domain = getDomainToken().getDomain ( );
	HierarchyService hService = domain.getServiceManager().getHierarchyService ( );
	TypeService tService = domain.getServiceManager().getTypeService ( );
	Type type = tService.getType ( getDomainToken ( ), typeName );
	ArrayList ofsProps = new ArrayList ( );
	// Unlike createFile, a null props array is allowed here and means no properties. Repeated
	// names are all passed on.
	if ( null != props )
	{
		for ( int i = 0; i < props.length; i++ )
		{
			ServerProperty property = props[i];
			ofsProps.add ( new Property ( property.getName ( ), property.getValue ( ) ) );
		}
	}
	Container container = null;
	try
	{
		container = hService.createContainer ( getDomainToken ( ), path, type, ofsProps );
	}
	catch ( ObjectModelException ome )
	{
		// The call always throws, so container is never null when the return below runs.
		handleValidationException ( path, ome );
	}
	catch ( Exception e )
	{
		log.error ( "Creating file: " + path, e );
		throw new RepositoryServerException ( -1, "Creating file: " + path + " - " + e.getMessage ( ) );
	}
	return getServerNodeFromEntity ( container );
}

public String getRemotedInterface () throws Exception
{
	return RepositoryServer.class.getName ( );
}

private void checkForModified ( Entity entity, Date lastModified ) throws RepositoryServerException
{
	// A null date turns the optimistic-lock check off entirely.
	if ( lastModified == null )
	{
		return;
	}
	Date entityLastModified = null;
	try
	{
		entityLastModified = entity.getLastModifiedDate ( );
	}
	catch ( Exception e )
	{
		log.error ( "Getting last modified date on: " + entity.getPath ( ), e );
		throw new RepositoryServerException ( -1, "Getting last modified date on: " +
			entity.getPath ( ) + " - " + e.getMessage ( ) );
	}
	// Equality is exact to the millisecond. Any difference, even an older or newer date from a
	// copied node, gives code 12.
	if ( !entityLastModified.equals ( lastModified ) )
	{
		throw new RepositoryServerException ( 12,
			"Node has been modified since last retrieved: " + entity.getPath ( ) );
	}
}

private ServerNode updateEntity ( Entity entity, ServerProperty[] props, Date lastModified ) throws RepositoryServerException
{
	// Staleness is checked before write permission here. updateFileInternal checks them in the
	// opposite order, so a stale, read-only file gets code 4 there.
	checkForModified ( entity, lastModified );
	checkWritePermissions ( entity );
	// props must not be null, since its length is read directly.
	ArrayList propList = new ArrayList ( props.length );
	for ( int i = 0; i < props.length; i++ )
	{
		ServerProperty property = props[i];
		propList.add ( new Property ( property.getName ( ), property.getValue ( ) ) );
	}
	try
	{
		entity.setProperties ( propList );
	}
	catch ( ObjectModelException ome )
	{
		handleValidationException ( entity.getPath ( ), ome );
	}
	catch ( Exception e )
	{
		log.error ( "Setting properties on: " + entity.getPath(), e );
		throw new RepositoryServerException ( -1, "Setting properties on: " + entity.getPath() + " - " + e.getMessage() );
	}
	// The entity is fetched again so the returned node shows the saved properties and the new
	// modified date. That date is the one the next update must send.
	entity = getEntityInternal ( new ServerNodeBean ( entity.getPath ( ) ), true );
	return getServerNodeFromEntity ( entity );
}

public ServerNode updateContainer ( ServerNodeBean nodeBean, ServerProperty[] props, Date lastModified )
	throws RepositoryServerException
{
	Container container = getContainerInternal ( nodeBean, true );
	return updateEntity ( container, props, lastModified );
}

public ServerNode updateFile ( ServerNodeBean nodeBean, ServerProperty[] props, Date lastModified )
	throws RepositoryServerException
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	return updateEntity ( file, props, lastModified );
}

public ServerNode updateFile ( ServerNodeBean nodeBean, ServerProperty[] props,
	String serverPath, Date lastModified )
	throws ServerException
{
	String realPath = getPathFromServerPath ( serverPath );
	return updateFileInternal ( nodeBean, props, lastModified, realPath );
}

/**
 * @see RepositoryServer#updateFile(ServerNodeBean, ServerProperty[], String, Date)
 *
 * @param nodeBean The node to get the properties and content.
 * @param props Properties to properties to save on the node.
 * @param lastModified The last modified date, for optimistic locking.
 * @param realPath The file holding the content to save.
 * @return Updated node.
 * @throws RepositoryServerException If there is an error.
 */
public ServerNode updateFileInternal ( ServerNodeBean nodeBean, ServerProperty[] props, Date lastModified,
	String realPath ) throws RepositoryServerException
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	checkWritePermissions ( file );
	checkForModified ( file, lastModified );
	ArrayList propList = new ArrayList ( props.length );
	for ( int i = 0; i < props.length; i++ )
	{
		ServerProperty property = props[i];
		propList.add ( new Property ( property.getName ( ), property.getValue ( ) ) );
	}
	try
	{
		// The content and properties are saved together in one call to the file.
		file.save ( realPath, propList );
	}
	catch ( ObjectModelException ome )
	{
		handleValidationException ( file.getPath ( ), ome );
	}
	catch ( Exception e )
	{
		log.error ( "Exception saving: " + file.getPath(), e );
		throw new RepositoryServerException ( -1, "Exception saving: " + file.getPath() + " - " + e.getMessage() );
	}
	// The file is fetched again so the returned node shows the new content length, version and
	// modified date.
	file = getFileInternal ( new ServerNodeBean ( file.getPath() ), true );
	return getServerNodeFromEntity ( file );
}

/**
 * Checks permissions of the specified entity.  Throws an exception when there is an error.
 *
 * @param entity The entity to get the permissions on.
 * @throws RepositoryServerException When permission is insufficient or an error occurs.
 */
private void checkWritePermissions ( Entity entity )
	throws RepositoryServerException
{
	boolean canWrite = false; 
	try
	{
		canWrite = entity.canWrite ( );
	}
	catch ( Exception e )
	{
		log.error ( "Getting write permission for: " + entity.getPath ( ), e );
		throw new RepositoryServerException ( -1, "Error getting write permissions + " + e.getMessage ( ) );
	}
	if ( !canWrite )
	{
		throw new RepositoryServerException ( 4,
			"Permissions exception " + entity.getPath ( ) +
			": user does not have write permission" );
	}
}

public boolean nodeExists ( ServerNodeBean nodeBean ) throws Exception
{
	Entity entity = getEntityInternal ( nodeBean, false );
	return entity != null;
}

/**
 * Checks permissions and existence constraints for the copying of an entity to
 * the specified path.  An exception is thrown when the creation would violate
 * a constraint.
 *
 * @param srcEntity Source entity of the copy operation.
 * @param destPath Destination path of the copy operation.
 * @throws RepositoryServerException When a constraint is violated.
 */
private void checkForCopy ( Entity srcEntity, String destPath ) throws RepositoryServerException
{
	String typeName = null;
	try
	{
		typeName = srcEntity.getType ( ).getName ( );
	}
	catch ( Exception e )
	{
		log.error ( "Getting type of: " + srcEntity, e );
		throw new RepositoryServerException ( -1, "Getting type for source object: " + srcEntity.getPath ( ) +
			" - " + e.getMessage ( ) );
	}
	// Whether the destination is created as a container follows the runtime class of the source.
	checkForCreate ( destPath, typeName, srcEntity instanceof Container );
}

/**
 * Checks permissions and existence constraints for the moving of an entity to
 * the specified path.  An exception is thrown when the creation would violate
 * a constraint.
 *
 * @param srcEntity Source entity of the move operation.
 * @param destPath Destination path of the move operation.
 * @throws RepositoryServerException When a constraint is violated.
 */
private void checkForMove ( Entity srcEntity, String destPath ) throws RepositoryServerException
{
	boolean canDelete = false;
	try
	{
		// A move needs delete permission on the source in addition to everything a copy needs at
		// the destination.
		canDelete = srcEntity.canDelete ( );
	}
	catch ( Exception e )
	{
		throw new RepositoryServerException ( -1,
			"Getting permissions on: " + srcEntity.getPath ( ) + " - " + e.getMessage ( ) );
	}
	if ( !canDelete )
	{
		throw new RepositoryServerException ( 4,
			"User doesn't have required permissions to move: " + srcEntity.getPath ( ) );
	}
	checkForCopy ( srcEntity, destPath );
}

/**
 * Moves a node to a new place.  If the destination node currently exist, the source will be moved to a
 * child of the destination node, otherwise a new node will be created.
 *
 * @param srcNodeBean Source node to be moved.
 * @param destNodeBean Destination node of a container type.
 * @param lastModified Date to check on the object.
 * @return Newly moved node.
 * @throws RepositoryServerException If there is an error.
 */
public ServerNode moveNode ( ServerNodeBean srcNodeBean,
							 ServerNodeBean destNodeBean,
							 Date lastModified )
	throws RepositoryServerException
{
	Entity srcEntity = getEntityInternal ( srcNodeBean, true );
	checkForModified ( srcEntity, lastModified );
	String destPath = getDestinationPath ( destNodeBean, srcEntity );
	checkForMove ( srcEntity, destPath );
	HierarchyService hService = getDomainToken().getDomain().getServiceManager().getHierarchyService ( );
	Entity dest;
	try
	{
		dest = hService.moveEntity ( getDomainToken ( ), srcEntity, destPath );
	}
	catch ( ObjectModelException ome )
	{
		handleValidationException ( destPath, ome );
		// This line is never reached, because handleValidationException always throws. The return
		// only satisfies the compiler's definite-assignment rule for dest.
		return null;
	}
	catch ( RecursiveServerException rse )
	{
		ArrayList paths = getRecursiveExceptionPayload ( rse );
		RepositoryServerException se = new RepositoryServerException ( 7,
			"Recursive exception moving: " + srcEntity + " - " + rse.getMessage ( ) );
		se.setPayload ( paths );
		throw se;
	}
	catch ( Exception e )
	{
		log.error ( "Error moving " + srcNodeBean + " to " + destNodeBean.getPath(), e );
		throw new RepositoryServerException ( -1, "Error moving " + srcNodeBean +
			" to " + destNodeBean + " - " + e.getMessage ( ) );
	}
	return getServerNodeFromEntity ( dest );
}

/**
 * Returns the destination path given the specified destination node and source entity.
 *
 * @param destNodeBean The destination node which may not exist.
 * @param srcEntity The entity being moved.
 * @return Destination path where the source will be copied to.
 * @throws RepositoryServerException Thrown if the destination path shouldn't be copied to.
 */
private String getDestinationPath ( ServerNodeBean destNodeBean,
									Entity srcEntity )
	throws RepositoryServerException
{
	Entity destEntity = getEntityInternal ( destNodeBean, false );
	String destPath = null;
	if ( destEntity != null )
	{
		if ( destEntity instanceof com.ralnoro.ibiomatics.ofs.core.repository.File )
		{
			throw new RepositoryServerException ( 1,
				"Destination of move already exists and is a file: " + destEntity.getPath ( ) );
		}
		// An existing destination must be a container, and the source goes inside it under its own
		// name. For example, dest "/x/y" and source name "f" give "/x/y/f".
		destPath = destEntity.getPath ( ) + "/" + srcEntity.getName ( );
	}
	else
	{
		destPath = destNodeBean.getPath ( );
		// A bean that names a missing node by id only has no path to create, so it is rejected.
		if ( null == destPath )
		{
			throw new RepositoryServerException ( 1,
				"Destination doesn't existand is specified by an id only." );
		}
		// For a destination that does not exist, the path is used as given, and its parent must
		// already exist as a container. For example, "/x/y/f" checks "/x/y", and "/f" checks "/".
		String destParentPath = FilenameUtils.getFullPathNoEndSeparator ( destPath );
		Entity parent;
		try
		{
			parent = getHierarchyService().getEntity ( getDomainToken(), destParentPath );
		}
		catch ( Exception e )
		{
			log.error ( "Error get destination parent path " + destParentPath, e );
			throw new RepositoryServerException ( -1, "Error get destination parent path " + destParentPath + " - " + e.getMessage() );
		}
		if ( parent == null )
		{
			throw new RepositoryServerException ( 1,
				"Parent path of the destination does not exist: " + destPath );
		}
		else if ( parent instanceof com.ralnoro.ibiomatics.ofs.core.repository.File )
		{
			throw new RepositoryServerException ( 1,
				"Parent path of the destination is a file: " + destPath );
		}
	}
	return destPath;
}

public ServerNode copyNode ( ServerNodeBean srcNodeBean, ServerNodeBean destNodeBean, Date lastModified )
	throws RepositoryServerException
{
	Entity srcEntity = getEntityInternal ( srcNodeBean, true );
	checkForModified ( srcEntity, lastModified );
	String destPath = getDestinationPath ( destNodeBean, srcEntity );
	// A copy checks only the destination, not delete permission on the source.
	checkForCopy ( srcEntity, destPath );
	HierarchyService hService = getDomainToken().getDomain().getServiceManager().getHierarchyService ( );
	Entity dest;
	try
	{
		dest = hService.copyEntity ( getDomainToken ( ), srcEntity, destPath );
	}
	catch ( RecursiveServerException rse )
	{
		ArrayList paths = getRecursiveExceptionPayload ( rse );
		RepositoryServerException se = new RepositoryServerException ( 7,
			"Recursive exception moving: " + srcEntity + " - " + rse.getMessage ( ) );
		se.setPayload ( paths );
		throw se;
	}
	catch ( ObjectModelException ome )
	{
		handleValidationException ( destPath, ome );
		// This line is never reached, because handleValidationException always throws. The return
		// only satisfies definite assignment of dest.
		return null;
	}
	catch ( Exception e )
	{
		log.error ( "Error moving " + srcNodeBean + " to " + destNodeBean.getPath(), e );
		throw new RepositoryServerException ( -1, "Error moving " + srcNodeBean +
			" to " + destNodeBean + " - " + e.getMessage ( ) );
	}
	return getServerNodeFromEntity ( dest );
}

public ServerNode renameNode ( ServerNodeBean srcNodeBean, String newName, Date lastModified )
	throws Exception
{
	Entity srcEntity = getEntityInternal ( srcNodeBean, true );
	String srcPath = srcEntity.getPath ( );
	// The trailing slash is stripped first, because getFullPathNoEndSeparator of "/a/b/" returns
	// "/a/b" itself. After stripping, "/a/b/" gives parent "/a" and destPath "/a/newName".
	if ( srcPath.endsWith ( "/" ) )
	{
		srcPath = srcPath.substring ( 0, srcPath.length ( ) - 1 );
	}
	String destPath = FilenameUtils.getFullPathNoEndSeparator ( srcPath ) + "/" + newName;
	checkForMove ( srcEntity, destPath );
	// This existence check is needed before moveNode. If the destination existed and were a
	// container, getDestinationPath would nest the source inside it instead of renaming it.
	Entity destEntity = getHierarchyService().getEntity ( getDomainToken(), destPath );
	if ( destEntity != null )
	{
		throw new RepositoryServerException ( 1,
			"Destination of rename already exists: " + destPath );
	}
	// moveNode runs checkForMove a second time and applies the lastModified check. That check
	// therefore happens only after the permission and constraint checks above.
	return moveNode ( srcNodeBean, new ServerNodeBean ( destPath ), lastModified );
}

public ServerNode checkoutFile ( ServerNodeBean nodeBean )
	throws RepositoryServerException
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	boolean canWrite = false;
	try
	{
		canWrite = file.canWrite ( );
	}
	catch ( Exception e )
	{
		log.error ( "Exception getting whether file is writeable: " + file.getPath(), e );
		throw new RepositoryServerException ( -1, "Internal Exception getting permissions on file: " +
			file.getPath ( ) + " - " + e.getMessage ( ) );
	}
	if ( !canWrite )
	{
		throw new RepositoryServerException ( 4,
			"User doesn't have required pemissions to checkout file: " +
			file.getPath ( ) + " - write permission is required." );
	}
	boolean isVersioned = false;
	try
	{
		isVersioned = file.isVersioned ( );
	}
	catch ( Exception e )
	{
		log.error ( "Getting version status of: " + file.getPath ( ), e );
		throw new RepositoryServerException ( -1, "Exception checking version status of: " + file.getPath( ) );
	}
	if ( !isVersioned )
	{
		throw new RepositoryServerException ( 3,
			"File not versioned: " + file.getPath ( ) );
	}
	// Checking out a file the same user already holds skips checkOut and just returns the current
	// node. This makes the call repeatable.
	boolean checkedOutBySameUser = isCheckedOutBySameUser ( file );
	if ( !checkedOutBySameUser )
	{
		try
		{
			file.checkOut ( );
		}
		catch ( Exception e )
		{
			log.error ( "Exception checking out file: " + file.getPath ( ), e );
			throw new RepositoryServerException ( -1, "Exception checking out file: " +
				file.getPath() + " - " + e.getMessage() );
		}
		file = getFileInternal( nodeBean, true );
	}
	return getServerNodeFromEntity ( file );
}

/**
 * Returns whether a file is checked out by the current user.
 * 
 * @param file The file to check checked out status on.
 * @return True if checked out by the same user, false otherwise.
 * @throws RepositoryServerException If it is checked out by another user
 *                                   or checked out status cannot be determined.
 */
private boolean isCheckedOutBySameUser ( com.ralnoro.ibiomatics.ofs.core.repository.File file )
	throws RepositoryServerException
{
	boolean checkedOutByAnotherUser = false;
	boolean checkedOutBySameUser = false;
	String checkedOutBy = null;
	try
	{
		if ( file.isCheckedOut ( ) )
		{
			checkedOutBy = file.getCheckedOutBy ( );
			// The comparison is exact and case-sensitive against the principal name. A null
			// checked-out-by value on a checked-out file ends in the -1 error below.
			if ( !checkedOutBy.equals( getDomainToken().getPrincipal().getName() ) )
			{
				checkedOutByAnotherUser = true;
			}
			else
			{
				checkedOutBySameUser = true;
			}
		}
	}
	catch ( Exception e )
	{
		log.error ( "Exception getting checked out status of file: " + file.getPath(), e );
		throw new RepositoryServerException ( -1,
			"Exception getting checked out status of file: " + file.getPath() );
	}
	if ( checkedOutByAnotherUser )
	{
		throw new RepositoryServerException ( 3,
			"File already checked out by another user: " + checkedOutBy );
	}
	return checkedOutBySameUser;
}

public ServerNode checkinFile ( ServerNodeBean nodeBean, String comment )
	throws RepositoryServerException
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	ServerNode ret = null;
	// When another user holds the file, the helper has already thrown code 3 with that user's
	// name. This branch covers a file that is not checked out at all.
	if ( isCheckedOutBySameUser ( file ) )
	{
		try
		{
			file.checkIn ( comment );
		}
		catch ( Exception e )
		{
			log.error ( "Exception checking in file: " + file.getPath ( ), e );
			throw new RepositoryServerException ( -1, "Exception checking in file: " + file.getPath ( ) +
				" - " + e.getMessage ( ) );
		}
		file = getFileInternal ( nodeBean, true );
		ret = getServerNodeFromEntity( file );
	}
	else
	{
		// File wasn't checked out.
		throw new RepositoryServerException ( 3,
			"File not checked out: " + file.getPath() );
	}
	return ret;
}

public ServerNode undoCheckoutFile ( ServerNodeBean nodeBean )
	throws Exception
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	ServerNode ret = null;
	// As in checkinFile, only the user holding the checkout can undo it. Another holder gets code
	// 3 from the helper.
	if ( isCheckedOutBySameUser ( file ) )
	{
		try
		{
			file.undoCheckOut ( );
		}
		catch ( Exception e )
		{
			log.error ( "Exception undoing checkout file: " + file.getPath(), e );
			throw new RepositoryServerException ( -1, "Exception undoing check out file: " +
				file.getPath() + " - " + e.getMessage() );
		}
		file = getFileInternal ( nodeBean, true );
		ret = getServerNodeFromEntity( file );
	}
	else
	{
		// File wasn't checked out.
		throw new RepositoryServerException ( 3,
			"File not checked out: " + file.getPath() );
	}
	return ret;
}

public ServerNode enableVersioning ( ServerNodeBean nodeBean )
	throws RepositoryServerException
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	checkPermissionsForVersioning ( file );
	try
	{
		file.enableVersioning ( );
	}
	catch ( Exception e )
	{
		log.error ( "Enabling versioning on file: " + file.getPath ( ), e );
		throw new RepositoryServerException ( -1,
			"Enabling versioning on file: " + file.getPath ( ) + " - " + e.getMessage ( ) );
	}
	file = getFileInternal ( nodeBean, true );
	return getServerNodeFromEntity ( file );
}

public ServerNode setDefaultContainerVersioning ( ServerNodeBean nodeBean, boolean onOff, boolean recurse )
	throws RepositoryServerException
{
	Container container = getContainerInternal ( nodeBean, true );
	checkPermissionsForVersioning ( container );
	try
	{
		container.setDefaultVersioning ( onOff, recurse );
	}
	catch ( RecursiveServerException rse )
	{
		ArrayList paths = getRecursiveExceptionPayload ( rse );
		RepositoryServerException se = new RepositoryServerException ( 7,
			"Recursive exception enabling default versioning: " + container + " - " + rse.getMessage ( ) );
		se.setPayload ( paths );
		throw se;
	}
	catch ( Exception e )
	{
		log.error ( "Turning default versioning on container: " + container.getPath() + " to: " +
			onOff, e );
		throw new RepositoryServerException ( -1, "Turning default versioning on container: " +
			container.getPath() + " to: " + onOff + " - " + e.getMessage() );
	}
	container = getContainerInternal ( nodeBean, true );
	return this.getServerNodeFromEntity ( container );
}

public String getContents ( ServerNodeBean nodeBean )
	throws RepositoryServerException
{
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	try
	{
		// This throw is inside the try, so the catch below rewraps it with code -1.
		if ( file == null )
		{
			throw new RepositoryServerException ( 1,
				"File doesn't exist: " + nodeBean );	
		}
		String tmpPath = FileUtils.createTempFile ( getTmpDir().getAbsolutePath (),
		                                            "RemoteAPIDownload", "xxx" );
		// Only the bare file name of the temp file is returned, not the temp directory. The file
		// is left in place here after its contents are written.
		String filename = FileUtils.removePath ( tmpPath );
		file.getContentsToFile( tmpPath );
		return filename;
	}
	catch ( Exception e )
	{
		log.error ( "Getting contents of: " + nodeBean, e );
		throw new RepositoryServerException ( -1, "Getting contents of: " + nodeBean + " - " + e.getMessage ( ) );
	}
}

public ServerNode setOwnerOnFile ( ServerNodeBean nodeBean, String newOwner )
	throws RepositoryServerException
{
	// The owner-management policy is checked before the file is even looked up. A caller without
	// the policy gets code 4 even for a missing node.
	checkManageOwnerPermission ( );
	com.ralnoro.ibiomatics.ofs.core.repository.File file = getFileInternal ( nodeBean, true );
	validateUsername ( newOwner );
	try
	{
		// Depth 0 is passed for a single file. For containers the caller's depth is passed
		// through.
		BeanManager.getObjectModelBean ( getDomainToken ( ) ).setOwner ( file.getPath ( ), newOwner, 0, false );
	}
	catch ( Exception e )
	{
		log.error ( "Setting owner (" + newOwner + ") on file: " +
			file.getPath(),
			e );
		throw new RepositoryServerException ( -1, "Setting owner (" + newOwner + ") on file: " +
			file.getPath() +
			 " - " + e.getMessage ( ) );
	}
	file = getFileInternal ( nodeBean, true );
	return getServerNodeFromEntity ( file );
}

/**
 * Throws an exception when the specified user doesn't exist.
 *
 * @param newOwner The user name to check.
 * @throws RepositoryServerException If the user doesn't exist or the lookup fails.
 */
private void validateUsername ( String newOwner ) throws RepositoryServerException
{
	boolean userExists = false;
	try
	{
		userExists = getDomainToken().getDomain().getServiceManager().getAuthenticationService ( ).userExists ( getDomainToken ( ), newOwner );
	}
	catch ( Exception e )
	{
		log.error ( "Getting whether user exists: " + newOwner, e );
		throw new RepositoryServerException ( -1, "Getting whether user exists: " + newOwner + " - " + e.getMessage ( ) );
	}
	if ( !userExists )
	{
		throw new RepositoryServerException ( 10, "User doesn't exist: " + newOwner );
	}
}

private void checkManagePermissions ( Entity entity )
	throws RepositoryServerException
{
	boolean canManage = false;
	try
	{
		canManage = entity.canManage ( );
	}
	catch ( Exception e )
	{
		log.error ( "Getting permissions on node: " + entity.getPath ( ), e );
		throw new RepositoryServerException ( -1, "Getting permissions on node: " +
			entity.getPath () + " - " + e.getMessage( ) );
	}
	if ( !canManage )
	{
		throw new RepositoryServerException ( 4,
			"Permissions are insufficient to perform the operation on: " + entity.getPath ( ) );
	}
}

private void checkManageOwnerPermission ( )
	throws RepositoryServerException
{
	boolean canManage = false;
	try
	{
		// The policy is held by the caller's principal for the whole domain, not granted on a
		// particular node.
		canManage = BeanManager.getUserManagerBean ( getDomainToken ( ) ).hasPolicy ( getDomainToken ( ).getPrincipal ( ).getName ( ), "OwnerManager" );
	}
	catch ( Exception e )
	{
		log.error ( "Getting manage user policy.", e );
		throw new RepositoryServerException ( -1, "Getting manage user policy - " + e.getMessage ( ) );
	}
	if ( !canManage )
	{
		throw new RepositoryServerException ( 4,
			"User doesn't have the correct policy to manage owners on nodes." );
	}
}

private void checkPermissionsForVersioning ( Entity entity )
	throws RepositoryServerException
{
	boolean hasPermissions = false;
	try
	{
		// Both manage and write are required. canWrite is not called when canManage is false.
		hasPermissions = entity.canManage ( ) && entity.canWrite ( );
	}
	catch ( Exception e )
	{
		log.error ( "Getting permissions on node: " + entity.getPath ( ), e );
		throw new RepositoryServerException ( -1, "Getting permissions on node: " +
			entity.getPath () + " - " + e.getMessage( ) );
	}
	if ( !hasPermissions )
	{
		throw new RepositoryServerException ( 4,
			"Permissions are insufficient to perform the operation on: " + entity.getPath ( ) );
	}	
}


public ServerNode setOwnerOnContainer ( ServerNodeBean nodeBean, int depth, String newOwner )
	throws RepositoryServerException
{
	checkManageOwnerPermission ( );
	Container container = getContainerInternal ( nodeBean, true );
	validateUsername ( newOwner );
	try
	{
		BeanManager.getObjectModelBean ( getDomainToken ( ) ).setOwner ( container.getPath ( ), newOwner, depth, false );
	}
	catch ( ObjectModelException ome )
	{
		Throwable cause = ome.getCause ( );
		if( cause instanceof PermissionException )
		{
			PermissionException pe = (PermissionException) cause;
			// A PermissionException behind the object-model failure is reported as code 4 with its
			// own message.
			log.error( "Exception setting owner", pe );
			throw new RepositoryServerException( 4, pe.getMessage() );
		}
		else
		{
			log.error ( "Setting owner (" + newOwner + ") on container: " + container.getPath(), ome );
			throw new RepositoryServerException ( -1, "Setting owner (" +
				newOwner + ") on container: " + container.getPath() +
				" - " + ome.getMessage ( ) );
		}
	}
	catch ( Exception e )
	{
		log.error ( "Setting owner (" + newOwner + ") on container: " + container.getPath(), e );
		throw new RepositoryServerException ( -1, "Setting owner (" +
			newOwner + ") on container: " + container.getPath() +
			" - " + e.getMessage ( ) );
	}
	container = getContainerInternal ( nodeBean, true );
	return this.getServerNodeFromEntity ( container );
}

public void updateAcl ( ServerAclBean aclBean, int recurse, Date lastModified )
	throws RepositoryServerException
{
	try
	{
		// This must run before any ACL change. It rejects unknown users and groups, and it fills
		// in missing principal ids on the new entries, which the create loop below reads. Any
		// failure, including its own code 10, is rethrown here as code -1.
		checkAces ( aclBean );
	}
	catch ( Exception e )
	{
		log.error ( "Error checking Aces.", e );
		throw new RepositoryServerException ( -1, "Checking users and groups for new " +
			"AccessControlEntries: " + e.getMessage ( ) );
	}
	Entity entity = getEntityInternal ( aclBean.getEntityBean ( ), true );
	// Staleness is checked before manage permission. A caller without manage rights who sends an
	// old date therefore gets code 12, not 4.
	checkForModified ( entity, lastModified );
	checkManagePermissions ( entity );
	WebDAVWrapper webdav;
	Acl acl;
	try
	{
		webdav = BeanManager.getWebDAVBean ( getDomainToken ( ) );
		acl = webdav.getAcl ( entity.getPath() );
	}
	catch ( Exception e )
	{
		log.error ( "Updating ACL on: " + entity.getPath ( ), e );
		throw new RepositoryServerException ( -1, "Updating ACL on: " + entity.getPath ( ) +
			" - " + e.getMessage ( ) );
	}
	// Make a map of the elts for updating.
	HashMap aces = new HashMap ( acl.size ( ) );
	// The map is keyed by the principal string of each ACE. The loops below remove entries by
	// ServerAce principal id, so the two must be the same string. Otherwise a deleted or modified
	// entry stays in the map and is pushed to children when recurse is 2.
	for ( Enumeration iter = acl.elements ( ); iter.hasMoreElements ( ); )
	{
		Ace ace = (Ace) iter.nextElement ( );
		aces.put ( ace.getPrincipal ( ), ace );
	}
	boolean isContainer = entity instanceof Container;
	// Delete acl.
	ServerAce[] deleted = aclBean.getDeletedEntries ( );
	// The recurse argument takes three values: 2 pushes every entry of this ACL down to the
	// children, including the untouched ones. 1 pushes down only the entries changed in this call.
	// Any other value changes this node alone. For a file the value has no effect.
	boolean recurseAll = recurse == 2;
	boolean recurseChanged = recurse == 1;
	// Each entry is applied by its own WebDAV call. An exception partway through leaves the
	// entries before it already changed on the node.
	for ( int i = 0; i < deleted.length; i++ )
	{
		ServerAce ace = deleted[i];
		try
		{
			if ( isContainer )
			{
				// If all, delete from everything.
				webdav.removeDirectoryAce ( entity.getPath ( ), ace.getPrincipalId ( ), recurseAll || recurseChanged );
			}
			else
			{
				webdav.removeAce ( entity.getPath ( ), ace.getPrincipalId ( ) );
			}
			aces.remove ( ace.getPrincipalId ( ) );
		}
		catch ( Exception e )
		{
			log.error ( "Removing ACE (" + ace.getPrincipalId ( ) + ") on: " +
				entity.getPath ( ), e );
			throw new RepositoryServerException ( -1, "Removing ACE (" +
				ace.getPrincipalId ( ) + ") on: " +
				entity.getPath ( ) + " - " + e.getMessage ( ) );
		}
	}
	// Update Aces
	ServerAce[] modified = aclBean.getModifiedEntries ( );
	for ( int i = 0; i < modified.length; i++ )
	{
		ServerAce serverAce = modified[i];
		try
		{
			Ace ace = webdav.getAce ( entity.getPath ( ), serverAce.getPrincipalId ( ) );
			copyServerAceToAce ( serverAce, ace );
			if ( isContainer )
			{
				// If all, modify everything.
				webdav.setDirectoryAce ( entity.getPath ( ), (DirectoryAce) ace, recurseAll || recurseChanged );
			}
			else
			{
				webdav.setAce ( entity.getPath ( ), ace );
			}
			aces.remove ( serverAce.getPrincipalId ( ) );
		}
		catch ( Exception e )
		{
			log.error ( "Updating ACE (" + serverAce.getPrincipalId ( ) + ") on: " +
				entity.getPath ( ), e );
			throw new RepositoryServerException ( -1, "Updating ACE (" +
				serverAce.getPrincipalId ( ) + ") on: " + entity.getPath ( ) +
				" - " + e.getMessage ( ) );			
		}
	}
	// Create new Aces.
	ServerAce[] newAces = aclBean.getNewEntries ( );
	for ( int i = 0; i < newAces.length; i++ )
	{
		ServerAce serverAce = newAces[i];
		try
		{
			Ace ace = webdav.getAce ( entity.getPath ( ), serverAce.getPrincipalId ( ) );
			copyServerAceToAce ( serverAce, ace );
			if ( isContainer )
			{
				webdav.setDirectoryAce ( entity.getPath ( ), (DirectoryAce) ace, recurseAll || recurseChanged );
			}
			else
			{
				webdav.setAce ( entity.getPath ( ), ace );
			}
		}
		catch ( Exception e )
		{
			log.error ( "Creating ACE (" + serverAce.getPrincipalId ( ) + ") on: " +
				entity.getPath ( ), e );
			throw new RepositoryServerException ( -1, "Creating ACE (" +
				serverAce.getPrincipalId ( ) + ") on: " + entity.getPath ( ) +
				" - " + e.getMessage ( ) );
		}
	}
	// Update all children if necessary.
	if ( isContainer && recurseAll )
	{
		// Runs only when recurse is 2. It covers entries that were in the ACL before this call and
		// were neither deleted nor modified here. They are set again with recursion on, so the
		// children receive them too. A new entry whose principal already had an ACE also stays in
		// the map and is set again here from the state read before the change.
		for ( Iterator keyIter = aces.keySet ( ).iterator ( ); keyIter.hasNext ( ); )
		{
			String name = (String) keyIter.next ( );
			Ace ace = (Ace) aces.get ( name );
			try
			{
				webdav.setDirectoryAce ( entity.getPath ( ), (DirectoryAce) ace, true );
			}
			catch ( Exception e )
			{
				log.error ( "Updating ACE (" + name + ") on: " +
					entity.getPath ( ), e );
				throw new RepositoryServerException ( -1, "Updating ACE (" +
					name + ") on: " + entity.getPath ( ) +
					" - " + e.getMessage ( ) );
			}
		}
	}
}

/**
 * Verifies that group exists in the group manager and that user principal ids
 * are set.  Also verifies that the userid exists in the user manager.
 *
 * @param aclBean An Acl and list of Aces signalling changes.
 * @throws RepositoryServerException Thrown if users or groups aren't found.
 */
private void checkAces ( ServerAclBean aclBean )
	throws RepositoryServerException
{
	UserManagerWrapper userManager = null;
	GroupManagerWrapper groupManager = null;
	try
	{
		userManager = BeanManager.getUserManagerBean ( getDomainToken ( ) );
		groupManager = BeanManager.getGroupManagerBean ( getDomainToken ( ) );
	}
	catch ( Exception e )
	{
		log.error ( "Looking up user or group manager bean.", e );
		throw new RepositoryServerException ( -1, "Checking users and groups for new " +
			"AccessControlEntries: " + e.getMessage ( ) );
	}
	// Only new entries are validated and given principal ids. Deleted and modified entries are
	// used with the ids they carry.
	ServerAce[] newAces = aclBean.getNewEntries ( );
	for ( int i = 0; i < newAces.length; i++ )
	{
		ServerAce ace = newAces[i];
		if ( ace.isGroupEntry ( ) )
		{
			boolean groupExists = false;
			try
			{
				groupExists = groupManager.exists ( ace.getName ( ) );
			}
			catch ( Exception e )
			{
				log.error ( "Looking up user or group manager bean.", e );
				throw new RepositoryServerException ( -1, "Checking users and groups for new " +
					"AccessControlEntries: " + e.getMessage ( ) );
			}
			if ( !groupExists )
			{
				throw new RepositoryServerException ( 10,
					"Group doesn't exist: " + ace.getName ( ) );
			}
			// A missing group principal id is taken from the "id" attribute of the root element of
			// the group document. An id already supplied by the client is kept.
			if ( ace.getPrincipalId ( ) == null )
			{
				try
				{
					Document doc = groupManager.findByName ( ace.getName ( ) );
					ace.setPrincipalId(doc.getRootElement().getAttributeValue ( "id" ));
				}
				catch ( Exception e )
				{
					log.error ( "Getting group principal id for: " + ace.getName ( ), e );
					throw new RepositoryServerException ( -1, "Getting group principal id for: " +
						ace.getName ( ) + e.getMessage ( ) );
				}
			}
		}
		else
		{
			boolean userExists = false;
			try
			{
				userExists = userManager.userExists ( ace.getName ( ) );
			}
			catch ( Exception e )
			{
				log.error ( "Looking up user or group:" + ace.getName(), e );
				throw new RepositoryServerException ( -1, "Checking users and groups for new " +
					"AccessControlEntries: " + e.getMessage ( ) );
			}
			if ( !userExists )
			{
				throw new RepositoryServerException ( 10,
					"Userid doesn't exist: " + ace.getName ( ) );
			}
			if ( ace.getPrincipalId ( ) == null )
			{
				try
				{
					// For a user, the principal id defaults to the user name itself.
					ace.setPrincipalId(ace.getName());
				}
				catch ( Exception e )
				{
					log.error ( "Getting group principal id for: " + ace.getName ( ), e );
					throw new RepositoryServerException ( -1, "Getting group principal id for: " +
						ace.getName ( ) + e.getMessage ( ) );
				}
			}
		}
	}
}

/**
 * Copies values from the server ace to the ace.
 *
 * @param serverAce The server ace to copy values from.
 * @param ace The ace to copy the values into.
 */
private void copyServerAceToAce ( ServerAce serverAce, Ace ace )
{
	ace.setDeleteable ( serverAce.isDeleteable () );
	ace.setManageable ( serverAce.isManageable ( ) );
	ace.setReadable ( serverAce.isReadable ( ) );
	ace.setWriteable ( serverAce.isWriteable ( ) );
	// The inherit flags are copied only for container entries. This cast assumes the target ACE is
	// then a DirectoryAce; otherwise a ClassCastException follows.
	if ( serverAce instanceof ServerContainerAce )
	{
		ServerContainerAce containerAce = (ServerContainerAce) serverAce;
		DirectoryAce dirAce = (DirectoryAce) ace;
		dirAce.setInheritDeleteable ( containerAce.isInheritDeleteable ( ) );
		dirAce.setInheritManageable ( containerAce.isInheritManageable ( ) );
		dirAce.setInheritReadable ( containerAce.isInheritReadable ( ) );
		dirAce.setInheritWriteable ( containerAce.isInheritWriteable ( ) );
	}
}

private ServerAce getServerAce ( Ace ace )
{
	boolean isUserEntry = isUserAce ( ace );
	// Every ACE is exactly one of user or group; the two flags are always opposites.
	boolean isGroupEntry = !isUserEntry;
	ServerAce ret = null;
	if ( ace instanceof DirectoryAce )
	{
		DirectoryAce dace = (DirectoryAce) ace;
		ret = new ServerContainerAce ( getAceName ( ace ), ace.isDeleteable ( ),
			ace.isManageable ( ), ace.isReadable ( ), ace.isWriteable ( ),
			isUserEntry, isGroupEntry, dace.isInheritDeleteable ( ),dace.isInheritManageable ( ),
			dace.isInheritReadable ( ), dace.isInheritWriteable ( ), dace.getPrincipal ( ) );
	}
	else
	{
		ret = new ServerAce ( getAceName ( ace ), ace.isDeleteable ( ), ace.isManageable ( ),
			ace.isReadable ( ), ace.isWriteable ( ), isUserEntry, isGroupEntry, ace.getPrincipal ( ) );
	}
	return ret;
}

public ServerAcl getAcl ( ServerNodeBean nodeBean )
	throws RepositoryServerException
{
	Entity entity = getEntityInternal ( nodeBean, true );
	Acl acl = null;
	try
	{
		acl = BeanManager.getWebDAVBean ( getDomainToken ( ) ).getAcl ( entity.getPath() );
	}
	catch ( Exception e )
	{
		log.error ( "Exception getting acl for: " + entity.getPath(), e );
		throw new RepositoryServerException ( -1, "Getting acl for: " +
			entity.getPath() + " - " + e.getMessage() );
	}
	ArrayList serverAces = new ArrayList ( );
	for ( Enumeration iter = acl.elements ( ); iter.hasMoreElements ( ); )
	{
		Ace ace = (Ace) iter.nextElement ( );
		// Don't return global pseudo privs
		if ( shouldIncludeAce ( ace ) )
		{
			ServerAce serverAce = getServerAce ( ace );
			serverAces.add ( serverAce );
		}
	}
	ServerAcl ret = new ServerAcl ( getServerNodeFromEntity ( entity ), (ServerAce[]) serverAces.toArray ( new ServerAce[0] ) );
	return ret;
}

/**
 * Returns the ace name from the specified principal.  A bit of business
 * logic for GLOBAL vs authenticated users, etc.
 *
 * @param ace The ace to get the name from.
 * @return The name of the specified ace.
 */
private String getAceName ( Ace ace )
{
	String principal = ace.getPrincipal ( );
	String ret = null;
	// The two public pseudo principals are returned verbatim. All others go through
	// AdminUtils.getPrincipalName.
	if ( !"AUTHENTICATED@PUBLIC".equals ( principal ) &&
	     !"OWNER@PUBLIC".equals ( principal ) )
	{
		ret = AdminUtils.getPrincipalName ( principal );
	}
	else
	{
		ret =  principal;
	}
	return ret;
}

/**
 * Returns whether the specified ace should be returned to the client.
 *
 * @param ace The Ace to check.
 * @return False for the all-principals pseudo entry, true otherwise.
 */
private boolean shouldIncludeAce ( Ace ace )
{
	// Only the ALL_PRINCIPALS@PUBLIC entry is hidden. AUTHENTICATED@PUBLIC and OWNER@PUBLIC are
	// still returned.
	return !"ALL_PRINCIPALS@PUBLIC".equals ( ace.getPrincipal () );
}


/**
 * Returns whether the ace represents a user of a group.  A user
 * entry is directly associated to a userid while a group is
 * associated to a group name.  Relies on a particular hack for
 * validating that the principal doesn't contain the string
 * :XY_GLOBAL_GROUP@.
 *
 * @param ace The ace to test.
 * @return True if the ace represents a user, false for a group.
 */
private boolean isUserAce ( Ace ace )
{
	boolean ret = false;
	String principal = ace.getPrincipal ( );
	// The literal-first equals calls accept a null principal, but a null principal would still
	// fail at indexOf below.
	if ( "AUTHENTICATED@PUBLIC".equals ( principal ) )
	{
		ret = false;
	}
	else if ( "OWNER@PUBLIC".equals ( principal ) )
	{
		ret = true;
	}
	else
	{
		/**
		 * So here is the story.  We have the interface for the principal name as:
		 * domain:ID@AUTHENTICATION_LDAP_CODE_namehashcode
		 * IE: 
		 * saswork:sasdemo@DOMAIN
		 * or
		 * global:users@XY_GLOBAL_GROUP
		 * Global groups make the XY_GLOBAL_GROUP part variable.  This means
		 * that user vs group must be deduced from the string content.
		 * This implies that a group is signified by a named domain, while
		 * a user is signified by an unnamed domain.
		 */
		int loc = principal.indexOf ( ":XY_GLOBAL_GROUP@" );
		// indexOf returns -1 when the marker is absent. So only a principal containing
		// ":XY_GLOBAL_GROUP@", such as "d:XY_GLOBAL_GROUP@c", counts as a group; every other
		// principal counts as a user.
		ret = (loc == -1);
	}
	return ret;
}

/**
 * Converts the specified entity to a server node.  A pretty ugly magic method.
 *
 * @param entity The entity to get the server node from.
 * @return Server node.
 * @throws RepositoryServerException If there is an error.
 */
private ServerNode getServerNodeFromEntity ( Entity entity )
	throws RepositoryServerException
{
	ArrayList remoteProps = new ArrayList ( );
	boolean isContainer = false;
	boolean isVersioned = false;
	String[] versions = null;
	String version = null;
	boolean checkedOut = false;
	String checkedOutBy = null;
	long size = -1;
	boolean defaultContainerVersioning = false;
	String id = null;
	String type = null;
	String owner = null;
	String createdBy = null;
	String modifiedBy = null;
	Date created;
	Date lastModified;
	boolean canRead;
	boolean canWrite;
	boolean canDelete;
	boolean canManage;
	boolean isLocked = false;
	try
	{
		for ( Iterator iter = entity.getProperties ( ); iter.hasNext ( ); )
		{
			Property prop = (Property) iter.next ( );
			// Property values are cast to String. A value of another type throws
			// ClassCastException, which becomes a -1 error below.
			remoteProps.add ( new ServerProperty ( prop.getName ( ),
				(String) prop.getValue ( ) ) );
 		}
		isContainer = entity instanceof Container;
		// Containers get fixed defaults for the file-only fields: not versioned, no versions,
		// empty version and checked-out-by strings, size -1, and not locked.
		isVersioned = !isContainer ? ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).isVersioned ( ) : false;
		versions = isContainer ? new String[0] : ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).getVersions ( );
		version = isContainer ? "" : ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).getVersion ( );
		checkedOut = isContainer ? false : ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).isCheckedOut ( );
		checkedOutBy = isContainer ? "" : ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).getCheckedOutBy ( );
		size = isContainer ? -1 : ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).getContentLength ( );
		defaultContainerVersioning = isContainer ? ((Container) entity).isDefaultVersioningEnabled ( ) : false;
		id = entity.getID ( ); 
		type = entity.getType ( ).getName ( );
		owner = entity.getOwner ( );
		createdBy = entity.getCreatedBy ( );
		modifiedBy = entity.getLastModifiedBy ( );
		created = entity.getCreationDate ( );
		lastModified = entity.getLastModifiedDate ( );
		canRead = entity.canRead ( );
		canWrite = entity.canWrite ( );
		canDelete = entity.canDelete ( );
		canManage = entity.canManage ( );
		isLocked = isContainer ? false : ((com.ralnoro.ibiomatics.ofs.core.repository.File) entity).isLocked();
	}
	catch ( Exception e )
	{
		log.error ( "Exception getting properties from: " + entity, e );
		throw new RepositoryServerException ( -1, "Getting properties from: " + entity + " - " + e.getMessage( ) );
	}
	// Path and name are read outside the try. Everything else that can fail is reported as a
	// single -1 "Getting properties" error.
	ServerNode ret = new ServerNode ( entity.getPath(), entity.getName(), id, type,
		owner, isContainer, createdBy, modifiedBy, created, lastModified,
		(ServerProperty[]) remoteProps.toArray ( new ServerProperty[0] ),
		version, versions, isVersioned, canRead, canWrite, canDelete,
		canManage, checkedOut, checkedOutBy, size, defaultContainerVersioning, isLocked );
	return ret;
}

public void setTrashcan ( ServerNodeBean nodeBean, String trashcanPath, boolean recurse ) throws Exception
{
	Container container = getContainerInternal ( nodeBean, true );
	try
	{
		// recurse true maps to depth 2, false to depth 0.
		BeanManager.getObjectModelBean ( getDomainToken ( ) ).changeTrashcan ( container.getPath ( ), trashcanPath, recurse ? 2 : 0 );
	}
	catch ( ObjectModelException ome )
	{
		Throwable cause = ome.getCause ( );
		// As in setOwnerOnContainer, a PermissionException cause is reported as code 4 with its
		// own message, and anything else as -1.
		if( cause instanceof PermissionException )
		{
			PermissionException pe = (PermissionException) cause;
			log.error( "Exception setting trashcan", pe );
			throw new RepositoryServerException( 4, pe.getMessage() );
		}
		else
		{
			log.error ( "Setting trashcan (" + trashcanPath + ") on container: " + container.getPath(), ome );
			throw new RepositoryServerException ( -1, "Setting trashcan ("+ trashcanPath + 
				") on container: " + container.getPath() +
				" - " + ome.getMessage ( ) );
		}
	}
	catch ( Exception e )
	{
		log.error ( "Setting trashcan (" + trashcanPath + ") on container: " + container.getPath(), e );
		throw new RepositoryServerException ( -1, "Setting trashcan (" + trashcanPath + ") on container: " + container.getPath() +
			" - " + e.getMessage ( ) );
	}
}

public ServerNode getTrashcan ( ServerNodeBean nodeBean ) throws Exception
{
	Container container = getContainerInternal ( nodeBean, true );
	try
	{
		Domain domain = getDomainToken().getDomain ( );
		HierarchyService hService = domain.getServiceManager().getHierarchyService ( );
		return getServerNodeFromEntity ( hService.getEntityTrashcan ( getDomainToken ( ), container.getPath ( ) ) );
	}
	catch ( ObjectModelException ome )
	{
		Throwable cause = ome.getCause ( );
		if( cause instanceof PermissionException )
		{
			PermissionException pe = (PermissionException) cause;
			log.error( "Exception getting trashcan", pe );
			throw new RepositoryServerException( 4, pe.getMessage() );
		}
		else
		{
			log.error ( "Getting trashcan on container: " + container.getPath(), ome );
			throw new RepositoryServerException ( -1, "Getting trashcan on container: " + container.getPath() +
				" - " + ome.getMessage ( ) );
		}
	}
	catch ( Exception e )
	{
		log.error ( "Getting trashcan on container: " + container.getPath(), e );
		throw new RepositoryServerException ( -1, "Getting trashcan on container: " + container.getPath() +
			" - " + e.getMessage ( ) );
	}
}
}
