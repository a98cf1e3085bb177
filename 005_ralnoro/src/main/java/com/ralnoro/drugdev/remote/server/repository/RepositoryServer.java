/*
 * Declares the remote operations on a repository tree of containers and files. These cover reading
 * nodes and contents; creating, updating, moving, renaming, copying and deleting nodes; check-out
 * and check-in; versioning, ownership and access control lists. Requests name a node with a
 * ServerNodeBean, and most results come back as ServerNode values. Every method except
 * getServerVersion declares throws Exception.
 */
package com.ralnoro.drugdev.remote.server.repository;

import com.ralnoro.drugdev.remote.server.repository.security.ServerAcl;
import com.ralnoro.drugdev.remote.server.repository.security.ServerAclBean;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;

public interface RepositoryServer extends Remotable {

	/**
	 * Three distinct int codes, 0 to 2. Parameters declared as plain int, such as the mode
	 * arguments below, are not limited to these values by their signatures.
	 */
	public static final int CONTAINER_RECURSE_NONE				= 0;	
	
	public static final int CONTAINER_RECURSE_CHANGED 			= 1;
	
	public static final int CONTAINER_RECURSE_ALL 				= 2;
	
	
	ServerNode getNode(final ServerNodeBean node)
	throws Exception;
	
	
	ServerNode[] getChildren(final ServerNodeBean node)
	throws Exception;
	


	
	void deleteNode(final ServerNodeBean node)
	throws Exception;
	
	ServerNode createContainer(final String path, final String owner, final ServerProperty[] properties)
	throws Exception;
	
	ServerNode createFile(final String path, final String owner, final ServerProperty[] properties, final String fileName)
	throws Exception;	
	
	/**
	 * Update methods take the last-modified Date as a separate argument, even though
	 * ServerNodeBean also has a modified field of its own.
	 */
	ServerNode updateContainer(final ServerNodeBean node, final ServerProperty[] properties, final Date lastModified)
	throws Exception;
	
	ServerNode updateFile(final ServerNodeBean node, final ServerProperty[] properties, final Date lastModified)
	throws Exception;
	
	
													 
	/**
	 * An overload of updateFile that adds a fileName. The shorter form takes only the node, the
	 * properties and the date.
	 */
	ServerNode updateFile(final ServerNodeBean node, final ServerProperty[] properties, final String fileName, final Date lastModified)
	throws Exception;
	
	
	boolean nodeExists(final ServerNodeBean node)
	throws Exception;
	
	ServerNode moveNode(final ServerNodeBean source, final ServerNodeBean target, Date lastModified)
	throws Exception;
	
	ServerNode renameNode(final ServerNodeBean node, final String name, final Date lastModified)
	throws Exception;
	
	ServerNode checkoutFile(final ServerNodeBean node)
	throws Exception;
	
	ServerNode undoCheckoutFile(final ServerNodeBean node)
	throws Exception;
	
	ServerNode checkinFile(final ServerNodeBean node, final String description)
	throws Exception;
	
	
	ServerNode enableVersioning(final ServerNodeBean node)
	throws Exception;
	
	
	ServerNode setDefaultContainerVersioning(final ServerNodeBean node, final boolean version, final boolean recursive)
	throws Exception;
	

	
	ServerNode setOwnerOnFile(final ServerNodeBean node, final String owner)
	throws Exception;
	
	
	ServerNode setOwnerOnContainer(final ServerNodeBean node, final int mode, final String owner)
	throws Exception;
	
	
	String getContents(final ServerNodeBean node)
	throws Exception;
	
	ServerNode copyNode(final ServerNodeBean source, final ServerNodeBean target, final Date modified)
	throws Exception;
	
	/**
	 * getAcl returns a ServerAcl while updateAcl takes a ServerAclBean, the same
	 * result-versus-request split as ServerNode and ServerNodeBean.
	 */
	ServerAcl getAcl(final ServerNodeBean node)
	throws Exception;
	
	void updateAcl(final ServerAclBean acl, final int mode, final Date lastModified)
	throws Exception;
	
	public String getServerVersion();
}
