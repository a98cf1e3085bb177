package com.ralnoro.ibiomatics.ofs.core.security;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.Service;

import java.util.LinkedHashMap;
import java.util.List;

import javax.security.auth.Subject;

import org.jdom.Document;

/**
 * <code>AuthenticationService</code> is the service implementation for
 * providing user authentication.
 *
 *
 */
public
interface AuthenticationService
  extends Service
{

    // Operations.

    /**
     * Attempts authentication for given <code>authenticationToken</code> and
     * returns the principal of the newly authenticated user.
     *
     * @param	authenticationToken	The authenticationToken to be presented
     *		    for authentication.
     *
     * @return the Subject of the authenticated user.
     *
     * @exception AuthenticationException if login fails
     */
    Subject authenticate(AuthenticationToken authenticationToken)
            throws AuthenticationException;

    LinkedHashMap getAuthenticationInfo();


    /**
     * Returns the email address of the current user if one was
     * found in the subject.
     *
     * @param	token DomainToken of the current user
     *
     * @return the email address or null
     */
    String getEmailAddress(DomainToken token)
            throws Exception;

    /**
     * Imports the users from the given xml document into the
     * authenticator
     *
     * @param	availableUsers xml document describing the users
     *
     * @return List of error messages or new objects for each user
     */
    List loadUserBatch(DomainToken token, Document availableUsers)
            throws Exception;

    /**
     * Imports the groups from the given xml document into the
     * authenticator
     *
     * @param	availableUsers xml document describing the groups
     *
     * @return List of error messages or new objects for each group
     */
    List loadGroupBatch(DomainToken token, Document availableUsers)
            throws Exception;

    /**
     * Returns true if the given username is a known user.
     *
     * @param	user the user name to test
     *
     */
    boolean userExists(DomainToken token, String user)
            throws Exception;

}
