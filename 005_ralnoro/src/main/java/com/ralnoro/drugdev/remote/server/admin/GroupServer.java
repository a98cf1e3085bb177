package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.List;

/**
 * Provides access to group information.
 */
public interface GroupServer extends Remotable {

	/**
	 * Determines whether the current user can make changes to groups.
	 * 
	 * @return true if the current user can make changes to groups; false
	 *         otherwise
	 * @throws Exception
	 *             Thrown if an error occurs checking the current user's
	 *             capacity to change groups
	 */
	public boolean canManage() throws Exception;

	/**
	 * Gets the specified group.
	 * 
	 * @param group
	 *            The group to return
	 * @return The specified group
	 * @throws Exception
	 *             Thrown if an error occurs getting the specified group
	 */
	public ServerGroup get(ServerGroupBean group) throws Exception;

	/**
	 * Updates attributes of the specified group.
	 * 
	 * @param group
	 *            The group to update
	 * @throws Exception
	 *             Thrown if an error occurs updating the specified group
	 */
	public ServerGroup update(ServerGroupBean group) throws Exception;

	/**
	 * Deletes the specified group.
	 * 
	 * @param group
	 *            The group to delete
	 * @throws Exception
	 *             Thrown if an error occurs deleting the specified group
	 */
	public void delete(ServerGroupBean group) throws Exception;

	/**
	 * Gets a list of all groups.
	 * 
	 * @return List of all groups
	 * @throws Exception
	 *             Thrown if an error occurs getting the list of all groups
	 */
	public List getAll() throws Exception;

	/**
	 * Determine if the specified group exists.
	 * 
	 * @param group
	 *            The group to check for existence
	 * @return true if the specified group exists; false otherwise
	 * @throws Exception
	 *             Thrown if an error occurs determining existence of the
	 *             specified group
	 */
	public boolean exists(ServerGroupBean group) throws Exception;

	public ServerGroup create(ServerGroupBean group) throws Exception;

	/**
	 * Checks if the specified user is a member of the specified group.
	 * @param user The user.
	 * @param group The group to check.
	 * @return true if the user is a member of the group; false otherwise
	 * @throws Exception Thrown if an error occurs checking membership
	 */
	public boolean isUserInGroup(ServerUserBean user, ServerGroupBean group)
			throws Exception;

	/**
	 * Gets a list of all the groups that the specified user belongs to.
	 * @param user The user.
	 * @return A list of groups
	 * @throws Exception Thrown if an error occurs getting the groups
	 */
	public List getUserGroups(ServerUserBean user) throws Exception;

	public String getServerVersion();
}
