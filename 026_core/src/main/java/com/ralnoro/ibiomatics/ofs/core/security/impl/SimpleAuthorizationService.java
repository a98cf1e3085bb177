package com.ralnoro.ibiomatics.ofs.core.security.impl;

import com.ralnoro.ibiomatics.ofs.core.context.Service;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceBase;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceException;
import com.ralnoro.ibiomatics.ofs.core.security.AuthorizationService;

import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import com.ralnoro.ibiomatics.ofs.core.security.Group;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>SimpleAuthorizationService</code> is the classic authorizer for
 * the OFS.
 *
 */
public class SimpleAuthorizationService
        extends ServiceBase
        implements Service, AuthorizationService
{
    private static Log log = LogFactory.getLog(SimpleAuthorizationService.class.getName());

    private static final String ROLE_FILE = "roles";
    private static final String  PRIVS = "privileges";

    private Properties roles = new Properties();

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
            throw new ServiceException("Error initializing authorization service", ex);
        }
    }

    /**
     * Overrides ServiceBase
     * method to load the roles. If the init parameter ROLE_FILE is set, it
     * names a resource (relative to the class-path) whose properties map
     * principal names to comma separated privileges.
     *
     * @param	config the service configuration
     *
     */
    public void init(ServiceConfig config) throws ServiceException
    {
        super.init(config);
        log.info("Simple authorization service initializing");

        // load the roles file
        if (getInitParam(ROLE_FILE) != null)
            load(roles, getInitParam(ROLE_FILE));

        log.info("Simple authorization service initialized");
    }

    /**
     * Adds a privileges group holding the privileges of the subject's principals
     *
     * @param	subject the Subject
     */
    public void authorize(Subject subject)
    {
        if (subject==null)  // nothing to do
                return;
        Set principals = subject.getPrincipals();
        if (principals==null)  // nothing to do
                return;

        Group groups = new GroupImpl(PRIVS);

        // Pull out the group or groups for this user
        Iterator iter = principals.iterator();

        while (iter.hasNext())
        {
            Principal principal = (Principal)iter.next();
            String privs = roles.getProperty(principal.getName());
            // no privs for this user
            if (privs==null)
                continue;
            // add each group as a member of the PRIVS group
            String[] rs = roles.getProperty(principal.getName()).split(",");
            for (int i = 0; i < rs.length; i++)
                groups.addMember(new PrincipalImpl(rs[i]));

        }

        subject.getPrincipals().add(groups);
    }

    /**
     * Checks to see if the given subject has the given privilege.
     *
     * @param	subject the user
     * @param	priv privilege to check
     */
    public boolean authorize(Subject subject,String priv)
    {
        if (subject==null || priv==null) return false;

        Set principals = subject.getPrincipals();
        Principal principal = null;
        Iterator i = principals.iterator();
        while (i.hasNext())
        {
            principal = (Principal)i.next();
            if (principal.getName().equals(PRIVS))
            {
                Group groups = (Group)principal;

                return groups.isMember(new PrincipalImpl(priv));

            }
        }


        return false;
    }

}
