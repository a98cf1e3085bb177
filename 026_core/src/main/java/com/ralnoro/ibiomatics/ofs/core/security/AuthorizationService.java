package com.ralnoro.ibiomatics.ofs.core.security;

import com.ralnoro.ibiomatics.ofs.core.context.Service;

import javax.security.auth.Subject;

/**
 * <code>AuthorizationService</code> is the service implementation for
 * providing user authorization from the repository.
 * <p>
 *
 */
public
interface AuthorizationService
  extends Service
{

    // Credentials.

    /**
     * Populates the given subject with the privileges granted to
     * its principals.
     *
     * @param	user Subject of user
     */
    void authorize(Subject user);

    /**
     * Checks to see if the given subject is a member of the group.
     * If not, this method returns false.
     *
     * @param	user Subject of user
     * @param	group the group to check
     *
     * @return boolean
     */
    boolean authorize(Subject user,String group);


}
