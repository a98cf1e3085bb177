package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;

/**
 * This server-side interface provides access to certain administration
 * functionality that is available independent of authentication/domain.
 * 
 */
public interface AdminServer extends Remotable
{

/**
 * Generates a String array of all the EMA group names
 * <p>
 * Note: the AdminService won't cache and compare groups from the previous call, so this method will
 * always return non-null results generated from EMA.
 * 
 * @return String[] all group names
 */
public String[] getGroupNames() throws Exception;

/**
 * Generates a String array of all the EMA user ids
 * <p>
 * Note: the AdminService won't cache and compare userIds from the previous call, so this method
 * will always return non-null results generated from EMA.
 * 
 * @return String[] all user ids
 */
public String[] getUserIds() throws Exception;

/**
 * Indicates whether or not the user with the specified user id already exists in EMA or not.
 * <p>
 * 
 * @param userId the id of the user.
 * @return boolean true if the userId already exists, false if not.
 */
public boolean userExists(String userId) throws Exception;

/**
 * Indicates whether or not the group with the specified group name already exists in EMA or not.
 * <p>
 * 
 * @param groupName the name of the group
 * @return boolean true if the groupName already exists, false if not.
 */
public boolean groupExists(String groupName) throws Exception;

/**
 * Generates a date representing the current user's password expiration
 * <p>
 * If the current user's password never expires, this method will return null.
 * 
 * @return Date the date when the user's password will expire.
 */
public Date getPasswordExpiration() throws Exception;

/**
 * Changes the current user's password
 * <p>
 * Changes the password set for the current user. If the user has no current password, this method
 * will always throw an exception.
 * <p>
 * 
 * @param oldPassword the old current user password
 * @param newPassword the new password for the current user
 */
public void changePassword(char[] oldPassword, char[] newPassword) throws Exception;

} // End AdminServer interface


// End AdminServer.java
