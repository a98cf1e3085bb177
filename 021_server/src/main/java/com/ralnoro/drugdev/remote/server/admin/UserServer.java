/*
 * Declares the user-management operations the client can call remotely: permission check, lookup,
 * listing, creation, update, existence check, password expiry and change, and lookup by policy.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;
import com.ralnoro.ibiomatics.framework.remote.Remotable;

import java.util.Date;
import java.util.List;

public interface UserServer extends Remotable {

  /**
   * Returns true if the current user may manage users.
   */
  @SuppressWarnings("unchecked")
  public abstract boolean canManageUsers() throws Exception;

  /**
   * Returns all users known to the server.
   */
  @SuppressWarnings("unchecked")
  public abstract List getAll() throws Exception;

  @SuppressWarnings("unchecked")
  public abstract ServerUser get(String userId) throws Exception;

  /**
   * The remove array and lastModified date travel with the bean to the server implementation,
   * which decides how they are used.
   */
  public abstract ServerUser update(ServerUserBean user, ServerProperty[] remove,
      Date lastModified) throws Exception;

  public abstract boolean exists(String id) throws Exception;

  public abstract ServerUser create(ServerUserBean user) throws Exception;

  @SuppressWarnings("unchecked")
  public abstract Date getPasswordExpiration() throws Exception;

  public abstract void changePassword(char[] oldPassword, char[] newPassword) throws Exception;

  /**
   * Unlike the other methods it omits abstract, which makes no difference in an interface.
   */
  public List getUsersWithPolicy(String policyName) throws Exception;

}
