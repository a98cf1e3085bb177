/*
 * Client-side admin service that forwards group, user and password requests to an AdminServer
 * object obtained from the session and turns server failures into client exceptions. init must run
 * first, because it fills the server field that every other method calls through. Each public
 * method calls checkSession, makes one server call inside a try, logs any exception and rethrows
 * it as RemoteException. That RemoteException keeps the bare outer message when the direct cause
 * is an AdminServerException and gets a prefix otherwise. changePassword alone maps a server code
 * to InvalidPasswordException.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.client.SessionBase;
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

public class AdminServiceImpl extends ServiceBase implements AdminService
{
	private static Log log = LogFactory.getLog(AdminServiceImpl.class);

    /**
     * Fully qualified name of the server interface, used as the key for the session lookup in
     * init.
     */
    private static final String ADMIN_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.admin.AdminServer";

    /**
     * Null until init runs; a service call made before then hits a NullPointerException inside its
     * try and surfaces as a prefixed RemoteException.
     */
    private AdminServer server = null;
    
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.client.ServiceBase#init(com.ralnoro.drugdev.remote.client.SessionBase)
	 */
	protected void init(SessionBase session)
	{
		// Base initialisation runs before the lookup, which reads the session back through
		// getSession.
		super.init(session);
        this.server = (AdminServer) this.getSession().
			getServerObject(ADMIN_SERVER_CLASSNAME);    
	}	

    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.AdminService#getGroupNames()
     */
    public List getGroupNames() throws RemoteException, InvalidSessionException
    {
        List ret = null;
        
        // Called outside the try, so whatever it throws reaches the caller unchanged instead of
        // being wrapped in RemoteException.
        this.checkSession();
        
        try
        {
            // The server's array is wrapped as a fixed-size, read-only list view, so callers
            // cannot add, remove or replace entries.
            ret = Collections.unmodifiableList(Arrays.asList(this.server.getGroupNames()));
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            // Only the direct cause is checked: an AdminServerException cause keeps the outer
            // message as is, and any other exception gets the prefix.
            if (ex.getCause() instanceof AdminServerException)
            {
                throw new RemoteException(ex.getMessage());
            }
            else
            {
                throw new RemoteException("Exception recieved from server - " + ex.getMessage());
            }
        }
        return ret;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.AdminService#getUserIds()
     */
    public List getUserIds() throws RemoteException, InvalidSessionException
    {
    	List ret = null;
    
    	this.checkSession();
    
    	try
    	{
    		// Same read-only list wrapping as getGroupNames.
    		ret = Collections.unmodifiableList(Arrays.asList(this.server.getUserIds()));
    	}
    	catch (Exception ex)
    	{
    		log.error("Exception received from server", ex);
    
    		if (ex.getCause() instanceof AdminServerException)
    		{
    			throw new RemoteException(ex.getMessage());
    		}
    		else
    		{
    			throw new RemoteException("Exception recieved from server - " + ex.getMessage());
    		}
    	}
    	return ret;
    }	

    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.AdminService#groupExists(java.lang.String)
     */
    public boolean groupExists(String groupName) throws RemoteException, InvalidSessionException
    {
        boolean ret = false;
        
        this.checkSession();
        
        try
        {
            ret = this.server.groupExists(groupName);           
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            if (ex.getCause() instanceof AdminServerException)
            {
                throw new RemoteException(ex.getMessage());
            }
            else
            {
                throw new RemoteException("Exception recieved from server - " + ex.getMessage());
            }
        }
        
        return ret;
    }


    
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.drugdev.remote.admin.AdminService#userExists(java.lang.String)
	 */
	public boolean userExists(String userid) throws RemoteException, InvalidSessionException 
	{
		boolean ret = false;
        
        this.checkSession();
        
        try
        {
            ret = this.server.userExists(userid);           
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            if (ex.getCause() instanceof AdminServerException)
            {
                throw new RemoteException(ex.getMessage());
            }
            else
            {
                throw new RemoteException("Exception recieved from server - " + ex.getMessage());
            }
        }
        
        return ret;
	}  
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.AdminService#getPasswordExpirationDate()
     */
    public Date getPasswordExpirationDate() throws RemoteException, InvalidSessionException
    {
        Date ret = null;
        
        this.checkSession();
        
        try
        {
            // The server method is named getPasswordExpiration; its result is returned unchanged.
            ret = this.server.getPasswordExpiration();           
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            if (ex.getCause() instanceof AdminServerException)
            {
                throw new RemoteException(ex.getMessage());
            }
            else
            {
                throw new RemoteException("Exception recieved from server - " + ex.getMessage());
            }
        }
        
        return ret;        
        
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.admin.AdminService#changePassword(char[], char[])
     */
    public void changePassword(char[] currentPassword, char[] newPassword) throws InvalidPasswordException, RemoteException,
        InvalidSessionException
    {

        this.checkSession();
        
        try
        {
            this.server.changePassword(currentPassword, newPassword);
        }
        catch (Exception ex)
        {
            log.error("Exception received from server", ex);

            if (ex.getCause() instanceof AdminServerException)
            {
                // The cause is read through the ServerException base type to get its exception
                // code.
                ServerException adminEx = (ServerException) ex.getCause();
                // code 1: the password was rejected by the server
                if (adminEx.getExceptionCode() == 1)
                {
                    // Code 1 surfaces as InvalidPasswordException carrying the server exception's
                    // own message rather than the outer one; any other code, such as 2, goes to
                    // the else branch and becomes RemoteException with the outer message.
                    throw new InvalidPasswordException(adminEx.getMessage());
                }
                else
                {
                    throw new RemoteException(ex.getMessage());
                }
            }
            else
            {
                throw new RemoteException("Exception recieved from server - " + ex.getMessage());
            }
        }
    }
    
    
}
