package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;

public interface RepositoryServer extends Remotable
{
	
	/**
	 *  Recurse mode used by the updateAcl method that will cause only the given node
	 *  to have its ACL updated.
	 */
	public static final int CONTAINER_RECURSE_NONE = 0;
	
	/**
	 *  Recurse mode used by the updateAcl method that will cause the children of the given
	 *  node to have their ACL updated if the existing ACL for those child containers are already the
	 *  same as the existing ACL on the given container.
	 */
	public static final int CONTAINER_RECURSE_CHANGED = 1;
	
	/**
	 *  Recurse mode used by the updateAcl method that will cause the entire tree beneath the given
	 *  node to have its ACL updated as well.
	 */
	public static final int CONTAINER_RECURSE_ALL = 2;
	
	/**
	 *  Gets a node description
	 */ 
	public ServerNode getNode(ServerNodeBean node) throws Exception;

	/**
	 *  Gets the children of a particular node
	 */ 
   public ServerNode[] getChildren(ServerNodeBean node) throws Exception;
   
   /**
    *  Deletes a node from the server
    */
   public void deleteNode(ServerNodeBean node) throws Exception;
   
   /**
    *  Creates a container node on the server
    */
   public ServerNode createContainer(String name, String type, ServerProperty[] props) throws Exception;
   
   /**
    *  Creates a file node on the server
    */
   public ServerNode createFile(String name, String type, ServerProperty[] props, String content) throws Exception;
   
   /**
    *  Updates a containers properties on the server
    */
    public ServerNode updateContainer(ServerNodeBean node, ServerProperty[] props, Date lastModified) throws Exception;
    
    /**
     *  Updates a files content and properties on the server
     */
    public ServerNode updateFile(ServerNodeBean node, ServerProperty[] props, String content, Date lastModified) throws Exception;
    
    /**
     *  Updates a files properties on the server
     */
    public ServerNode updateFile(ServerNodeBean node, ServerProperty[] props, Date lastModified) throws Exception;   

    /**
     *  Returns whether the node exists in the repository or not
     */
    public boolean nodeExists(ServerNodeBean node) throws Exception;
 	
	/**
	 *  Moves a node in the repository
	 */
	public ServerNode moveNode(ServerNodeBean source, ServerNodeBean target, Date lastModified) throws Exception;
	
	/**
	 *  Renames a node in the repository
	 */
	public ServerNode renameNode(ServerNodeBean source, String name, Date lastModified) throws Exception;
	
	/**
     *  Checks out the specified file from the server
     */
    public ServerNode checkoutFile(ServerNodeBean node) throws Exception;
    
    /**
	 *  Checks in a checkout file from the server.
     */
	public ServerNode checkinFile(ServerNodeBean file, String comment) throws Exception;
	
	/**
	 *  Cancels the checkout of the file from the server.
	 */
	public ServerNode undoCheckoutFile(ServerNodeBean node) throws Exception;
	
	/**
	 *  Enable version history for the specified node
	 */
	public ServerNode enableVersioning(ServerNodeBean node) throws Exception;
	
	/**
	 *  Sets whether or not this container node & its children should have version history enabled
	 */
	public ServerNode setDefaultContainerVersioning(ServerNodeBean node, boolean versioning, boolean recursive) throws Exception;
	
	/**
	 *  Sets the owner on a node; if file, set on the file itself, if container, 
	 *  set on container and optionally on all children down the tree
	 */
	public ServerNode setOwnerOnFile(ServerNodeBean node, String owner) throws Exception;
	public ServerNode setOwnerOnContainer(ServerNodeBean node, int recurseMode, String owner) throws Exception;
 	
	/**
	 *  Gets the contents of a file stored in the repository
	 */
	public String getContents(ServerNodeBean node) throws Exception;

	/**
	 *  Copies a node in the repository
	 */
	public ServerNode copyNode(ServerNodeBean source, ServerNodeBean target, Date lastModified) throws Exception;

	
	/**
	 *  Gets the ACL of a node in the repository
	 */
	public ServerAcl getAcl(ServerNodeBean node) throws Exception;
	
	/**
	 * updateAcl - pass in an ACL to be updated.  Assumption is that the caller is familiar with all the
	 * specific update use cases (owner ACE, user ACEs, empty user ACE list, group, filter, etc.) and
	 * can validate the entire thing before passing in to this method.  The recurseMode (one of the
	 * CONTAINER_RECURSE_* values) controls whether the new ACL is also applied beneath the changed entry.
	 */
	public void updateAcl(ServerAclBean acl, int recurseMode, Date lastModified) throws Exception;
}
