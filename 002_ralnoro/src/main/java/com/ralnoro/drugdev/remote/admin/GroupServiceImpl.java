/*
 * Adapts a GroupServer proxy for clients. Groups and users are converted to ServerGroupBean and
 * ServerUserBean before each call, and ServerGroup results are wrapped in RemoteGroupImpl on the
 * way back. Methods that take arguments reject nulls first, then check the session, then make one
 * server call. RemoteAccessException becomes RemoteException, and a GroupServerException's numeric
 * code selects a specific checked exception: 1 insufficient privileges, 2 invalid group, 3 invalid
 * user, 4 object modified, each only where the method maps it. Unmatched codes and any other
 * exception become a prefixed RemoteException.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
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
import org.springframework.remoting.RemoteAccessException;

/**
 * Implementation of the GroupService interface
 * 
 * 
 */
public class GroupServiceImpl extends ServiceBase implements GroupService {
    
  private static Log log = LogFactory.getLog(GroupServiceImpl.class.getName());   
    
  /**
   * Injected through setGroupServer and null until then; getServerVersion dereferences it outside
   * any try.
   */
  private GroupServer server = null;
    
  public GroupServiceImpl() {
      
  }
    
  public void setGroupServer(GroupServer groupServer ) {
      server = groupServer;
  }

  protected String getServerVersion() {
    return server.getServerVersion();
  }
  
  public boolean canManage () throws InvalidSessionException, RemoteException {
    // Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
    
    try {
      return server.canManage();
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      throw new RemoteException(e.getMessage());
        }
        else {
          throw new RemoteException("Exception received from server - " + e.getMessage());
        }
    }

  }
        
  public RemoteGroup get ( GroupBean groupBean ) throws InvalidSessionException, InsufficientPrivilegesException, RemoteException, InvalidGroupException, InvalidGroupBeanException {
      
	// Argument checks come before checkSession, so a null bean is reported as
	// InvalidGroupBeanException even when the session is not valid.
	if ( groupBean == null )
        throw new InvalidGroupBeanException("GroupBean may not be null");
	  
    // Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
      
    ServerGroup retval = null;
      
    // Converted outside the try; because the argument is already a non-null GroupBean, the cast
    // inside getServerGroupBean succeeds and a bean is always built.
    ServerGroupBean serverGroupBean = getServerGroupBean(groupBean);
    try {
      retval = server.get(serverGroupBean);
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      // Each case throws, so cases never fall into one another; a GroupServerException with
	      // any other code leaves the switch and reaches the generic RemoteException below, which,
	      // unlike AdminServiceImpl, prefixes the server's message.
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		    case 2:
		      throw new InvalidGroupException(e.getMessage());
	      }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }
    // A null ServerGroup from the server is returned as null rather than as a wrapper.
    return getRemoteGroup(retval);
  }
  
  public RemoteGroup update ( GroupBean groupBean ) throws InvalidSessionException, InsufficientPrivilegesException, InvalidGroupException, InvalidUserException, RemoteException, ObjectModifiedException, InvalidGroupBeanException {
    
	if ( groupBean == null )
      throw new InvalidGroupBeanException("GroupBean may not be null");
	  
    // Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
      
    RemoteGroup retval = null;
    
    try {  
      // The value from the bean's getModified travels with the ServerGroupBean; the server's code
      // 4 surfaces as ObjectModifiedException.
      ServerGroup updatedServerGroup = server.update(getServerGroupBean(groupBean));
      retval = getRemoteGroup(updatedServerGroup);
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		    case 2:
		      throw new InvalidGroupException(e.getMessage());
		    case 3:
		      throw new InvalidUserException(e.getMessage());
		    case 4:
		      throw new ObjectModifiedException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }        
        
    return retval;
  }
  
  public void delete (Group group) throws InvalidSessionException, InsufficientPrivilegesException, InvalidGroupException, RemoteException {
    
	// A null Group is reported as InvalidGroupException, not InvalidGroupBeanException, since this
	// method takes a Group.
	if ( group == null )
      throw new InvalidGroupException("Group may not be null");
	  
	// Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
      
    try {
      // getServerGroupBean casts to GroupBean, so a Group of another class throws
      // ClassCastException inside the try and reaches the caller as a prefixed RemoteException.
      server.delete(getServerGroupBean(group));
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		    case 2:
		      throw new InvalidGroupException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }
  }
  
  public List getAll () throws InvalidSessionException, InsufficientPrivilegesException, RemoteException {
    
	// Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
    
    try {
      List groupList = server.getAll();
      // A null list from the server yields an empty result, because both the capacity and the loop
      // guard test for null. A null element becomes a null entry, since getRemoteGroup returns
      // null for it.
      ArrayList ret = new ArrayList(groupList != null ? groupList.size() : 0);
      for ( int i = 0; groupList != null && i < groupList.size(); i++ ) {
        ServerGroup serverGroup = (ServerGroup)groupList.get(i);
        ret.add(getRemoteGroup(serverGroup));    
      }
      return ret;
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }

  }
  
  public boolean exists (GroupBean groupBean)  throws InvalidSessionException, InsufficientPrivilegesException, RemoteException, InvalidGroupBeanException {
    
	if ( groupBean == null )
      throw new InvalidGroupBeanException("GroupBean may not be null");
	  
	// Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
      
    try {
      // Only code 1 is mapped; any other GroupServerException code is reported as a prefixed
      // RemoteException.
      return server.exists(getServerGroupBean(groupBean));
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }
  }

  public RemoteGroup create ( GroupBean groupBean ) throws InvalidSessionException, InsufficientPrivilegesException, InvalidGroupException, InvalidUserException, RemoteException, InvalidGroupBeanException {
  
	if ( groupBean == null )
      throw new InvalidGroupBeanException("GroupBean may not be null");
	  
    // Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();    
    
    ServerGroup newServerGroup = null;
    
    ServerGroupBean serverGroupBean = getServerGroupBean(groupBean);
    try {  
      newServerGroup = server.create(serverGroupBean);
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		    case 2:
		      throw new InvalidGroupException(e.getMessage());
		    case 3:
		      throw new InvalidUserException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }        
        
    // Wrapping happens after the try, so only the server call itself is translated.
    return getRemoteGroup(newServerGroup);
  }
    
  /**
   * Returns the fully qualified class name of GroupServer, whether or not server has been set.
   */
  public String getRemotedInterface() {
      return GroupServer.class.getName();
  }
  
  /**
   * Null in, null out; otherwise a new RemoteGroupImpl wraps the ServerGroup.
   */
  private RemoteGroup getRemoteGroup(ServerGroup serverGroup) {
	RemoteGroup ret = null;
	if ( serverGroup != null ) {
      ret = new RemoteGroupImpl(serverGroup);
    }
	return ret;
  }
  
  private ServerGroupBean getServerGroupBean( Group group ) {
	ServerGroupBean ret = null;
    if ( group != null ) {
      // Copies name, description, users and the modified value. Because of the cast, every Group
      // passed in must be a GroupBean, which the parameter type does not enforce.
      ret = new ServerGroupBean(group.getName(), group.getDescription(), group.getUsers(), ((GroupBean)group).getModified() );
    }
    return ret;
  }
  
  private ServerUserBean getServerUserBean( User user ) {
	ServerUserBean ret = null;
    if ( user != null ) {
      // Only the user id is filled in; every other field is null, false, 0 or the empty string, so
      // the server receives an id-only user.
      ret = new ServerUserBean(user.getUserId(), null, null, null, null, null, null, null, false, null, null, null, null, null, 0, 0, "");
    }
    return ret;
  }
  
  public boolean isUserInGroup (User user, Group group) throws InvalidSessionException, InsufficientPrivilegesException, RemoteException, InvalidGroupException, InvalidUserException {
    
	// The user is checked before the group, so when both are null the caller sees
	// InvalidUserException.
	if ( user == null )
      throw new InvalidUserException("User may not be null");
	  
	if ( group == null )
      throw new InvalidGroupException("Group may not be null");
	  
	// Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
      
    try {
      return server.isUserInGroup(getServerUserBean(user), getServerGroupBean(group));
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		    case 2:
		      throw new InvalidGroupException(e.getMessage());
		    case 3:
		      throw new InvalidUserException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
    }

  }
  
  public List getUserGroups (User user) throws InvalidSessionException, InsufficientPrivilegesException, RemoteException, InvalidUserException {
    
	if ( user == null )
      throw new InvalidUserException("User may not be null");
	  
	// Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
      
	try {
      // Uses the same null-tolerant conversion as getAll, so a null list gives an empty result.
      // Code 2 is not mapped here and arrives as a prefixed RemoteException.
      List groupList = server.getUserGroups(getServerUserBean(user));
      ArrayList ret = new ArrayList(groupList != null ? groupList.size() : 0);
      for ( int i = 0; groupList != null && i < groupList.size(); i++ ) {
        ServerGroup serverGroup = (ServerGroup)groupList.get(i);
        ret.add(getRemoteGroup(serverGroup));    
      }
	  return ret;
	}
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
        log.error("Exception received from server", e);
        if (e instanceof GroupServerException) {
	      GroupServerException gse = (GroupServerException)e;
	      switch ( gse.getExceptionCode() ) {
	        case 1:
		      throw new InsufficientPrivilegesException(e.getMessage());
		    case 3:
		      throw new InvalidUserException(e.getMessage());
		  }
        }
        throw new RemoteException("Exception received from server - " + e.getMessage());
	}
  }
  
  
}
