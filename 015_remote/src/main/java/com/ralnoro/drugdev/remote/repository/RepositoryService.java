package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The Repository Service provides the ability to manage files and folders in
 * the repository.
 * 
 */

public interface RepositoryService {

	/**
	 * Get the node with the specified id or path.
	 * 
	 * @param nodeBean The node to retrieve.
	 */
	public RemoteNode getNode(NodeBean nodeBean) throws RemoteException,
			InvalidSessionException;

	/**
	 * Retrieve a boolean response indicating whether the requested node exists or
	 * not.
	 * 
	 * @param nodeBean The node to check.
	 * 
	 */
	public boolean nodeExists(NodeBean nodeBean) throws RemoteException,
			InvalidSessionException;

	/**
	 * Retrieves the specified file.
	 * 
	 * @param fileBean The file to retrieve.
	 */
	public RemoteFile getFile(FileBean fileBean) throws InvalidVersionException,
			InvalidTypeException, RemoteException, InvalidSessionException;

	/**
	 * Retrieve the specified container.
	 * 
	 * @param containerBean The container to retrieve.
	 * 
	 */
	public RemoteContainer getContainer(ContainerBean containerBean)
			throws InvalidTypeException, RemoteException, InvalidSessionException;

	/**
	 * Retrieves the children of the specified container.
	 * 
	 * @param containerBean The container for which to perform the operation.
	 * 
	 */
	public List getChildren(Container containerBean)
			throws InvalidTypeException, InvalidNodeException, RemoteException,
			InvalidSessionException;

	/**
	 * Retrieves the children of the specified container, restricted by the
	 * given query.
	 * 
	 * @param containerBean The container for which to perform the operation.
	 * @param query The query restricting the children returned.
	 */
	public List getChildren(Container containerBean, String query)
			throws InvalidTypeException, InvalidNodeException, RemoteException,
			InvalidSessionException;

	/**
	 * Move a node into the target container.
	 * 
	 * @param source The node to move.
	 * @param targetContainer The container to move the source object into.
	 * 
	 */
	public RemoteNode moveNode(Node source, Node targetContainer)
			throws InvalidNodeException, PermissionException,
			ContainmentException, NodeModifiedException, ValidationException,
			RemoteException, InvalidSessionException;

	/**
	 * Rename a node.
	 * 
	 * @param node The node to rename.
	 * @param newName The new name for the node.
	 * 
	 */
	public RemoteNode renameNode(Node node, String newName)
			throws InvalidNodeException, PermissionException,
			NodeModifiedException, ValidationException, RemoteException,
			InvalidSessionException;

	/**
	 * Copy a node into the target container.
	 * 
	 * @param source The node to copy.
	 * @param targetContainer The container to copy the source object into.
	 * 
	 */
	public RemoteNode copyNode(Node source, Node targetContainer)
			throws InvalidNodeException, PermissionException,
			ContainmentException, NodeModifiedException, ValidationException,
			RemoteException, InvalidSessionException;

	/**
	 * Check out the specified file.
	 * 
	 * @param file The file to check out.
	 * 
	 */
	public RemoteFile checkoutFile(File file) throws InvalidNodeException,
			PermissionException, IllegalStateException, InvalidTypeException,
			RemoteException, InvalidSessionException;

	/**
	 * Check in the specified file.
	 * 
	 * @param file The file to check in.
	 * 
	 */
	public RemoteFile checkinFile(File file) throws InvalidNodeException,
			InvalidTypeException, IllegalStateException, RemoteException,
			InvalidSessionException;

	/**
	 * Check in the specified file. The comment will be applied to the new
	 * version.
	 * 
	 * @param file The file to check in.
	 * @param comment A comment to be associated with the new file version.
	 * 
	 */
	public RemoteFile checkinFile(File file, String comment)
			throws InvalidNodeException, InvalidTypeException,
			IllegalStateException, RemoteException, InvalidSessionException;

	/**
	 * Cancels a check-out of the file.
	 * 
	 * @param file The file whose check-out to cancel.
	 * 
	 * @return The file node.
	 * 
	 */
	public RemoteFile undoCheckout(File file) throws InvalidNodeException,
			InvalidTypeException, IllegalStateException, RemoteException,
			InvalidSessionException;

	/**
	 * This method is used to enable versioning on a file which doesn't have
	 * versioning enabled.
	 * 
	 * @param file The file to enable versions on.
	 * 
	 */
	public RemoteFile enableVersioning(File file) throws InvalidTypeException,
			PermissionException, InvalidNodeException, RemoteException,
			InvalidSessionException;

	/**
	 * Persists the attributes of the node, including all new properties set on
	 * the node.
	 * 
	 * @param node The node bean to update.
	 * 
	 */
	public RemoteNode updateNode(NodeBean node) throws InvalidNodeException,
			InvalidNodeBeanException, InvalidTypeException,
			NodeModifiedException, ValidationException, PermissionException,
			RemoteException, InvalidSessionException;

	/**
	 * Stream the contents of the file to the output stream.
	 * 
	 * @param file The file to retrieve the stream on.
	 * 
	 * @param out The output stream into which to export content.
	 */
	public void getContents(File file, OutputStream out)
			throws InvalidNodeException, InvalidTypeException, IOException,
			RemoteException, InvalidSessionException;

	/**
	 * Delete the specified node.
	 * 
	 * @param node The node to delete.
	 * 
	 */
	public void deleteNode(Node node) throws InvalidNodeException,
			PermissionException, RemoteException, InvalidSessionException;

	/**
	 * Create a new folder or container with the input model.
	 * 
	 * @param container The container bean to use to create the container.
	 * 
	 */
	public RemoteContainer createContainer(ContainerBean container)
			throws PermissionException, InvalidNodeException,
			InvalidNodeBeanException, InvalidTypeException, ValidationException,
			ContainmentException, RemoteException, InvalidSessionException;

	/**
	 * Create a new file with the specified input model.
	 * 
	 * @param fileBean The bean to use to create the file.
	 * 
	 */
	public RemoteFile createFile(FileBean fileBean) throws PermissionException,
			InvalidNodeException, InvalidNodeBeanException, InvalidTypeException,
			ValidationException, ContainmentException, RemoteException,
			InvalidSessionException;

	/**
	 * Retrieve the ACL of a node.
	 * 
	 * @param node The node for which to manage ACLs.
	 */
	public AccessControlList getAccessControlList(Node node)
			throws InvalidNodeException, PermissionException, RemoteException,
			InvalidSessionException;

	/**
	 * Update the ACL.
	 * 
	 * @param acl The ACL to apply.
	 */
	public void updateFileAccessControlList(AccessControlList acl)
			throws InvalidNodeException, InvalidTypeException,
			IllegalArgumentException, NodeModifiedException, PermissionException,
			RemoteException, InvalidSessionException;

	/**
	 * Update the ACL on the target container.
	 * 
	 * @param acl The ACL to apply.
	 * @param recurseBehavior The depth for which to apply the ACL.
	 */
	public void updateContainerAccessControlList(AccessControlList acl,
			AclRecurseBehavior recurseBehavior) throws InvalidNodeException,
			InvalidTypeException, IllegalArgumentException,
			NodeModifiedException, PermissionException, RemoteException,
			InvalidSessionException;

	/**
	 * Update the owner of the File.
	 * 
	 * @param file The file for which to perform the operation.
	 * 
	 * @param newOwnerPrincipal The new owner.
	 */
	public RemoteFile setOwnerOnFile(File file, String newOwnerPrincipal)
			throws InvalidNodeException, InvalidTypeException,
			IllegalArgumentException, PermissionException, RemoteException,
			InvalidSessionException;

	/**
	 * Set the owner of the container to the new user id.
	 * 
	 * @param container The container for which to perform the operation.
	 * @param depth
	 *          Determines whether the owner property is applied to immediate
	 *          children or all descendants.
	 * @param newOwnerPrincipal The new owner.
	 */
	public RemoteContainer setOwnerOnContainer(Container container,
			ContainerDepth depth, String newOwnerPrincipal)
			throws InvalidNodeException, InvalidTypeException,
			IllegalArgumentException, PermissionException, RemoteException,
			InvalidSessionException;

	/**
	 * Set the default versioning of the container's children.
	 * 
	 * @param container The container for which to perform the operation.
	 * @param depth Determines whether the setting is applied to immediate
	 *          children or all descendants.
	 * @param defaultEnable The default enabling of versioning for children.
	 */
	public RemoteContainer setDefaultContainerVersioning(Container container,
			ContainerDepth depth, boolean defaultEnable) throws InvalidNodeException,
			InvalidTypeException, IllegalArgumentException, PermissionException,
			RemoteException, InvalidSessionException;

	/**
	 * Sets a trash can for the container.
	 * 
	 * @param container The container for which to perform the operation.
	 * @param trashcan The trashcan to set (trashcan name or id).
	 * @param recurse Determines whether the trash can is set on immediate
	 *          children or all descendants.
	 */
	public void setTrashcan(Container container, String trashcan, boolean recurse)
			throws InvalidNodeException, InvalidTypeException,
			IllegalArgumentException, PermissionException, RemoteException,
			InvalidSessionException;

	/**
	 * Returns the trash can for the container.
	 * 
	 * @param containerOrId The container for which to perform the operation.
	 */
	public RemoteContainer getTrashcan(Container containerOrId)
			throws InvalidNodeException, InvalidTypeException, PermissionException,
			RemoteException, InvalidSessionException;

}
