package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.servlet.DomainTokenHolder;
import com.ralnoro.drugdev.remote.session.Credentials;
import com.ralnoro.drugdev.remote.session.SessionAuthenticator;
import com.ralnoro.drugdev.remote.session.UnsupportedCredentialsException;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorFactory;
import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.DomainManager;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.SessionManager;
import com.ralnoro.ibiomatics.ofs.core.context.SessionToken;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationEntry;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;

import java.net.URL;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The SessionLocal class handles authentication
 * against SDD using the authentication token and
 * domain token.  The ResourceSupervisor is created
 * when connecting; a failure to create it is only
 * reported.
 *
 * A system property controls whether the local domain
 * or remote domain is used for authentication against SDD.
 * If "com.ralnoro.drugdev.remote.domain" is set to true, the
 * domain used is "SDD_REMOTE".  If set to false or not
 * specified, the domain is "SDD_LOCAL".
 *
 * SDD_LOCAL (the default) will always only look at the
 * user name.  The password is never used.
 */
public class SessionLocal extends SessionBase implements SessionAuthenticator {
    private static Log log =
        LogFactory.getLog(
            (SessionLocal.sessionLocalClass == null
                ? SessionLocal.sessionLocalClass =
                    loadClass("com.ralnoro.drugdev.remote.client.SessionLocal")
                : SessionLocal.sessionLocalClass)
                .getName());
                
    /**
     * Remote domain flag system property.
     */
    private static final String REMOTE_DOMAIN_FLAG = "com.ralnoro.drugdev.remote.domain";
    
    /**
     * Remote domain name
     */
    private static final String REMOTE_DOMAIN_NAME = "SDD_REMOTE";
    
    /**
     * Local domain name
     */
    private static final String LOCAL_DOMAIN_NAME = "SDD_LOCAL";

    private DomainToken domainToken = null;

    private SessionToken sessionToken = null;

    /**
     * Authenticates against SDD.
     *
     * @param url    <code>java.net.URL</code> of the service (not used)
     * @param credentials <code>Credentials</code> to be used to
     *               verify the client.
     *
     * @exception UnsupportedCredentialsException Unsupported credentials
     * @exception RemoteException if authentication fails
     */
    public void connect(URL url, Credentials credentials)
        throws UnsupportedCredentialsException, RemoteException {
        // Get the credentials
        UsernamePasswordCredentials usernamecreds = getCredentials(credentials);
        String username = usernamecreds.getUsername();
        char password[] = usernamecreds.getPassword();
        /*
         * Authentication with an AuthenticationToken
         *
         * 1.  Get the selected domain from the DomainManager
         * 2.  Get the authentication info from that domain
         * 3.  Set the entries in the authentication info to the credentials
         * 4.  Create the AuthenticationToken
         * 5.  Call domain.access to get the DomainToken
         * 6.  Make the DomainToken available to the server objects
         * 7.  Create the ResourceSupervisor
         */
        
        String remoteProp = System.getProperty(REMOTE_DOMAIN_FLAG);
        boolean useRemoteDomain =
            (remoteProp == null) ? false : Boolean.valueOf(remoteProp).booleanValue();
        String domainName =
            useRemoteDomain ? REMOTE_DOMAIN_NAME : LOCAL_DOMAIN_NAME;

        // Create a new session
        sessionToken = SessionManager.createSession(username);

        // Get the domain manager
        DomainManager domainManager = DomainManager.getInstance();

        // Get an instance of the specified domain
        Domain domain = domainManager.getDomain(sessionToken, domainName);

        /* Get the authentication information from the domain */
        AuthenticationService as = domain.getAuthenticationService();
        LinkedHashMap authInfo = as.getAuthenticationInfo();

        AuthenticationToken authToken = null;
        if (useRemoteDomain) {
        	//
        	// Set info to user for the remote connection
        	//
	        AuthenticationEntry entry =
	            (AuthenticationEntry) authInfo.get("userid");
	        entry.setValue(username);
	        entry = (AuthenticationEntry) authInfo.get("password");
	        entry.setValue(new String(password));
	
	        authToken = new AuthenticationToken(authInfo);
        }
        else {
        	//
        	// SDD_LOCAL, only set username if != null
        	//
          if(username != null) {
        		AuthenticationEntry entry =
              (AuthenticationEntry) authInfo.get("userid");
              entry.setValue(username);
	
              authToken = new AuthenticationToken(authInfo);
        	}
        }

        try {
            domainToken = domain.access(sessionToken, authToken);
        } catch (Exception e) {
            throw new RemoteException(
                "Couldn't authenticate to SDD: " + e.getMessage());
        }

        setFilePoster(new FilePosterLocal(domainToken));

        // Make the DomainToken available to all server objects
        DomainTokenHolder.setDomainToken(domainToken);
        
        // Create the resource supervisor
        try {
            ResourceSupervisorFactory.createResourceSupervisor();
        } catch (Exception e) {
            // Failure is reported but does not stop the connection
            e.printStackTrace();
        }
    }

    /**
     * Invalidates the server session.
     */
    public void invalidate() {
        // Invalidate the session
        sessionToken.invalidate();

        sessionToken = null;
        domainToken = null;
    }

    /**
     * Determines whether the session is valid or not.
     *
     * @return boolean representing if the session is valid
     */
    public boolean isValid() {

        boolean ret = (domainToken != null);
        if (ret) {
            try {
                domainToken.validate();
            } catch (IllegalStateException e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Instantiates and returns the server-side version of the
     * passed object.
     *
     * @param name Class name (without "Impl") of the server object
     * @return Server-side class which will be called through the API
     */
    public Object getServerObject(String name) {

        Object ret;

        try {
            // Instantiate the class
            ret = Class.forName(name + "Impl").newInstance();
        } catch (Exception e) {
            log.error("Exception initializing server-side object: " + name, e);
            throw new RuntimeException(
                "Exception initializing server-side object: " + name,
                e);
        }

        // Initialize the object with the domain token
        if (ret instanceof ServerBase) {
            ServerBase service = (ServerBase) ret;

            service.init(domainToken);
        }
        return ret;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class sessionLocalClass;

}
