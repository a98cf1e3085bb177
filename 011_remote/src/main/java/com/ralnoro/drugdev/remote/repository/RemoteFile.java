package com.ralnoro.drugdev.remote.repository;

import java.util.List;

/**
 * This interface represents a subset of the capabilities which are supported
 * by the remote services.
 *
 */
public interface RemoteFile extends RemoteNode, File {
	
	/**
	 * Get the size of the file in bytes.
	 *  
	 * @return long giving the size of the file in bytes 
	 */
	public long getLength();
	
	/**
	 * Return the the user id that has checked out the file or NULL if no one has
	 * 
	 * @return String representation of the user id or null 
	 */
	public String getCheckedOutBy();
	
	/**
	 * Returns true if the file is checked out by some user
	 * 
	 * @return True if the repository file has been checked out by any user
	 */
    public boolean isCheckedOut();
    
    /**
	 * Indicates whether current file is based on a versioned object.
	 *  
	 * @return True if the file is versioned or false if not
	 */
	public boolean isVersioned();

	/**
	 * Indicates which versions are valid for this file.
	 * 
	 * @return A list of the versions defined for this resource.
	 */
	List getVersions();

}
