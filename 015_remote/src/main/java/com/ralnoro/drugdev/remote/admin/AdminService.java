package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.Date;
import java.util.List;

/**
 *      Service used for managing administrative information.<p>
 *
 *    @see com.ralnoro.drugdev.remote.CommonConstants Versions
 *
 */
public interface AdminService {

    /**
     *  Gets a list of group names for the entire server.
     *  It will not include the group "everyone" in the list.
     * 
     *  @return  List of Strings, which are group names.
     *  @exception RemoteException Thrown due to unknown server problems.
     *  @exception InvalidSessionException If the session is not
     *   recognized by the ServiceManager.   The user may need
     *   to log in to the server again.
     */
    List getGroupNames() throws RemoteException, InvalidSessionException;

    /**
     *  Indicates whether the given group exists.
     *
     *  @param groupName  the group name.
     *  @return  boolean value indicating if the group exists.
     *  @exception RemoteException Thrown due to unknown server problems.
     *  @exception InvalidSessionException If the session is not
     *   recognized by the ServiceManager.   The user may need
     *   to log in to the server again.
     */
    boolean groupExists(String groupName) throws RemoteException, InvalidSessionException;

    /**
     * Gets a list of all user ids for the entire server.
     *
     * @return List of Strings, which are user ids.
     * @exception RemoteException Thrown due to unknown server problems.
     * @exception InvalidSessionException If the session is not
     *   recognized by the ServiceManager.   The user may need
     *   to log in to the server again.
     */
    List getUserIds() throws RemoteException, InvalidSessionException;

    /**
     *  Indicates whether the given user id exists.
     *
     *  @param userId  the user id.
     *  @return  boolean value indicating if the user exists
     *  @exception RemoteException Thrown due to unknown server problems.
     *  @exception InvalidSessionException If the session is not
     *   recognized by the ServiceManager.   The user may need
     *   to log in to the server again.
     */
    boolean userExists(String userId) throws RemoteException, InvalidSessionException;

    /**
     *  Gets the expiration date of the current user's password.
     *
     *  @return  the  java.util.Date on which the current user's password will expire.
     *  @exception RemoteException Thrown due to unknown server problems.
     *  @exception InvalidSessionException If the session is not
     *   recognized by the ServiceManager.   The user may need
     *   to log in to the server again.
     */
    Date getPasswordExpirationDate() throws RemoteException, InvalidSessionException;

    /**
     * Changes this user's password.
     *
     * @param oldPassword The user's password as currently specified in the associated authentication provider account.
     * If the user provides an incorrect value for oldPassword, the password change ceases and an exception is thrown.
     * @param newPassword The new password for this user in the associated authentication provider account.
     *
     * @exception RemoteException Thrown due to unknown server problems.
     * @exception InvalidPasswordException Thrown if the user passes in an incorrect old password.
     * @exception InvalidSessionException If the session is not
     *   recognized by the AdminService.   The user may need
     *   to log in to the server again.
     */
    void changePassword(char[] oldPassword, char[] newPassword) throws InvalidPasswordException, RemoteException, InvalidSessionException;

    /**
     *  Gets the RAPI version number of the server.
     *
     *  @return  The version number for all of the DrugDev subsystem.
     *  @exception RemoteException Thrown due to unknown server problems.
     *  @exception InvalidSessionException If the session is not
     *   recognized by the AdminService.   The user may need
     *   to log in to the server again.
     *
     */
    String getSDDRAPIVersion() throws RemoteException, InvalidSessionException;

}
