/*
 * Wraps an AdminServer proxy so clients see only this package's checked exceptions. Each public
 * method checks the session through the inherited checkSession, then makes one server call.
 * Spring's RemoteAccessException becomes a RemoteException whose message comes from
 * remoteAccessMessage. Any other failure is logged and rethrown as a RemoteException, carrying an
 * AdminServerException's message unchanged or a prefixed message for any other type. The server
 * proxy is injected with setAdminServer and must be set before any method is called.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.admin.AdminServer;
import com.ralnoro.drugdev.remote.server.admin.AdminServerException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.RemoteAccessException;

/**
 * Implementation of the AdminService interface
 * 
 * 
 */
public class AdminServiceImpl extends ServiceBase implements AdminService{

  /**
   * One logger shared by every instance, named after this class.
   */
  private static Log log = LogFactory.getLog(AdminServiceImpl.class.getName());   
    
  /**
   * Stays null until setAdminServer runs; getServerVersion dereferences it with no try, so an
   * unset server fails there with a NullPointerException rather than a RemoteException.
   */
  private AdminServer server = null;
    
  public AdminServiceImpl() {
      
  }
    
  public void setAdminServer(AdminServer adminServer ) {
      server = adminServer;
  }

  protected String getServerVersion() {
    return server.getServerVersion();
  }

  public List getGroupNames() throws RemoteException, InvalidSessionException {
      
	  // Immediately throw an InvalidSessionException if the user isn't logged in
      checkSession();
      
      // RemoteAccessException must be caught before Exception because it is an unchecked subclass
      // of it; with the clauses reversed the code would not compile, and without the first clause
      // transport failures would get the generic prefixed message instead.
      try {
        String [] groupNames = server.getGroupNames();
        // The list is backed by the server's array but wrapped read-only, so add, remove or set
        // throw UnsupportedOperationException. A null array makes Arrays.asList throw
        // NullPointerException, which the generic handler reports as a RemoteException.
        List list = Collections.unmodifiableList(Arrays.asList(groupNames));
        return list;
      }
      catch ( RemoteAccessException e ) {
          throw new RemoteException(remoteAccessMessage(e));
      }
      catch ( Exception e ) {
          log.error("Exception received from server", e);
          // AdminServerException text is passed on bare; any other type gets the prefix, so a
          // NullPointerException with no message becomes "Exception recieved from server - null".
          if (e instanceof AdminServerException) {
	        throw new RemoteException(e.getMessage());	      
          }
          else {
	        throw new RemoteException("Exception recieved from server - " + e.getMessage());
	      }
      }

  }

  public List getUserIds() throws RemoteException, InvalidSessionException {
      
	  // Immediately throw an InvalidSessionException if the user isn't logged in
      checkSession();
      
      try {
        String [] userIds = server.getUserIds();
        List list = Collections.unmodifiableList(Arrays.asList(userIds));
        return list;
      }
      catch ( RemoteAccessException e ) {
          throw new RemoteException(remoteAccessMessage(e));
      }
      catch ( Exception e ) {
          log.error("Exception received from server", e);
          if (e instanceof AdminServerException) {
	        throw new RemoteException(e.getMessage());	      
          }
          else {
	        throw new RemoteException("Exception recieved from server - " + e.getMessage());
	      }
      }
  }

  public boolean groupExists(String groupName) throws RemoteException, InvalidSessionException {
      
      // Immediately throw an InvalidSessionException if the user isn't logged in
      checkSession();
      
      try {
          return server.groupExists(groupName);
      }
      catch ( RemoteAccessException e ) {
          throw new RemoteException(remoteAccessMessage(e));
      }
      catch ( Exception e ) {
          log.error("Exception received from server", e);
          if (e instanceof AdminServerException) {
              throw new RemoteException(e.getMessage());	      
          }
          else {
              throw new RemoteException("Exception recieved from server - " + e.getMessage());
          }
      }
  }

  public boolean userExists (String userid) throws RemoteException, InvalidSessionException {
      
      // Immediately throw an InvalidSessionException if the user isn't logged in
      checkSession();
      
      try {
        return server.userExists( userid );
      }
      catch ( RemoteAccessException e ) {
          throw new RemoteException(remoteAccessMessage(e));
      }
      catch ( Exception e ) {
          log.error("Exception received from server", e);
          if (e instanceof AdminServerException) {
              throw new RemoteException(e.getMessage());	      
          }
          else {
              throw new RemoteException("Exception recieved from server - " + e.getMessage());
          }
      }
  }
  
  public java.util.Date getPasswordExpirationDate() throws RemoteException, InvalidSessionException {
    // Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
    
    try {
	  // The server's Date is returned as received, so a null from the server reaches the caller as
	  // null.
	  java.util.Date expiration = server.getPasswordExpiration();
	  return expiration;
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
	  log.error("Exception received from server", e);
	  if (e instanceof AdminServerException) {
        throw new RemoteException(e.getMessage());	      
	  }
	  else {
	    throw new RemoteException("Exception recieved from server - " + e.getMessage());
	  }
    }
    
  }
  
  public void changePassword (char [] currentPassword, char [] newPassword ) throws InvalidPasswordException, RemoteException, InvalidSessionException {
    // Immediately throw an InvalidSessionException if the user isn't logged in
    checkSession();
    
    try {
      // Both arrays are forwarded as given; they are neither copied nor cleared here.
      server.changePassword(currentPassword, newPassword);
    }
    catch ( RemoteAccessException e ) {
        throw new RemoteException(remoteAccessMessage(e));
    }
    catch ( Exception e ) {
      log.error("Exception received from server", e);
      if (e instanceof AdminServerException) {
    	// The code is read through ServerException; any code other than 1 becomes a
    	// RemoteException with the server's message unprefixed.
    	ServerException se = (ServerException) e;  
        // exception code 1: the password was rejected
        if ( se.getExceptionCode() == 1 ) {
	      throw new InvalidPasswordException(se.getMessage());
        }
        else {
          throw new RemoteException(e.getMessage());	      
        }
      }
      else {
	    throw new RemoteException("Exception recieved from server - " + e.getMessage());
	  }
    }
  }
  
}
