package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;

/**
 * The Interface RepositoryServer.
 */
public interface RepositoryServer extends Remotable {

    /**
     * Gets the node.
     *
     * @param nodeBean the node bean
     * @return the node
     * @throws Exception the exception
     */
    public ServerNode getNode(ServerNodeBean nodeBean) throws Exception;

    /**
     * Gets the children.
     *
     * @param nodeBean the node bean
     * @return the children
     * @throws Exception the exception
     */
    public ServerNode[] getChildren(ServerNodeBean nodeBean) throws Exception;

    /**
     * Gets the children.
     *
     * @param nodeBean the node bean
     * @param sort     the sort
     * @return the children
     * @throws Exception the exception
     */
    public ServerNode[] getChildren(ServerNodeBean nodeBean, String sort) throws Exception;

    /**
     * Delete node.
     *
     * @param nodeBean the node bean
     * @throws Exception the exception
     */
    public void deleteNode(ServerNodeBean nodeBean) throws Exception;

    /**
     * Creates the container.
     *
     * @param parentPath the parent path
     * @param name       the name
     * @param properties the properties
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode createContainer(String parentPath, String name, ServerProperty[] properties) throws Exception;

    /**
     * Creates the file.
     *
     * @param parentPath the parent path
     * @param name       the name
     * @param properties the properties
     * @param contents   the contents
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode createFile(String parentPath, String name, ServerProperty[] properties, String contents)
            throws Exception;

    /**
     * Update container.
     *
     * @param nodeBean     the node bean
     * @param properties   the properties
     * @param lastModified the last modified
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode updateContainer(ServerNodeBean nodeBean, ServerProperty[] properties, Date lastModified)
            throws Exception;

    /**
     * Update file.
     *
     * @param nodeBean     the node bean
     * @param properties   the properties
     * @param lastModified the last modified
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode updateFile(ServerNodeBean nodeBean, ServerProperty[] properties, Date lastModified)
            throws Exception;

    /**
     * Update file.
     *
     * @param nodeBean     the node bean
     * @param properties   the properties
     * @param contents     the contents
     * @param lastModified the last modified
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode updateFile(ServerNodeBean nodeBean, ServerProperty[] properties, String contents,
                                 Date lastModified) throws Exception;

    /**
     * Node exists.
     *
     * @param nodeBean the node bean
     * @return true, if successful
     * @throws Exception the exception
     */
    public boolean nodeExists(ServerNodeBean nodeBean) throws Exception;

    /**
     * Move node.
     *
     * @param oldNodeBean  the old node bean
     * @param newNodeBean  the new node bean
     * @param lastModified the last modified
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode moveNode(ServerNodeBean oldNodeBean, ServerNodeBean newNodeBean, Date lastModified)
            throws Exception;

    /**
     * Rename node.
     *
     * @param oldNodeBean  the old node bean
     * @param newName      the new name
     * @param lastModified the last modified
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode renameNode(ServerNodeBean oldNodeBean, String newName, Date lastModified) throws Exception;

    /**
     * Checkout file.
     *
     * @param nodeBean the node bean
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode checkoutFile(ServerNodeBean nodeBean) throws Exception;

    /**
     * Checkin file.
     *
     * @param nodeBean the node bean
     * @param comment  the comment
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode checkinFile(ServerNodeBean nodeBean, String comment) throws Exception;

    /**
     * Undo checkout file.
     *
     * @param nodeBean the node bean
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode undoCheckoutFile(ServerNodeBean nodeBean) throws Exception;

    /**
     * Enable versioning.
     *
     * @param nodeBean the node bean
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode enableVersioning(ServerNodeBean nodeBean) throws Exception;

    //
    // RECURSIVE CONSTANTS START
    //
    /**  CONTAINER_RECURSE_NONE. */
    public static final int CONTAINER_RECURSE_NONE = 0;

    /** The Constant CONTAINER_RECURSE_CHANGED. */
    public static final int CONTAINER_RECURSE_CHANGED = 1;

    /** The Constant CONTAINER_RECURSE_ALL. */
    public static final int CONTAINER_RECURSE_ALL = 2;
    //
    // RECURSIVE CONSTANTS STOP
    //

    /**
     * Sets the default container versioning.
     *
     * @param nodeBean        the node bean
     * @param enableable      the enableable
     * @param applyImmediates the apply immediates
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode setDefaultContainerVersioning(ServerNodeBean nodeBean, boolean enableable, boolean applyImmediates)
            throws Exception;

    /**
     * Sets the owner on file.
     *
     * @param nodeBean the node bean
     * @param owner    the owner
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode setOwnerOnFile(ServerNodeBean nodeBean, String owner) throws Exception;

    /**
     * Sets the container node owner
     * @param nodeBean the node bean
     * @param recursive can be one of the following:
     * <ul>
     * <li>RepositoryServer.CONTAINER_RECURSE_CHANGED - changes the permission on this container node and its immediate children.</li>
     * <li>RepositoryServer.CONTAINER_RECURSE_ALL - changes the permission on this container node and all of its children.</li>
     * <li>RepositoryServer.CONTAINER_RECURSE_NONE - changes the permission on only this container node.</li>
     * </ul>
     * @param owner the owner
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode setOwnerOnContainer(ServerNodeBean nodeBean, int recursive, String owner) throws Exception;

    /**
     * Gets the contents.
     *
     * @param nodeBean the node bean
     * @return the contents
     * @throws Exception the exception
     */
    public String getContents(ServerNodeBean nodeBean) throws Exception;

    /**
     * Copy node.
     *
     * @param sourceNode   the source node
     * @param targetNode   the target node
     * @param lastModified the last modified
     * @return the server node
     * @throws Exception the exception
     */
    public ServerNode copyNode(ServerNodeBean sourceNode, ServerNodeBean targetNode, Date lastModified)
            throws Exception;

    /**
     * Gets the acl.
     *
     * @param node the node
     * @return the acl
     * @throws Exception the exception
     */
    public ServerAcl getAcl(ServerNodeBean node) throws Exception;

    /**
     * Update acl.
     *
     * @param acl          the acl
     * @param recursive    the recursive
     * @param lastModified the last modified
     * @throws Exception the exception
     */
    public void updateAcl(ServerAclBean acl, int recursive, Date lastModified) throws Exception;

    /**
     * Gets the server version.
     *
     * @return the server version
     */
    public String getServerVersion();

    /**
     * Sets the trashcan.
     *
     * @param nodeBean the node bean
     * @param trashName the trash name
     * @param isHidden the is hidden
     * @throws Exception the exception
     */
    public void setTrashcan(ServerNodeBean nodeBean,String trashName, boolean isHidden) throws Exception;

    /**
     * Gets the trashcan.
     *
     * @param nodeBean the node bean
     * @return the trashcan
     * @throws Exception the exception
     */
    public ServerNode getTrashcan(ServerNodeBean nodeBean) throws Exception;

}
