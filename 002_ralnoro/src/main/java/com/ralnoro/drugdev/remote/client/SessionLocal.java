/*
 * Authenticates in-process against a domain obtained from DomainManager and keeps the resulting
 * domain token as the proof of a live session. connect must run first: it narrows the credentials,
 * picks one of two named domains from a system property, creates a session token, fills the
 * domain's authentication entries and calls access. It then installs a FilePosterLocal, publishes
 * the token through DomainTokenHolder and sets up a resource supervisor. isValid asks the domain
 * token to validate itself, invalidate discards both tokens, and getServerObject instantiates
 * implementation classes directly by reflection.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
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

public class SessionLocal
extends SessionBase
implements SessionAuthenticator {

    private static Log log = LogFactory.getLog(SessionLocal.class.getName());
    
    private static final String REMOTE_DOMAIN_FLAG = "com.ralnoro.drugdev.remote.domain";
    private static final String REMOTE_DOMAIN_NAME = "SDD_REMOTE";
    private static final String LOCAL_DOMAIN_NAME = "SDD_LOCAL";
    
    private DomainToken domainToken = null;
    private SessionToken sessionToken = null;
    
    public void connect(URL url, Credentials credentials)
    throws UnsupportedCredentialsException, RemoteException {
        
        UsernamePasswordCredentials usernamecreds = getCredentials(credentials);
        
        String username = usernamecreds.getUsername();
        char[] password = usernamecreds.getPassword();
        
        // The Remote domain is used only when the remote domain flag
        // is set to true; otherwise the Local domain is used.
        String remoteProp = System.getProperty(REMOTE_DOMAIN_FLAG);
        // Boolean.valueOf is true only for "true" in any letter case, so an unset property or a
        // value such as "yes" selects SDD_LOCAL.
        boolean useRemoteDomain = (remoteProp == null ? false : Boolean.valueOf(remoteProp).booleanValue()); 
        String domainName = (useRemoteDomain ? REMOTE_DOMAIN_NAME : LOCAL_DOMAIN_NAME);
        
        // The session token is created before the domain lookup because getDomain takes it as an
        // argument.
        sessionToken = SessionManager.createSession(username);
        
        DomainManager domainManager = DomainManager.getInstance();
        Domain domain = domainManager.getDomain(sessionToken, domainName);    
        
        // access the domain
        AuthenticationService as = domain.getAuthenticationService();
        LinkedHashMap authInfo = as.getAuthenticationInfo();

        //we must pass in the AuthenticationToken if we are accessing the Remote Domain
        AuthenticationToken authToken = null;
        
        // The remote domain always gets both the userid and password entries filled, while the
        // local domain gets only the userid. With a null username no token is built, so access is
        // called with a null authentication token.
        if(useRemoteDomain) {
            AuthenticationEntry entry = (AuthenticationEntry)authInfo.get("userid");
            entry.setValue(username);
            
            entry = (AuthenticationEntry)authInfo.get("password");
            entry.setValue(new String(password));
            
            authToken = new AuthenticationToken(authInfo);
        } else if(username != null) {
            AuthenticationEntry entry = (AuthenticationEntry)authInfo.get("userid");
            entry.setValue(username);
            
            authToken = new AuthenticationToken(authInfo);
        }
            
        try {
            // Any failure from access becomes a RemoteException carrying only the original
            // message; domainToken keeps its previous value and none of the steps after this point
            // run.
            this.domainToken = domain.access(sessionToken, authToken);
        } catch(Exception e) {
            throw new RemoteException("Couldn't authenticate to SDD: " + e.getMessage());
        }
        
        setFilePoster(new FilePosterLocal(domainToken));
        
        DomainTokenHolder.setDomainToken(domainToken);
        
        try {
            // A failure here is only logged, so connect still returns normally with the session
            // authenticated.
            ResourceSupervisorFactory.setResourceSupervisor(ResourceSupervisorFactory.createResourceSupervisor()); 
        } catch(Exception e) {
            log.error("Exception creating ResourceSupervisor: ", e);
        }
    }

    public void invalidate() {
        // Requires a prior connect, since sessionToken is used without a null check; after this
        // call isValid reports false because domainToken is null.
        sessionToken.invalidate();
        sessionToken = null;
        domainToken = null;
    }

    public boolean isValid() {
        boolean ret = (domainToken != null);
        if(ret) {
            try {
                domainToken.validate();
            } catch(IllegalStateException e) {
                ret = false;
            }
        }
        return ret;
    }
    
    public Object getServerObject(String name) {
        try {
            // For a name such as com.x.Foo this loads com.x.FooImpl and calls its no-argument
            // constructor; any failure is logged and rethrown as an unchecked exception with the
            // cause attached.
            Object ret = Class.forName(name + "Impl").newInstance();
            return ret;
        } catch(Exception e) {
            log.error("Exception initializing server-side object: " + name, e);
            throw new RuntimeException("Exception initializing server-side object: " + name, e);
        }
    }
}
