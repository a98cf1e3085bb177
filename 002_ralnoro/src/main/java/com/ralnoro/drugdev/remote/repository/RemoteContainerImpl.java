/*
 * Extends the generic remote node with one container-only flag, default versioning, which is
 * copied from the server node at construction and returned unchanged afterwards.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;

public class RemoteContainerImpl extends RemoteNodeImpl implements RemoteContainer
{
	boolean defaultVersioningEnabled = false;
	public RemoteContainerImpl(ServerNode serverNode)
	{
		super(serverNode);
		defaultVersioningEnabled = serverNode.isDefaultVersioningEnabled();
	}
	
	public boolean isDefaultVersioningEnabled()
	{
		return defaultVersioningEnabled;
	}
}
