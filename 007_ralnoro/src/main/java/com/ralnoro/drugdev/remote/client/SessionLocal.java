/*
 * Connects a client running in the same process to an SDD domain through the OFS context classes.
 * connect creates a session token for the user, picks the remote or local domain from a system
 * property, fills in that domain's authentication entries and obtains a domain token. That domain
 * token is the state everything else uses: it backs the file poster, is published to the current
 * thread, is checked by isValid and is passed to the server objects made by getServerObject.
 * connect must run first; invalidate clears both tokens, after which isValid returns false.
 */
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
 * The local version of the session class
 * 
 */
public class SessionLocal extends SessionBase implements SessionAuthenticator
{
	private static Log log = LogFactory.getLog((SessionLocal.sessionLocalClass == null ?
			sessionLocalClass = loadClass("com.ralnoro.drugdev.remote.client.SessionLocal") :
				SessionLocal.sessionLocalClass).getName());

	private static final String REMOTE_DOMAIN_FLAG = "com.ralnoro.drugdev.remote.domain";
	private static final String REMOTE_DOMAIN_NAME = "SDD_REMOTE";
	private static final String LOCAL_DOMAIN_NAME = "SDD_LOCAL";


	private DomainToken domainToken = null;
    private SessionToken sessionToken = null;


	/**
	 * Connect via OFS to the local SDD context.
	 * 
	 * @param url    The URL of the SDD server
	 * @param credentials    The username/password credentials to authenticate with
	 * @throws RemoteException -- Thrown if unable to create a session
	 */
	public void connect(
		URL url,
		Credentials credentials)
		throws UnsupportedCredentialsException, RemoteException
	{
		UsernamePasswordCredentials usernamecreds = getCredentials(credentials);
		String username = usernamecreds.getUsername();
		char[] password = usernamecreds.getPassword();

		// Boolean.valueOf accepts only "true" in any case, so an unset property or a value such as
		// "yes" selects SDD_LOCAL.
		String remoteProp = System.getProperty(REMOTE_DOMAIN_FLAG);
		boolean useRemoteDomain = (remoteProp == null) ? false : Boolean.valueOf(remoteProp).booleanValue();
		String domainName = useRemoteDomain ? REMOTE_DOMAIN_NAME : LOCAL_DOMAIN_NAME;

    	// The session token is created before the domain lookup because getDomain needs it.
    	sessionToken = SessionManager.createSession(username);
		DomainManager domainManager = DomainManager.getInstance();
		Domain domain = domainManager.getDomain(sessionToken, domainName);
		AuthenticationService as = domain.getAuthenticationService();
		LinkedHashMap authInfo = as.getAuthenticationInfo();
		AuthenticationToken authToken = null;
		// The remote domain gets both userid and password, the password char array copied into a
		// String; the local domain gets only userid, and with a null username authToken stays null
		// and access is called with null.
		if (useRemoteDomain)
		{
			AuthenticationEntry entry = (AuthenticationEntry)authInfo.get("userid");
			entry.setValue(username);
			entry = (AuthenticationEntry)authInfo.get("password");
			entry.setValue(new String(password));
			authToken = new AuthenticationToken(authInfo);
		}
		else if (username != null)
		{
			AuthenticationEntry entry = (AuthenticationEntry)authInfo.get("userid");
			entry.setValue(username);
			authToken = new AuthenticationToken(authInfo);
		}
		try
		{
			// Any exception from access becomes a RemoteException carrying only the original
			// message text; sessionToken remains set.
			domainToken = domain.access(sessionToken, authToken);
		}
		catch (Exception e)
		{
			throw new RemoteException(new StringBuffer().append("Couldn't authenticate to SDD: ").append(e.getMessage()).toString());
		}
		// The file poster and the thread-held token are set only after access succeeded.
		setFilePoster(new FilePosterLocal(domainToken));
		// make the domainToken available to the current thread
		DomainTokenHolder.setDomainToken(domainToken);

		try
		{
			// A failure here is only logged; connect still completes normally.
			ResourceSupervisorFactory.createResourceSupervisor();
		}
		catch (Exception e)
		{
			log.error("Exception creating ResourceSupervisor: ", e);
		}
	}


	/**
	 * Explicitly invalidate the session.
	 */
	public void invalidate()
	{
		// Requires a prior connect, since sessionToken is null until then and again after this
		// method runs.
		sessionToken.invalidate();
		sessionToken = null;
		domainToken = null;
	}


	/**
	 * Test for session validity.	isValid() returns false if the session has been invalidated.
	 * 
	 * @return boolean    True if the session is valid.
	 */
	public boolean isValid()
	{
		// Valid only when a domain token exists and validate does not throw IllegalStateException;
		// any other exception from validate propagates to the caller.
		boolean ret = domainToken != null;
		if (ret == true)
		{
			try
			{
				domainToken.validate();
			}
			catch (IllegalStateException e)
			{
				ret = false;
			}
		}
		return ret;
	}


	public Object getServerObject(String name)
	{
		Object ret;
		try
		{
			// Appends "Impl" to the given name, so "com.x.Foo" loads and instantiates
			// "com.x.FooImpl" through its no-argument constructor.
			ret = Class.forName(new StringBuffer().append(name).append("Impl").toString()).newInstance();
		}
		catch (Exception e)
		{
			log.error(new StringBuffer().append("Exception initializing server-side object: ").append(name).toString(), e);
			throw new RuntimeException(new StringBuffer().append("Exception initializing server-side object: ").append(name).toString(), e);
		}
		if (ret instanceof ServerBase)
		{
			ServerBase service = (ServerBase)ret;
		    // Receives the current domainToken, which is null before connect or after invalidate.
		    service.init(domainToken);
		}
		return ret;
	}

	
    /**
     * Converts ClassNotFoundException to NoClassDefFoundError for use in the static logger
     * initialiser.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }

    static Class sessionLocalClass;

}
