package com.ralnoro.ibiomatics.ofs.core.security.impl;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.Service;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceBase;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationEntry;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationService;
import com.ralnoro.ibiomatics.ofs.core.security.AuthenticationToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;

/**
 * <code>SimpleAuthenticationService</code> is the classic authenticator for
 * the OFS
 *
 */
public class SimpleAuthenticationService
        extends ServiceBase
        implements Service,
        AuthenticationService
{
    private static Log log = LogFactory.getLog(SimpleAuthenticationService.class.getName());

    private static final String USER_FILE = "users";
    protected static final String SAVECREDS = "savecreds";
    protected static final String PASSWORD = "password";
    protected static final String USERID = "userid";

    private Properties users = new Properties();

    /**
     * Load resource as properties
     */
    private void load( Properties props, String resource) throws ServiceException
    {
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        if (in==null) throw new ServiceException("Error loading resource '"+resource+"'");

        try
        {
            props.load(in);
        }
        catch (IOException ex)
        {
            throw new ServiceException("Error initializing authentication service", ex);
        }
    }

    /**
     * Overrides ServiceBase
     * method to load the users. If the init parameter USER_FILE is set, it
     * names a resource (relative to the class-path) whose properties map
     * user names to passwords.
     *
     * @param	config the service configuration
     *
     */
    public void init(ServiceConfig config) throws ServiceException
    {
        super.init(config);
        log.info("Simple authentication service initializing");

        // load the users file
        if (getInitParam(USER_FILE) != null)
            load(users, getInitParam(USER_FILE));

        log.info("Simple authentication service initialized");
    }

    /**
     * Checks the user name and password against the loaded users and
     * returns the Subject if they match
     *
     * @param	at has the credentials
     *
     * @return a valid subject, throws if no match
     */
    public Subject authenticate(AuthenticationToken at) throws AuthenticationException
    {

        // pull out the user and password
        Map info = at.getAuthenticationInfo();
        AuthenticationEntry ae = (AuthenticationEntry) info.get(USERID);
        if (ae == null)
            throw new AuthenticationException("Userid is null");
        String password = users.getProperty( (String) ae.getValue());
        if (password==null)
            throw new AuthenticationException("Invalid username");

        AuthenticationEntry apw = (AuthenticationEntry) info.get(PASSWORD);

        if (!password.equals(apw.getValue()))
            throw new AuthenticationException("Invalid password");

        Subject subject = new Subject();
        subject.getPrincipals().add(new PrincipalImpl((String)ae.getValue()));
        subject.getPrivateCredentials().add(((String)apw.getValue()).getBytes());

        return subject;
    }

    /**
     * Returns the entries prompted for at login.
     */
    public LinkedHashMap getAuthenticationInfo()
    {
        LinkedHashMap ret = new LinkedHashMap(3);

        ret.put(USERID,
                new AuthenticationEntry(USERID,
                "User name:",
                "T,30",
                getInitParam("useridDefault")));

        ret.put(PASSWORD,
                new AuthenticationEntry(PASSWORD,
                "Password:",
                "P,30",
                getInitParam("passwordDefault")));
        ret.put(SAVECREDS,
                new AuthenticationEntry(SAVECREDS,
                "Save this information",
                "X,30",
                getInitParam("savecredsDefault")));
        return ret;
    }

    /**
     * Returns null; e-mail addresses are not implemented.
     *
     * @param	token DomainToken
     *
     * @return null
     */
    public String getEmailAddress(DomainToken token)
    {
        return null;
    }

    /**
     * Returns null; user management is not implemented.
     *
     * @param	availableUsers serialized xml batch call
     *
     * @return null
     */
    public List loadUserBatch(DomainToken token, Document availableUsers) throws Exception
    {
        return null;
    }

    /**
     * Returns null; group management is not implemented.
     *
     * @param	availableGroups serialized xml batch call
     *
     * @return null
     */
    public List loadGroupBatch(DomainToken token, Document availableGroups) throws Exception
    {
        return null;
    }

    /**
     * Used to verify user exists (e.g. impersonation).
     *
     * @param	token DomainToken
     * @param	username user to check
     *
     * @return true if the user is known
     */
    public boolean userExists(DomainToken token, String username) throws Exception
    {
        return users.containsKey(username);
    }
}
