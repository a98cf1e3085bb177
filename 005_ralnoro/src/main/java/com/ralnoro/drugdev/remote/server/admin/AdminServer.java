package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;

/**
 * Provides remote access to user and group information.
 */
public interface AdminServer extends Remotable {
	/**
	 * Gets all groups on the system.
	 * 
	 * @return Array of all group names
	 */
	public String[] getGroupNames() throws Exception;

	/**
	 * Gets the user ids of all users on the system.
	 * 
	 * @return Array of all user ids
	 */
	public String[] getUserIds() throws Exception;

	/**
	 * Checks if a user with the given name exists.
	 * 
	 * @param userid
	 *            Name of user to check for existence
	 * @return True if the user exists; false otherwise
	 */
	public boolean userExists(String userid) throws Exception;

	/**
	 * Checks if a group with the given name exists.
	 * 
	 * @param groupName
	 *            Name of group to check for existence
	 * @return True if the group exists; false otherwise
	 */
	public boolean groupExists(String groupName) throws Exception;
	
	/**
	 * Gets the password expiration for the account associated with the
	 * current domain token. This should be the token used by the user who 
	 * logged in.
	 * @return The date that the password for this token expires
	 */
	public Date getPasswordExpiration() throws Exception;
	
	/**
	 * Change password for the current domain token.
	 * @param current Current password.
	 * @param newPassword New password.
	 */
	public void changePassword(char[] current, char[] newPassword) throws Exception;
	
	public String getServerVersion();
}
