package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.Date;
import java.util.List;

public interface AdminService
{
    /**
     * Retrieves the list of Group Names.
     */
    public List getGroupNames () throws RemoteException, InvalidSessionException;

    /**
     * Returns true if the group exists.
     * @param groupName the group name
     */
    public boolean groupExists (String groupName) throws RemoteException, InvalidSessionException;

    /**
     * Returns a List of all userIds
     */
    public List getUserIds () throws RemoteException, InvalidSessionException;
    
	/**
	 * Returns true if the user exists
	 * @param userId the user ID of the user
	 */
	public boolean userExists (String userId) throws RemoteException, InvalidSessionException;
    	
	/**
	 * Returns the password expiration date
	 */
	public Date getPasswordExpirationDate () throws RemoteException, InvalidSessionException;

	/**
	 * Allows the current logged-in user to change their own password.
	 * @param currPassword the current password
	 * @param newPassword the new password
	 */
	public void changePassword (char[] currPassword,
								char[] newPassword)
		throws InvalidPasswordException, RemoteException, InvalidSessionException;	

}
