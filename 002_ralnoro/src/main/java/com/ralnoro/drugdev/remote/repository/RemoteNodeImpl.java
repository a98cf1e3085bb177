/*
 * Copies a server node's identity, audit fields, access flags and custom properties into a
 * client-side snapshot once, in the constructor. Every getter then returns the stored value
 * without calling the server again. The file and container snapshots extend this class, so these
 * fields are already filled when their constructors add their own.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;
import com.ralnoro.drugdev.remote.server.repository.ServerProperty;

import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public class RemoteNodeImpl implements RemoteNode
{
	private String path;
	private String name;
	private NodeId id;
	private String type;
	private String owner;
	private String createdBy;
	private String lastModifiedBy;
	private Date lastModified;
	private Date created;
	
	private Properties properties;
	private boolean canRead;
	private boolean canWrite;
	private boolean canDelete;
	private boolean canManage;
	
	
	public RemoteNodeImpl(ServerNode serverNode)
	{
		path = serverNode.getPath();
		name = serverNode.getName();
		// The server supplies the ID as a string; it is turned into a NodeId once here, so getId
		// needs no parsing.
		id = NodeId.fromString(serverNode.getID());
		type = serverNode.getType();
		owner = serverNode.getOwner();
		createdBy = serverNode.getCreatedBy();
		lastModifiedBy = serverNode.getLastModifiedBy();
		lastModified = serverNode.getLastModifiedDate();
		created = serverNode.getCreationDate();

		canRead = serverNode.canRead();
		canWrite = serverNode.canWrite();
		canDelete = serverNode.canDelete();
		canManage = serverNode.canManage();
		
		properties = new Properties();
		ServerProperty[] serverProps = serverNode.getProperties();
		for (int i = 0; i < serverProps.length; i++)
		{
			ServerProperty serverProp = serverProps[i];
			
			// Properties is a Hashtable, so each name and value must be non-null. When a name
			// repeats, the last value seen is kept.
			properties.put(serverProp.getName(), serverProp.getValue());
		}
	}
		
	public boolean canDelete()
	{
		return canDelete;
	}

	public boolean canRead()
	{
		return canRead;
	}

	public boolean canWrite()
	{
		return canWrite;
	}
	
	public boolean canManage()
	{
		return canManage;
	}

	public String getCreatedBy()
	{
		return createdBy;
	}

	public Date getCreationDate()
	{
		return created;
	}

	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}

	public Date getLastModifiedDate()
	{
		return lastModified;
	}
	
	public String getName()
	{
		return name;
	}

	public String getOwner()
	{
		return owner;
	}

	public NodeId getId()
	{
		return id;
	}

	public String getPath()
	{
		return path;
	}

	public Map getProperties()
	{
		// Callers get a read-only view of the live map, so they can't change the node's properties
		// through it.
		return Collections.unmodifiableMap(properties);
	}

	public String getType()
	{
		return type;
	}
}
