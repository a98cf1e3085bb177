package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.client.SessionBase;
import com.ralnoro.drugdev.remote.server.ServerExceptionHelper;
import com.ralnoro.drugdev.remote.server.admin.GroupServer;
import com.ralnoro.drugdev.remote.server.admin.GroupServerException;
import com.ralnoro.drugdev.remote.server.admin.ServerGroup;
import com.ralnoro.drugdev.remote.server.admin.ServerGroupBean;
import com.ralnoro.drugdev.remote.server.admin.ServerUserBean;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The implementation class that provides Group Service methods to the remote
 * client. This is really just a facade for the actual service which
 * encapsulates the exception trapping and marshalling.
 * </p><p>
 * Service methods are delegated to the equivalent Server methods where
 * exceptions thrown by the server are caught, wrapped and re-thrown or a new
 * exception encapsulating server exception details is thrown.
 * </p><p>
 * Object (Bean) transformations between client and server space are encapsulated
 * within the service.
 * </p>
 * 
 * @see com.ralnoro.drugdev.remote.client.ServiceBase
 */
public class GroupServiceImpl extends ServiceBase implements GroupService {
	private static Log log = LogFactory.getLog(GroupServiceImpl.class.getName());
	
	private static final String GROUP_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.admin.GroupServer";
	
	/** Remote object that provides general group services and utility */
	private GroupServer server = null;
	
    /** Initialise the service */
	protected void init(SessionBase session) {
		super.init(session);
		
		// connect to the appropriate service
		this.server = (GroupServer)getSession().getServerObject(GROUP_SERVER_CLASSNAME);
	}


    /** Determine if the current user is able to manage groups */
    public boolean canManage()
    	throws InvalidSessionException, RemoteException {
        checkSession();

    	try {
            return server.canManage();
        	
    	} catch (Exception e) {
    		log.error("Exception received from server", e);
    		
    		// sanity check and re-throw the exception
    		if (e.getCause() instanceof GroupServerException) 
    			throw new RemoteException(e.getMessage());
    		else 
    			throw new RemoteException("Exception received from server - "  + e.getMessage());
    	}
    }
    
	
	/** 
	 * Retrieve the details of the specified group.
	 * 
	 * @param group The Group details to get. 
	 * @return The Group object.
	 * @throws InvalidSessionException
	 * @throws InsufficientPrivilegesException
	 * @throws RemoteException
	 */
	public RemoteGroup get(GroupBean group)
		throws InvalidSessionException, InsufficientPrivilegesException,
				RemoteException, InvalidGroupException, InvalidGroupBeanException {

		if (group == null)
			throw new InvalidGroupBeanException("GroupBean may not be null");
		
	    checkSession();

	    // the object to hold any returned data
	    ServerGroup ret = null;
	    ServerGroupBean groupBean = getServerGroupBean(group);
	    
	    try {
	        ret = server.get(groupBean);
	        
	    } catch (Exception e) {
	        log.error("Exception received from server", e);

	        // sanity check
	        Throwable t = ServerExceptionHelper.getServerException(e);
	        
	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            case 2:
	                throw new InvalidGroupException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - "  + e.getMessage());
		}
		
		return getRemoteGroup(ret);
	}

	
	/** 
	 * Update a group.
	 * <p>
	 * This function attempts to save a group, returning the
	 * result of the operation.
	 * 
	 * @param group The Group details to update.
	 * @throws InvalidSessionException
	 * @throws InsufficientPrivilegesException
	 * @throws InvalidGroupException
	 * @throws InvalidUserException
	 * @throws RemoteException
	 * @throws ObjectModifiedException
	 */
	public RemoteGroup update(GroupBean group) 
		throws InvalidSessionException, InsufficientPrivilegesException,
				InvalidGroupException, InvalidUserException, RemoteException, 
				ObjectModifiedException, InvalidGroupBeanException {

		if (group == null)
			throw new InvalidGroupBeanException("GroupBean may not be null");
		
		
	    checkSession();

	    try {
	        return getRemoteGroup(server.update(getServerGroupBean(group)));
	        
	    } catch (Exception e) {
	        log.error("Exception received from server", e);

	        // sanity check
	        Throwable t = ServerExceptionHelper.getServerException(e);

	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
		            case 1:
		                throw new InsufficientPrivilegesException(t.getMessage());
		            case 2:
		                throw new InvalidGroupException(t.getMessage());
		            case 3:
		                throw new InvalidUserException(t.getMessage());
		            case 4:
		                throw new ObjectModifiedException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - "  + e.getMessage());
		}
	}


	/**
	 * Delete the specified group.
	 * 
	 * @param group The Group to delete.
	 * @throws InvalidSessionException
	 * @throws InsufficientPrivilegesException
	 * @throws InvalidGroupException
	 * @throws RemoteException
	 */
	public void delete(Group group) 
		throws InvalidSessionException, InsufficientPrivilegesException,
				InvalidGroupException, RemoteException {

		if (group == null)
			throw new InvalidGroupException("Group may not be null");
			
	    checkSession();
	
	    try {
	        server.delete(getServerGroupBean(group));
	        
	    } catch (Exception e) {
	        log.error("Exception received from server", e);

	        // sanity check
	        Throwable t = ServerExceptionHelper.getServerException(e);

	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            case 2:
	                throw new InvalidGroupException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - " + e.getMessage());
		}
	}
	

	/** 
	 * Retrieve all Group details.
	 * 
	 * @throws InvalidSessionException
	 * @throws InsufficientPrivilegesException
	 * @throws RemoteException
	 */
	public List getAll()
			throws InvalidSessionException, InsufficientPrivilegesException, RemoteException {

		checkSession();

		try {
			List groupList =  server.getAll();
			
			List ret = new ArrayList((groupList != null ? groupList.size() : 0));
			for (int i = 0; groupList != null && i < groupList.size(); i++) {
				ServerGroup ng = (ServerGroup)groupList.get(i);
				ret.add(getRemoteGroup(ng));
			}

	        return ret;
			
		} catch (Exception e) {
			log.error("Exception received from server", e);

	        // sanity check
	        Throwable t = ServerExceptionHelper.getServerException(e);

	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - " + e.getMessage());
		}
	}

	
	/** 
	 * Determine if the specified group exists.
	 * 
	 * @param group The Group details to check.
	 * @return True if exists, otherwise false.
	 * @throws InvalidSessionException
	 * @throws InsufficientPrivilegesException
	 * @throws RemoteException
	 */
	public boolean exists(GroupBean group) 
		throws InvalidSessionException, InsufficientPrivilegesException,
				RemoteException, InvalidGroupBeanException {

		if (group == null)
			throw new InvalidGroupBeanException("GroupBean may not be null");

		checkSession();

		try {
			return server.exists(getServerGroupBean(group));

		} catch (Exception e) {
			log.error("Exception received from server", e);

			// sanity check
			Throwable t = ServerExceptionHelper.getServerException(e);

	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - "  + e.getMessage());
        }
	}


	/** Create the specified group.
	 * 
	 * @param group The Group details to create.
	 * @throws InvalidSessionException
	 * @throws InsufficientPrivilegesException
	 * @throws InvalidGroupException
	 * @throws InvalidUserException
	 * @throws RemoteException
	 */
	public RemoteGroup create(GroupBean group)
		throws InvalidSessionException, InsufficientPrivilegesException,
				InvalidGroupException, InvalidUserException, RemoteException, 
				InvalidGroupBeanException {

		if (group == null)
			throw new InvalidGroupBeanException("GroupBean may not be null");
		
	    checkSession();

	    // the object to hold any returned data
	    ServerGroup ret = null;
	    ServerGroupBean groupBean = getServerGroupBean(group);
	    
	    try {
	        ret = server.create(groupBean);
	        
	    } catch (Exception e) {
	        log.error("Exception received from server", e);

	        // sanity check
	        Throwable t = ServerExceptionHelper.getServerException(e);
	        
	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            case 2:
	                throw new InvalidGroupException(t.getMessage());
	            case 3:
	                throw new InvalidUserException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - " + e.getMessage());
		}
		
		return getRemoteGroup(ret);
	}


	public String getRemotedInterface() {
		return GroupServer.class.getName();
	}
	
	
	/** Function to handle the conversion between the server group object and the
	 * remote group object.
	 */
	private RemoteGroup getRemoteGroup(ServerGroup group) {
		RemoteGroup ret = null;
		
		if (group != null) {
			ret = new RemoteGroupImpl(group);
		}
		
		return ret;
	}


	/** Function to handle the conversion between the remote group object and the
	 * server group object.
	 */
	private ServerGroupBean getServerGroupBean(Group group) {
		ServerGroupBean ret = null;
		
		if (group != null) {
			ret = new ServerGroupBean(group.getName(), group.getDescription(), group.getUsers(),
									 ((GroupBean)group).getModified());
		}
		
		return ret;		
	}


	/** Function to handle the conversion between a bean that implements the getUserId
	 * method of the server user to an object of that type. Only the user id is carried over.
	 */
	private ServerUserBean getServerUserBean(User user) {
		ServerUserBean ret = null;
		
		if (user != null) {
			ret = new ServerUserBean(user.getUserId(), null, null, null, null, null, null, null, 
										false, null, null, null, null, null, 0, 0, "");
		}
		
		return ret;		
	}


	/** Determine if the specified user is a member of the specified group.
	 * 
	 * @return True if user is in group, otherwise false.
	 */
	public boolean isUserInGroup(User user, Group group) 
		throws InvalidSessionException, InsufficientPrivilegesException,
				RemoteException, InvalidGroupException, InvalidUserException  {

		if (user == null)
			throw new InvalidUserException("User may not be null");

		if (group == null)
			throw new InvalidGroupException("Group may not be null");

		checkSession();

		try {
			return server.isUserInGroup(getServerUserBean(user), getServerGroupBean(group));

		} catch (Exception e) {
			log.error("Exception received from server", e);

			// sanity check
			Throwable t = ServerExceptionHelper.getServerException(e);

	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            case 2:
	                throw new InvalidGroupException(t.getMessage());
	            case 3:
	                throw new InvalidUserException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - " + e.getMessage());
        }
	}


	/** Get the groups that the specified user is a member of.
	 * 
	 * @return The list of groups.
	 */
	public List getUserGroups(User user) 
		throws InvalidSessionException, InsufficientPrivilegesException,
				RemoteException, InvalidUserException {

		if (user == null)
			throw new InvalidUserException("User may not be null");

		checkSession();

		try {
			List groupList =  server.getUserGroups(getServerUserBean(user));
			
			List ret = new ArrayList((groupList != null ? groupList.size() : 0));
			for (int i = 0; groupList != null && i < groupList.size(); i++) {
				ServerGroup ng = (ServerGroup)groupList.get(i);
				ret.add(getRemoteGroup(ng));
			}

	        return ret;

		} catch (Exception e) {
			log.error("Exception received from server", e);

			// sanity check
			Throwable t = ServerExceptionHelper.getServerException(e);

	        if (t instanceof GroupServerException) {
	            switch (((GroupServerException)t).getExceptionCode()) {
	            case 1:
	                throw new InsufficientPrivilegesException(t.getMessage());
	            case 3:
	                throw new InvalidUserException(t.getMessage());
	            }
	        } 
	        
	        throw new RemoteException("Exception received from server - " + e.getMessage());
        }
	}
}
