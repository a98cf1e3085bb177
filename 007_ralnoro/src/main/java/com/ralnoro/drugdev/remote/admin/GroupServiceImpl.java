/*
 * Client-side group service that forwards group queries and changes to a GroupServer object looked
 * up from the session. It converts beans on the way out and server groups on the way back. init
 * must run before any other method, since it sets the server field. Public methods reject null
 * arguments first, then call checkSession, then make one server call in a try. Failures are
 * logged, and the server exception found by ServerExceptionHelper is mapped by its code to a
 * specific client exception; an unhandled code or a cause of another type ends as a prefixed
 * RemoteException.
 */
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

public class GroupServiceImpl extends ServiceBase implements GroupService
{
	private static Log log = LogFactory.getLog(GroupServiceImpl.class);
	
	/**
	 * Fully qualified name of GroupServer and the key for the session lookup; getRemotedInterface
	 * returns the same name built from the class.
	 */
	private static final String GROUP_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.admin.GroupServer";
	
    /**
     * Null until init runs; a service call before then fails with a NullPointerException inside
     * its try and is reported as RemoteException.
     */
    private GroupServer server = null;
    
    /* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.client.ServiceBase#init(com.ralnoro.drugdev.remote.client.SessionBase)
	 */
	protected void init(SessionBase session)
	{
		super.init(session);
        this.server = (GroupServer) this.getSession().
			getServerObject(GROUP_SERVER_CLASSNAME);
	}

	/*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#canManage()
     */
    public boolean canManage() throws InvalidSessionException, RemoteException
    {
        boolean ret = false;
        
        this.checkSession();
        
        try
        {
            ret = this.server.canManage();           
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            // Unlike the other methods here, canManage checks only the direct cause and maps no
            // codes: any GroupServerException cause becomes RemoteException with the outer
            // message, and everything else gets the prefix.
            if (ex.getCause() instanceof GroupServerException)
            {
                throw new RemoteException(ex.getMessage());
            }
            else
            {
                throw new RemoteException("Exception received from server - " + ex.getMessage());
            }
        }
            
        return ret;
        
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#get(com.ralnoro.drugdev.remote.admin.GroupBean)
     */
    public RemoteGroup get(GroupBean group) throws InvalidSessionException, InsufficientPrivilegesException,
    	RemoteException, InvalidGroupException, InvalidGroupBeanException
    {
        // The null check comes before checkSession, so a null bean is reported as
        // InvalidGroupBeanException even when the session is bad.
        if (group == null)
        {
            throw new InvalidGroupBeanException("GroupBean may not be null");
        }
 
        RemoteGroup ret = null;
        ServerGroup serverGroup = null;

        this.checkSession();

        // Built outside the try, so a failure during conversion is neither logged nor mapped but
        // propagates directly.
        ServerGroupBean serverGroupBean = this.getServerGroupBean(group);
        
        try
        {
            serverGroup = this.server.get(serverGroupBean);
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            // server codes: 1 insufficient privileges, 2 invalid group
            Throwable cause = ServerExceptionHelper.getServerException(ex);
            if (cause instanceof GroupServerException)
            {
                GroupServerException gex = (GroupServerException) cause;
                // The switch has no default: a matched code throws, and an unmatched one leaves
                // the switch and falls to the generic RemoteException below. For example, code 3
                // here becomes RemoteException with "Exception received from server - " plus the
                // outer message.
                switch (gex.getExceptionCode())
                {
                    case 1:
                        throw new InsufficientPrivilegesException(cause.getMessage());
                    case 2:
                        throw new InvalidGroupException(cause.getMessage());
                }
            }

            throw new RemoteException("Exception received from server - " + ex.getMessage());
        }

        // A null result from the server passes through getRemoteGroup as null, so callers can
        // receive null.
        ret = this.getRemoteGroup(serverGroup);
        
        return ret;
    }

    /*
	 * (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.GroupService#update(com.ralnoro.drugdev.remote.admin.GroupBean)
	 */
	public RemoteGroup update(GroupBean group) throws InvalidSessionException, InsufficientPrivilegesException,
			InvalidGroupException, InvalidUserException, RemoteException, ObjectModifiedException, InvalidGroupBeanException
	{
		if (group == null)
		{
			throw new InvalidGroupBeanException("GroupBean may not be null");
		}	

		this.checkSession();

		try
		{
			// Bean conversion, the server call and wrapping all sit inside the try, so a failure
			// in any of them is logged and mapped like a server error.
			return this.getRemoteGroup(this.server.update(this.getServerGroupBean(group)));
		}
		catch (Exception ex)
		{
			log.error("Exception received from server", ex);

			// server codes: 1 insufficient privileges, 2 invalid group, 3 invalid user, 4 object modified
			Throwable cause = ServerExceptionHelper.getServerException(ex);
			if (cause instanceof GroupServerException)
			{
				GroupServerException gex = (GroupServerException) cause;
				// Each case throws with the cause's message, not the outer one; this is the only
				// method that maps code 4.
				switch (gex.getExceptionCode())
				{
					case 1:
						throw new InsufficientPrivilegesException(cause.getMessage());
					case 2:
						throw new InvalidGroupException(cause.getMessage());
					case 3:
						throw new InvalidUserException(cause.getMessage());
					case 4:
						throw new ObjectModifiedException(cause.getMessage());
				}
			}
			
			throw new RemoteException("Exception received from server - " + ex.getMessage());
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.GroupService#delete(com.ralnoro.drugdev.remote.admin.Group)
	 */
	public void delete(Group group) throws InvalidSessionException, InsufficientPrivilegesException,
			InvalidGroupException, RemoteException
	{
		if (group == null)
		{
			// A null Group is reported as InvalidGroupException, not as InvalidGroupBeanException
			// like in the bean-taking methods.
			throw new InvalidGroupException("Group may not be null");
		}

		this.checkSession();

		try
		{
			// getServerGroupBean casts its argument to GroupBean, so a Group of another type
			// raises ClassCastException here, which the catch reports as RemoteException.
			this.server.delete(this.getServerGroupBean(group));
		}
		catch (Exception ex)
		{
			log.error("Exception received from server", ex);

			Throwable cause = ServerExceptionHelper.getServerException(ex);
			if (cause instanceof GroupServerException)
			{
				GroupServerException gex = (GroupServerException) cause;
				switch (gex.getExceptionCode())
				{
					case 1:
						throw new InsufficientPrivilegesException(cause.getMessage());
					case 2:
						throw new InvalidGroupException(cause.getMessage());
				}	
			}
			
			throw new RemoteException("Exception received from server - " + ex.getMessage());
		}
	}
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#getAll()
     */
    public List getAll() throws InvalidSessionException, InsufficientPrivilegesException, RemoteException
    {
        List ret = null;
        
        this.checkSession();
        
        try
        {
            List groupList = this.server.getAll();  
            // Capacity is sized from the server list, and the loop then wraps each ServerGroup in
            // order, so the result keeps the server's ordering.
            ret = new ArrayList(groupList != null ? groupList.size() : 0);
            
            for (int i = 0; i < groupList.size(); i++)
            {
                // An element that is not a ServerGroup throws ClassCastException, which the catch
                // below reports as RemoteException.
                ServerGroup group = (ServerGroup) groupList.get(i);
                ret.add(this.getRemoteGroup(group));
            }
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            Throwable cause = ServerExceptionHelper.getServerException(ex);
            if (cause instanceof GroupServerException)
            {
                GroupServerException gex = (GroupServerException) cause;
                // Only code 1 is mapped here; every other code ends as RemoteException.
                switch(gex.getExceptionCode())
                {
                	case 1:
                	    throw new InsufficientPrivilegesException(cause.getMessage());
                }
            }
            
            throw new RemoteException("Exception received from server - " + ex.getMessage());
        }
            
        return ret;

    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#exists(com.ralnoro.drugdev.remote.admin.GroupBean)
     */
    public boolean exists(GroupBean group) throws InvalidSessionException, InsufficientPrivilegesException,
			RemoteException, InvalidGroupBeanException
    {
        boolean ret = false;
        
        if (group == null)
        {
            throw new InvalidGroupBeanException("GroupBean may not be null");
        }
 
        this.checkSession();
        
        try
        {
            // Conversion happens inside the try here, unlike in get and create.
            ret = this.server.exists(this.getServerGroupBean(group));        
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);
            
            Throwable cause = ServerExceptionHelper.getServerException(ex);
            if (cause instanceof GroupServerException)
            {
                GroupServerException gex = (GroupServerException) cause;
                switch (gex.getExceptionCode())
                {
                	case 1:
                	    throw new InsufficientPrivilegesException(cause.getMessage());
                }

            }

            throw new RemoteException("Exception received from server - " + ex.getMessage());
        }
       
        return ret;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.GroupService#create(com.ralnoro.drugdev.remote.admin.GroupBean)
	 */
	public RemoteGroup create(GroupBean group) throws InvalidSessionException, InsufficientPrivilegesException,
		InvalidGroupException, InvalidUserException, RemoteException, InvalidGroupBeanException
    {
        if (group == null)
        {
            throw new InvalidGroupBeanException("GroupBean may not be null");
        }
    
        RemoteGroup ret = null;
        ServerGroup serverGroup = null;

        this.checkSession();

        // Converted before the try, as in get, so only the server call itself goes through the
        // error mapping.
        ServerGroupBean serverGroupBean = this.getServerGroupBean(group);

        try
        {
        	serverGroup = this.server.create(serverGroupBean);
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);
            
            Throwable cause = ServerExceptionHelper.getServerException(ex);
            if (cause instanceof GroupServerException)
            {
                GroupServerException gex = (GroupServerException) cause;
                // The codes line up with update's first three: 1 insufficient privileges, 2
                // invalid group, 3 invalid user.
                switch (gex.getExceptionCode())
                {
                	case 1:
                	    throw new InsufficientPrivilegesException(cause.getMessage());
                	case 2:
                	    throw new InvalidGroupException(cause.getMessage());
                	case 3:
                	    throw new InvalidUserException(cause.getMessage());
                }
            }

            throw new RemoteException("Exception received from server - " + ex.getMessage());
        }

        ret = this.getRemoteGroup(serverGroup);

        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#getRemotedInterface()
     */
    public String getRemotedInterface()
    {
        // Built from the class literal, so it yields the same name as GROUP_SERVER_CLASSNAME.
        return GroupServer.class.getName();
    }
    
    /**
     * This methods creates and initializes a remote Group object.
     */
    private RemoteGroup getRemoteGroup(ServerGroup serverGroup)
    {
        RemoteGroup ret = null;

        // Null in gives null out, so a null server group never reaches the RemoteGroupImpl
        // constructor.
        if (serverGroup != null)
        {
            ret = new RemoteGroupImpl(serverGroup);
        }
        
        return ret;
    }

    /**
     * This method creates a ServerGroupBean object
     */
    private ServerGroupBean getServerGroupBean(Group group)
    {
        ServerGroupBean ret = null;
        
        // Name, description and users come from the Group interface, but the modified value and
        // the from-server flag need the GroupBean cast, which throws ClassCastException for any
        // other Group implementation.
        if (group != null)
        {
			ret = new ServerGroupBean(
				group.getName(),
				group.getDescription(),
				group.getUsers(),
				((GroupBean) group).getModified(),
				((GroupBean) group).isFromServer());	
        }
            
        return ret;
    }

    /**
     * This method creates a ServerUserBean object
     */
    private ServerUserBean getServerUserBean(User user)
    {
        ServerUserBean ret = null;
        if (user != null)
        {
        	// Only the user id is carried; every other constructor argument is left null, false,
        	// zero or an empty string, so the server receives just the identity.
        	ret = new ServerUserBean(
				user.getUserId(),
				null,
				null,
				null,
				null,
				null,
				null,
				null,
				false,
				null,
				null,
				null,
				null,
				null,
				0,
				0,
				"");
        	
        }
        
		return ret;        
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#isUserInGroup(com.ralnoro.drugdev.remote.admin.User, com.ralnoro.drugdev.remote.admin.Group)
     */
    public boolean isUserInGroup(User user, Group group) throws InvalidSessionException,
		InsufficientPrivilegesException, RemoteException, InvalidGroupException, InvalidUserException
	{
        boolean ret = false;

		// The user is checked before the group, so when both are null the caller sees
		// InvalidUserException.
		if (user == null)
		{
			throw new InvalidUserException("User may not be null");
		}

		if (group == null)
		{
			throw new InvalidGroupException("Group may not be null");
		}
		
		this.checkSession();

        try
        {
			// Both beans are built inside the try, so a Group that is not a GroupBean fails in the
			// cast and is reported as RemoteException.
			ret = this.server.isUserInGroup(this.getServerUserBean(user),
				this.getServerGroupBean(group));
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            Throwable cause = ServerExceptionHelper.getServerException(ex);
            if (cause instanceof GroupServerException)
            {
                GroupServerException gex = (GroupServerException) cause;
                switch(gex.getExceptionCode())
                {
                	case 1:
                		throw new InsufficientPrivilegesException(cause.getMessage());
	                case 2:
	                    throw new InvalidGroupException(cause.getMessage());
	                case 3:
	                    throw new InvalidUserException(cause.getMessage());
                }
            }
            
            throw new RemoteException("Exception received from server - " + ex.getMessage());
        }

        return ret;
	}
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.GroupService#getUserGroups(com.ralnoro.drugdev.remote.admin.User)
     */
    public List getUserGroups(User user) throws InvalidSessionException, InsufficientPrivilegesException,
		RemoteException, InvalidUserException
	{
		List ret = null;
		
		if (user == null)
		{
			throw new InvalidUserException("User may not be null");
		}

		this.checkSession();

        try
        {
			List groupList = this.server.getUserGroups(this.getServerUserBean(user));
			// Same conversion as getAll: each ServerGroup in the server's list is wrapped into a
			// RemoteGroup, keeping the order.
			ret = new ArrayList(groupList != null ? groupList.size() : 0);
            
            for (int i = 0; i < groupList.size(); i++)
            {
                ServerGroup group = (ServerGroup) groupList.get(i);
                ret.add(this.getRemoteGroup(group));
            }
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            Throwable cause = ServerExceptionHelper.getServerException(ex);
            if (cause instanceof GroupServerException)
            {
                GroupServerException gex = (GroupServerException) cause;
                // Code 2 is not handled here, so an invalid-group code ends as RemoteException;
                // codes 1 and 3 map as in isUserInGroup.
                switch(gex.getExceptionCode())
                {
                	case 1:
                	    throw new InsufficientPrivilegesException(cause.getMessage());
	                case 3:
	                    throw new InvalidUserException(cause.getMessage());
                }
            }
            
            throw new RemoteException("Exception received from server - " + ex.getMessage());
        }

		return ret;
	}
}
