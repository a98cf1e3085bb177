/*
 * Pairs a node with its access control entries as one serializable result, storing and returning
 * both references exactly as given to the constructor.
 */
package com.ralnoro.drugdev.remote.server.repository.security;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;

import java.io.Serializable;

public class ServerAcl implements Serializable {

	private static final long serialVersionUID = 1L;

	private ServerNode serverEntity = null;	
	private ServerAce[] aces = null;
	
	public ServerAcl(ServerNode serverEntity, ServerAce[] aces) {
		this.serverEntity = serverEntity;
		this.aces = aces;
	}

	public ServerAce[] getAces() {
		return this.aces;
	}
	
	public ServerNode getServerNode() {
		return serverEntity;
	}
}
