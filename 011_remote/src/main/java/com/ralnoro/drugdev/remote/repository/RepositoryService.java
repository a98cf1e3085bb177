package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
* This interface defines the operations for a repository service
* which is built for hierarchical data storage and retrieval of
* remote objects.
*/
public interface RepositoryService {
	
	/**
	 * Returns an object from the repository for the given node bean.
	 * 
	 * @param node The bean containing data for querying the system
	 *             including path for the server and id
	 * @return RemoteNode to allow the caller to determine permissions and 
     *         perform updates on a node if permissions allow.
	 */
	public RemoteNode getNode(NodeBean node) throws RemoteException, InvalidSessionException;

	/**
	 * Convenience method for determining if a node exists
	 * 
	 * @param file the node which might be present in the repository
	 */
	public boolean nodeExists(NodeBean file) throws RemoteException, InvalidSessionException;

	/**
	 * Returns an object from the repository for the given path as a file
	 * <p>
	 * This object will allow the caller to update metadata properties, perform
	 * checkin/checkout logic, change owners and more.
	 * 
	 * @param file The file which the caller would like to get
	 * @return RemoteFile to allow the caller to determine permissions and 
	 *         perform updates on content if permissions allow.   
	 */
	public RemoteFile getFile(FileBean file) 
			throws InvalidVersionException, InvalidTypeException, 
			       RemoteException, InvalidSessionException;
	
	/**
	 * Return an object which represents a container in the
	 * repository. 
	 * <p>
	 * This object will allow the caller to update metadata properties, perform
	 * checkin/checkout logic, change owners and more.
  	 * 
	 * @param container The container which the caller would like to get
	 * @return RemoteContainer to allow the caller to determine permissions and 
	 *         perform updates on content if permissions allow.   
	 */
	public RemoteContainer getContainer(ContainerBean container) 
    		throws InvalidTypeException, RemoteException, InvalidSessionException;
	
	/**
	 * Returns the interior nodes of a folder, WebDAV collection or similar object in a 
	 * list of the appropriate objects 
	 * <p>
	 * These objects will allow the caller to update metadata properties, perform
	 * checkin/checkout logic, change owners and more.
	 * 
	 * @param container The container whose contents are desired.
	 * @return Generic list of RemoteNode objects, either Files or Containers      
	 */
	public List getChildren(Container container) 
			throws InvalidTypeException, InvalidNodeException, 
			       RemoteException, InvalidSessionException;
	
	/**
	 * Move a repository node (i.e., a file or container) to a specified repository location
	 * <p>
	 * For example, if the source node is a folder, it is renamed to the destination and all the files contained 
	 * within it are moved to the new destination.
	 * 
	 * @param sourceNode The node (e.g, a file or folder) that is to be moved
	 * @param destinationNode The node representing a new location or folder for the sourceNode
	 * @return RemoteNode to allow the caller to determine permissions and 
	 *         perform updates on content if permissions allow.     
	 */
	public RemoteNode moveNode(Node sourceNode, Node destinationNode) 
	        throws InvalidNodeException, PermissionException, ContainmentException,
			 NodeModifiedException, ValidationException, RemoteException, InvalidSessionException;
	
	/**
	 * Rename a repository node (e.g., a file or container) to a new name
	 * 
	 * @param sourceNode The node (e.g, a file or folder) that is to be renamed
	 * @param newName The new name for the sourceNode
	 * @return RemoteNode which represents the updated node
	 */
	public RemoteNode renameNode(Node sourceNode, String newName) 
	        throws InvalidNodeException, PermissionException, NodeModifiedException, ValidationException, RemoteException, InvalidSessionException;
	
	/**
	 * Make a copy of a repository node (i.e., a file or container) in a new destination
	 * Creates a duplicate node (e.g., a file or container) in a specified location in the repository.
	 * For example, if the source node is a folder, then a named copy is created in the destination 
	 * and all the files contained within it are copied to the new folder.
	 * 
	 * @param sourceNode The node (e.g, a file or folder) that is to be copied
	 * @param destinationNode The node representing a new location or folder for the sourceNode 
	 * @return RemoteNode representing an object of the copied node     
	 */
	public RemoteNode copyNode(Node sourceNode, Node destinationNode) 
	    throws InvalidNodeException, PermissionException, ContainmentException,
		 	NodeModifiedException, ValidationException, RemoteException, InvalidSessionException;

	/**
	 * Check out the file in the repository with default locking modes
	 * 
	 * @param file The repository file to be checked out
	 * @return RemoteFile the updated RemoteFile for this resource   
	 */
	public RemoteFile checkoutFile(File file) throws InvalidNodeException, PermissionException, IllegalStateException,
												 InvalidTypeException, RemoteException, InvalidSessionException;
	
	/**
	 * Check a previously checked out file back into the repository.
	 * 
	 * @param file The repository file to be checked in
	 * @return RemoteFile for the represented file
	 */
	public RemoteFile checkinFile(File file) throws InvalidNodeException, InvalidTypeException, IllegalStateException, RemoteException, InvalidSessionException;

	/**
	 * Check a previously checked out file back into the repository
	 * with a comment.
	 * 
	 * @param file The repository file to be checked in
	 * @param comment The comment for the versioned file          
	 * 
	 * @return RemoteFile for the represented file
	 */
	public RemoteFile checkinFile(File file, String comment) throws InvalidNodeException, InvalidTypeException, IllegalStateException, RemoteException, InvalidSessionException;
	
	/**
	 * Revert a file back to the version that was previously
	 * checked out.
	 * 
	 * @param file The repository file to be reverted
	 * @return RemoteFile for the represented file
	 */
	public RemoteFile undoCheckout(File file) throws InvalidNodeException, InvalidTypeException, IllegalStateException, RemoteException, InvalidSessionException;

	/**
	 * Enable versioning for a file.
	 *           
	 * @param file The repository file to enable versioning on
	 * @return The RemoteFile after versioning has been enabled
	 */
	public RemoteFile enableVersioning(File file) throws InvalidTypeException, PermissionException, InvalidNodeException, RemoteException, InvalidSessionException;

	/**
	 * Update a file or container object with the values populated in the node bean. Only fields in
	 * the node bean which were populated by the requesting entity will be changed on the server.
	 * Specifically, the properties will be merged with those on the server. 
	 *      
	 * @param nodeBean A node bean to update the node in the repository
	 * @return RemoteNode which represents the updated node     
	 */
	public RemoteNode updateNode(NodeBean nodeBean) 
	     throws InvalidNodeException, InvalidNodeBeanException, InvalidTypeException, NodeModifiedException, ValidationException, 
	            PermissionException, RemoteException, InvalidSessionException;
	
	/**
	 * Given a file, retrieve the contents associated with it and sent them to the requestor
	 *      
	 * @param file The remote file to query for its contents
	 * @param output OutputStream on which the contents of the file will be streamed
	 */
	public void getContents(File file, OutputStream output) throws InvalidNodeException, InvalidTypeException, IOException, RemoteException, InvalidSessionException;
	
	/**
	 * Delete a node from the repository.
	 *      
	 * @param node The remote node to delete
	 */
	public void deleteNode(Node node) throws InvalidNodeException, PermissionException, RemoteException, InvalidSessionException;
	
	/**
	 * Create a Container in the repository.
	 *      
	 * @param container container bean specifying the path, name and type of the container to
	 *             create in the repository
	 * @return RemoteContainer bean to update the container in the 
	 *         repository
	 */
	public RemoteContainer createContainer(ContainerBean container) 
		throws PermissionException, InvalidNodeException, InvalidNodeBeanException, InvalidTypeException, ValidationException, ContainmentException, RemoteException, InvalidSessionException;
	
	/**
	 * Create a file in the repository. The file bean should contain as its
	 * content a java.io.File or InputStream of the data that will form the
	 * file in the repository.
	 *      
	 * @param file file bean specifying the path, name and type of the file to create
	 *             in the repository. The file bean might also contain an InputStream
	 * @return RemoteFile bean to update the file rather than the one passed in.
	 */
	public RemoteFile createFile(FileBean file) 
		throws PermissionException, InvalidNodeException, InvalidNodeBeanException, InvalidTypeException, ValidationException, ContainmentException, RemoteException, InvalidSessionException;
	
	/**
	 * Retrieve the access control list of the given Node
	 * 
	 * @param node The remote node upon which a get ACL method is called
	 * @return AccessControlList An object that provides access to an
	 *            AccessControlEntry object(s) for a given node
	 */
	public AccessControlList getAccessControlList(Node node) 
	     throws InvalidNodeException, PermissionException, RemoteException, InvalidSessionException;
	
	/**
	 * Apply an access control list to a target file. 
	 * The request does not support propagation. It will only be applied to the supplied file. 
	 * 
	 * @param acl The ACL which is to be applied to the given file
	 */
	public void updateFileAccessControlList(AccessControlList acl) 
          throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, 
                 NodeModifiedException, PermissionException, RemoteException, InvalidSessionException;
    
	/**
     * Apply an access control list to a target container and
     * possibly all contained objects. The recurseBehavior parameter 
     * defines whether to apply the ACL recursively and if so,
     * whether to apply recursively to all contained objects, or
     * just to inheriting objects.
	 * 
	 * @param acl The ACL which is to be applied to the given container
	 * @param recurseBehavior The AclRecurseBehavior value to specify 
	 *   whether to apply the ACL recursively from this node to children
	 */
	public void updateContainerAccessControlList(AccessControlList acl, 
			AclRecurseBehavior recurseBehavior) 
        	throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, 
                NodeModifiedException, PermissionException, RemoteException, InvalidSessionException;
   
	/**
	 * Change the owner of the given file. 
	 * 
	 * @param file       The file to change the owner on
	 * @param ownerId    The owner's user ID
	 * @return RemoteFile for the represented file
	 */
	public RemoteFile setOwnerOnFile(File file, String ownerId)
		throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, PermissionException, RemoteException, InvalidSessionException;
	
	/**
	 * Change the owner of one or more containers and possibly 
	 * all contained objects. The propagationMode parameter 
	 * defines how deep to apply the owner change.
	 * 
	 * @param container       The container to change the owner on
	 * @param propagationMode A ContainerDepth value to indicate which objects 
	 *   if any to change the owner of beneath this container
	 * @param ownerId    The owner's user ID
	 * @return RemoteContainer for the represented containers
	 */
	public RemoteContainer setOwnerOnContainer(Container container, 
			ContainerDepth propagationMode, String ownerId)
		throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, PermissionException, RemoteException, InvalidSessionException;

	
	/**
	 * Set the default versioning mode on a container.
	 * 
	 * @param container The container to apply the defaultVersioning flag to.
	 * @param depth The depth of containers beneath this container to apply the flag to.
	 * @param defaultVersioning Whether to enable or disable default versioning for the container.
	 * @return RemoteContainer representing the active container.
	 */
	RemoteContainer setDefaultContainerVersioning(Container container, ContainerDepth depth, boolean defaultVersioning) throws InvalidNodeException, InvalidTypeException, IllegalArgumentException, PermissionException, RemoteException, InvalidSessionException;
}
