/*
 * Declares the remote user-account operations: reading, checking, creating and updating users,
 * listing users by a Policy, and reading a password expiry date and changing a password, neither
 * of which takes a user ID. Every method can fail with RemoteException or InvalidSessionException,
 * but only get, getAll, update, exists, create and getUsersWithPolicy declare
 * InsufficientPrivilegesException.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.Date;
import java.util.List;

public interface UserService {

	boolean canManage() throws RemoteException, InvalidSessionException;
	
	RemoteUser get(String userID)
			throws InsufficientPrivilegesException, RemoteException, InvalidSessionException;
	
	/**
	 * Returns a raw List, so callers must cast each element themselves.
	 */
	List getAll()
			throws InsufficientPrivilegesException, RemoteException, InvalidSessionException;
	
	/**
	 * Unlike create, update also declares ObjectModifiedException.
	 */
	public RemoteUser update(UserBean userBean)
			throws ObjectModifiedException, PropertyValidationException, InvalidUserException, InsufficientPrivilegesException, RemoteException, InvalidSessionException;
	
	boolean exists(String userID)
			throws InsufficientPrivilegesException, RemoteException, InvalidSessionException;
	public RemoteUser create(UserBean userBean)
			throws PropertyValidationException, InvalidUserException, InvalidSessionException, InsufficientPrivilegesException, RemoteException;
	
	Date getPasswordExpirationDate()
			throws RemoteException, InvalidSessionException;
	
	/**
	 * Both passwords are passed as char arrays rather than Strings.
	 */
	void changePassword(char[] oldPassword, char[] newPassword)
			throws InvalidPasswordException, RemoteException, InvalidSessionException;
	
	List getUsersWithPolicy(Policy policy)
			throws PropertyValidationException, InsufficientPrivilegesException, RemoteException, InvalidSessionException;

}
