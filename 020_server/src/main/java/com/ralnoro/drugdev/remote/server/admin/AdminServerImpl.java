/*
 * Exposes account and group administration to remote callers. It gets group and user manager beans
 * from BeanManager using the caller's domain token and reshapes what they return. Every lookup
 * runs under the token from getDomainToken, so all queries and password changes act for the
 * principal that token carries. Bean failures are logged and rethrown as AdminServerException with
 * code -1 and the cause's message appended; the cause itself is not attached. Group names come
 * from the id attribute of each child of the group document's root, mapped through
 * AdminUtils.getPrincipalName.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.drugdev.remote.server.util.AdminUtils;
import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.GroupManagerWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.UserManagerWrapper;
import com.ralnoro.ibiomatics.p21.server.security.SecurityProperties;
import com.ralnoro.ibiomatics.p21.server.security.dao.entity.Account;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;

/**
 *         Serves up administrative functions of the SAS SDDRAPI
 */
public class AdminServerImpl extends ServerBase implements AdminServer
{

	private static Log log = LogFactory.getLog(AdminServerImpl.class.getName());

	/**
	 * Constructs a new <code>AdminServerImpl</code> instance.
	 */
	public AdminServerImpl() throws ServerException
	{
		super();
	}
	
    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.server.admin.AdminServer#getGroupNames()
     */
    public String[] getGroupNames() throws AdminServerException 
    {
        // Declared outside the try so that only the bean lookup and findAll are wrapped; a runtime
        // error while walking the document propagates unwrapped.
        Document doc;
        try
        {
            GroupManagerWrapper gm = BeanManager.getGroupManagerBean(getDomainToken());
            doc = gm.findAll();
        }
        catch (Exception e)
        {
            log.error("Getting all groups", e);
            throw new AdminServerException(-1, "Getting all groups: " + e.getMessage());
        }
        Element root = doc.getRootElement();
        List groupElements = root.getChildren();
        // Presized to the child count; every child of the root is treated as a group, with no
        // filtering by element name.
        List ret = new ArrayList(groupElements.size());
        for (Iterator iter = groupElements.iterator(); iter.hasNext();)
        {
        	Element groupElement = (Element) iter.next();
        	// Each raw id attribute is converted to a principal name; a child with no id attribute
        	// passes null to getPrincipalName.
        	ret.add(AdminUtils.getPrincipalName(groupElement.getAttributeValue("id")));
        }
        // The typed array argument makes toArray return String[]; with no groups the result is an
        // empty array rather than null.
        return (String[])(String[]) ret.toArray(new String[0]);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.server.admin.AdminServer#getUserIds()
     */
    public String[] getUserIds() throws AdminServerException 
    {
        try
        {
            UserManagerWrapper um = BeanManager.getUserManagerBean(getDomainToken());
            // The user manager's array is returned as is, with none of the mapping applied to
            // group ids.
            return um.findAllUsernames();
        }
        catch (Exception e)
        {
            log.error("Getting all groups", e);
            throw new AdminServerException(-1, "Getting all groups: " + e.getMessage());
        }
    }
    
	/**
	 * Determines if a group exists
	 * @param groupName
	 * @return
	 * @throws Exception
	 */
    public boolean groupExists(String groupName) throws AdminServerException
    {
        try
        {
            // Only the existence check is delegated; the name is passed through unchanged, without
            // the principal-name conversion used for listing groups.
            return BeanManager.getGroupManagerBean(getDomainToken()).exists(groupName);
        }
        catch (Exception e)
        {
            log.error("Getting group exists: " + groupName, e);
            throw new AdminServerException(-1, "Getting group exists: " + groupName + " - " + e.getMessage());
        }
    }

	/**
	 * Determines if a user exists
	 * @param userid
	 * @return
	 * @throws Exception
	 */
    public boolean userExists(String userid) throws AdminServerException
    {
        try
        {
            return BeanManager.getUserManagerBean(getDomainToken()).userExists(userid);
        }
        catch (Exception e)
        {
            log.error("Getting group exists: " + userid, e);
            throw new AdminServerException(-1, "Getting group exists: " + userid + " - " + e.getMessage());
        }
    }

	/**
	 * Returns the password expiration date
	 * @return
	 * @throws Exception
	 */
    public Date getPasswordExpiration() throws AdminServerException 
    {
    	// The token is fetched once so the bean lookup, the account lookup and the error message
    	// all use the same principal.
    	DomainToken domainToken = getDomainToken();
    	Account account;
    	try
    	{
            UserManagerWrapper um = BeanManager.getUserManagerBean(domainToken);    		
            account = um.findAccountByUsername(domainToken.getPrincipal().getName());
    	}
    	catch (Exception e)
    	{
    		log.error("Getting user account", e);
            throw new AdminServerException(-1, "Getting password expiration for: " + domainToken.getPrincipal().getName() + " - " + e.getMessage()); 
    	}
    
            
        // Expiration is the stored password date plus the configured timeout, treated as
        // milliseconds; e.g. a password set at 1,000,000 ms with a timeout of 86,400,000 ms (one
        // day) expires at 87,400,000 ms.
        Date createDate = account.getPasswordDate();
        long timeout = SecurityProperties.getPasswordExpiration();
        long expireLong = createDate.getTime() + timeout;
        return new Date(expireLong);
    }

	/**
	 * Change the current users password
	 * @param currentPassword
	 * @param newPassword
	 * @throws Exception
	 */
    public void changePassword(char[] currentPassword, char[] newPassword) throws AdminServerException
    {
        UserManagerWrapper um;
        try
        {
             // The bean is obtained in its own try so that a failure getting the bean and a
             // failure changing the password are logged with different messages, although callers
             // see the same text.
             um = BeanManager.getUserManagerBean(getDomainToken());
        }
        catch (Exception e)
        {
            log.error("Getting user manager bean", e);
            throw new AdminServerException(-1, "Changing password for: " + getDomainToken().getPrincipal().getName() + " - " + e.getMessage()); 
        }
        try
        {
            // The char arrays become Strings for the bean call, and the username is always the
            // token's principal, so this method can only change the caller's own password and
            // requires the current one.
            um.changePassword(getDomainToken().getPrincipal().getName(), new String(currentPassword), new String(newPassword));
        }
        catch (Exception e)
        {
            log.error("Changing password", e);
            throw new AdminServerException(-1, "Changing password for: " + getDomainToken().getPrincipal().getName() + " - " + e.getMessage());
        }
    }

	/**
	 * Names AdminServer as the interface this object is remoted under.
	 */
	public String getRemotedInterface()
	{
		return AdminServer.class.getName();
	}

	/**
	 * The version comes from CommonConstants, not from this server instance.
	 */
	public String getSDDRAPIVersion() {
		return CommonConstants.getVersion();
	}

}
