package com.ralnoro.drugdev.remote.server.repository.security;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.repository.ServerNode;

import java.io.Serializable;

public class ServerAcl implements Serializable
{
	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
	// the ServerNode for this ServerAcl
	private ServerNode serverEntity = null;
	
	// the ACE list for the ServerEntity
	private ServerAce[] aces = null;
	
	/**
	 * Construct a ServerAcl representing an ACL on a ServerNode.
	 * 
	 * @param serverEntity	The resource in which an ACL is to be created.
	 * @param aces	The access control list for the resource.
	 */
	public ServerAcl(ServerNode serverEntity, ServerAce[] aces)
	{
		this.serverEntity = serverEntity;
		this.aces = aces;
	}

	/**
	 * @return Returns the ACL's ACE list.
	 */
	public ServerAce[] getAces()
	{
		return aces;
	}

	/**
	 * @return Returns the ServerNode for this ACL.
	 */
	public ServerNode getServerNode()
	{
		return serverEntity;
	}
}
