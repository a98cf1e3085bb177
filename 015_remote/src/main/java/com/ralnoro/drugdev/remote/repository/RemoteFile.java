package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.MethodNotFoundException;

import java.util.List;

/**
 * This interface is a local representation of a file on the remote server.
 * 
 */

public interface RemoteFile extends RemoteNode, File {

	/**
	 * Extract the size of the file.
	 * 
	 * @return the length of the file
	 */
	public long getLength();

	/**
	 * Returns the login name of the user who has the file checked out.
	 * 
	 * @return the user who has the file checked out
	 */
	public String getCheckedOutBy();

	/**
	 * Tests if this file is checked out.
	 * 
	 * @return true if the file is checked out
	 */
	public boolean isCheckedOut();

	/**
	 * Is versioning enabled?
	 * 
	 * @return true if versioning is enabled
	 */
	public boolean isVersioned();

	/**
	 * Is this object locked?
	 * 
	 * @return true if this object is locked.
	 * @throws MethodNotFoundException
	 */
	public boolean isLocked() throws MethodNotFoundException;

	/**
	 * Return the list of versions for the file.
	 * 
	 * @return the versions of the file
	 */
	public List getVersions();

}
