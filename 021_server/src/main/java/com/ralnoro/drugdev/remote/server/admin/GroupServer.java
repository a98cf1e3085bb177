package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.List;

public interface GroupServer extends Remotable
{

/**
 * Indicates whether or not the current user has manage privilege for groups
 * <p>
 * 
 * @return boolean true if the current user can manage groups, false otherwise.
 */
public boolean canManage() throws Exception;

/**
 * Get the server side object representing a specific Group
 * <p>
 * 
 * @param groupBean GroupBean
 * @return ServerGroup returns the server side object representing a specific Group
 * @throws Exception - occurs if an exception happens
 */
public com.ralnoro.drugdev.remote.server.admin.ServerGroup get(
                com.ralnoro.drugdev.remote.server.admin.ServerGroupBean groupBean)
        throws Exception;

/**
 * Update a group
 * <p>
 * Updates a representation of a group to the latest version. The group specified in the input
 * groupBean must already exist; otherwise, an exception is thrown. When updating a group, only the
 * name and modifiability status can be changed.
 * 
 * @param groupBean GroupBean
 * @return ServerGroup returns the server side object representing a specific group
 * @throws Exception - occurs if an exception happens
 */
public com.ralnoro.drugdev.remote.server.admin.ServerGroup update(
                com.ralnoro.drugdev.remote.server.admin.ServerGroupBean groupBean)
        throws Exception;

/**
 * Delete a group
 * <p>
 * Deletes a group if it exists.
 * <p>
 * If the group specified doesn't exist, then no exception is thrown.
 * <p>
 * 
 * @param groupBean GroupBean
 * @throws Exception - occurs if an exception happens
 */
public void delete(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean groupBean)
        throws Exception;

/**
 * Returns a list of all the groups accessible to the current user
 * <p>
 * 
 * @return java.util.List returns a list of ServerGroup objects
 * @throws Exception - occurs if an exception happens
 */
public List getAll() throws Exception;

/**
 * Indicates whether or not a group already exists in EMA
 * <p>
 * 
 * @param bean GroupBean
 * @return boolean returns true if the group already exists in EMA, false is returned otherwise
 * @throws Exception - occurs if an exception happens
 */
public boolean exists(com.ralnoro.drugdev.remote.server.admin.ServerGroupBean bean)
        throws Exception;

/**
 * Create a new group
 * <p>
 * Create and register a new group in EMA from the input groupBean.
 * <p>
 * The group specified in the input groupBean must not already exist; otherwise, an exception is
 * thrown.
 * <p>
 * A group can be made modifiable by marking it as such in the groupBean. Otherwise, groups are made
 * unmodifiable by default.
 * <p>
 * 
 * @param groupBean GroupBean
 * @return Group returns a representation of the newly created group in persistent storage
 * @throws Exception - occurs if an exception happens
 */
public com.ralnoro.drugdev.remote.server.admin.ServerGroup create(
                com.ralnoro.drugdev.remote.server.admin.ServerGroupBean groupBean)
        throws Exception;

/**
 * Indicates whether or not a user is a member of a group
 * <p>
 * 
 * @param userBean UserBean
 * @param groupBean GroupBean
 * @return boolean returns true if user is member of the group false is returned otherwise
 * @throws Exception - occurs if an exception happens
 */
public boolean isUserInGroup(com.ralnoro.drugdev.remote.server.admin.ServerUserBean userBean,
                com.ralnoro.drugdev.remote.server.admin.ServerGroupBean groupBean) throws Exception;

/**
 * Returns a list of all the groups that a user is in
 * <p>
 * Retrieves all of the user's group memberships; otherwise, returns an empty list if the user is
 * not a member of any groups.
 * 
 * @param beans UserBean
 * @return java.util.List returns a list of ServerGroup objects
 * @throws Exception - occurs if an exception happens
 */
public List getUserGroups(com.ralnoro.drugdev.remote.server.admin.ServerUserBean beans)
        throws Exception;

} // End GroupServer interface


// End GroupServer.java
