/*
 * Declares the remote operations for administering groups: a permission check, create, get, update
 * and delete, listing all groups, an existence test and user membership queries. Every method
 * declares InvalidSessionException and RemoteException, so each caller must handle both. Every
 * method except canManage also declares InsufficientPrivilegesException.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.List;

public interface GroupService
{
	/**
	 * The only method that declares no privilege or validation exception.
	 */
	public boolean canManage ()
			throws InvalidSessionException, RemoteException;
    
    /**
     * create, get, update and exists take a GroupBean and so can throw InvalidGroupBeanException,
     * while delete and isUserInGroup take a Group and cannot.
     */
    public RemoteGroup create (GroupBean group)
			throws InvalidSessionException, InsufficientPrivilegesException, InvalidGroupException, InvalidUserException,RemoteException,InvalidGroupBeanException;

    public RemoteGroup get (GroupBean group)
			throws InvalidSessionException, InsufficientPrivilegesException,InvalidGroupException, RemoteException, InvalidGroupBeanException;
    
    /**
     * update is the only method here that declares ObjectModifiedException.
     */
    public RemoteGroup update (GroupBean group)
			throws InvalidSessionException, InsufficientPrivilegesException, InvalidGroupException, InvalidUserException, RemoteException, ObjectModifiedException, InvalidGroupBeanException;

    public void delete (Group group)
			throws InvalidSessionException, InsufficientPrivilegesException, InvalidGroupException, RemoteException;
    
    /**
     * getAll and getUserGroups return a raw List, so the element type is not fixed here and
     * callers must cast.
     */
    public List getAll ()
			throws InvalidSessionException, InsufficientPrivilegesException, RemoteException;

    public boolean exists (GroupBean group)
			throws InvalidSessionException, InsufficientPrivilegesException,RemoteException, InvalidGroupBeanException;
    
	public boolean isUserInGroup (User user, Group group)
			throws InvalidSessionException, InsufficientPrivilegesException, RemoteException, InvalidGroupException, InvalidUserException;

	public List getUserGroups (User user)
			throws InvalidSessionException, InsufficientPrivilegesException, RemoteException, InvalidUserException;

}
