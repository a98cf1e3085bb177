package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;

/**
 *         Serves out administrative functions for the SAS DDRAPI
 */
public interface AdminServer extends Remotable {

	/**
	 * Gets all the group names
	 * @return
	 * @throws Exception
	 */
	public String[] getGroupNames() throws Exception;

	/**
	 * Gets all the user ids
	 * @return
	 * @throws Exception
	 */
	public String[] getUserIds() throws Exception;
	
	/**
	 * Determines if a user exists
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public boolean userExists(String userid) throws Exception;
	
	/**
	 * Determines if a group exists
	 * @param groupName
	 * @return
	 * @throws Exception
	 */
	public boolean groupExists(String groupName) throws Exception;
	
    /**
     * Returns the password expiration date
     * @return
     * @throws Exception
     */
    public Date getPasswordExpiration() throws Exception;
    
	/**
	 * Change the current users password
	 * @param curPasswd
	 * @param newPasswd
	 * @throws Exception
	 */
	public void changePassword(char[] curPasswd, char[] newPasswd) throws Exception;

	/**
	 * Get the version of the server
	 * @return
	 */
	public String getServerVersion();

	/**
	 * Get the version of the SDDRAPI
	 * @return
	 */
	public String getSDDRAPIVersion();
}
