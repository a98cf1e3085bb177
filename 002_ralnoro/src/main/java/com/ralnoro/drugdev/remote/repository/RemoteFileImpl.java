/*
 * Builds a read-only client snapshot of a remote file from a server node. The superclass copies
 * the shared node data first, then this constructor copies the file-specific state, and the
 * getters only return what was copied.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.server.repository.ServerNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RemoteFileImpl extends RemoteNodeImpl implements RemoteFile
{	
	private String checkedOutBy = null;
	private long length = -1;
	private List versions = null;
	private boolean checkedOut = false;
	private boolean versioned = false;
	private FileVersion fileVersion = null;
	
	public RemoteFileImpl(ServerNode serverFile)
	{
		super(serverFile);
		
		// An empty checked-out-by string from the server is stored as null, so callers should test
		// for null rather than for an empty name.
		if (!"".equals(serverFile.getCheckedOutBy()))
		{
			checkedOutBy = serverFile.getCheckedOutBy();
		}
		
		length = serverFile.getLength();
		if (serverFile.getVersions() != null)
		{
			// The server array is wrapped in an unmodifiable list. When the server gives no
			// versions, getVersions returns null rather than an empty list.
			versions = Collections.unmodifiableList(Arrays.asList(serverFile.getVersions()));
		}
		
		checkedOut = serverFile.isCheckedOut();
		versioned = serverFile.isVersioned();
		if (null != serverFile.getVersion())
		{
			fileVersion = FileVersion.fromString(serverFile.getVersion());
		}
	}

	public String getCheckedOutBy()
	{
		return checkedOutBy;
	}

	public long getLength()
	{
		return length;
	}

	public List getVersions()
	{
		return versions;
	}

	public boolean isCheckedOut()
	{
		return checkedOut;
	}

	public boolean isVersioned()
	{
		return versioned;
	}

	public FileVersion getVersion()
	{
		return fileVersion;
	}
}
