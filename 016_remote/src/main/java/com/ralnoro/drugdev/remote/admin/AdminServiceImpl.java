/*
 * Gives clients an admin API (group and user lookups, password expiry and change, server API
 * version) by forwarding each call to an injected AdminServer. Every public method first calls the
 * inherited checkSession(), then makes one server call, then maps failures to the client exception
 * types. Spring RemoteAccessException becomes a RemoteException with the inherited
 * remoteAccessMessage text. AdminServerException keeps its message, and any other exception is
 * logged and prefixed. setAdminServer must run before any call, since every method uses the server
 * field.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.server.admin.AdminServer;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.RemoteAccessException;

/**
 * <code>AdminServiceImpl</code> implements the AdminService interface.
 */
public class AdminServiceImpl extends ServiceBase implements AdminService {
    /**
     * One static logger for all instances; only the generic exception branches write to it, and
     * they log before translating.
     */
    private static Log log = LogFactory.getLog(AdminServiceImpl.class.getName());
    /**
     * Stays null until setAdminServer is called; a public method called before then hits a
     * NullPointerException inside its try, which surfaces as a RemoteException whose message ends
     * in "null".
     */
    private AdminServer server = null;

    public AdminServiceImpl() {
        super();
    }

    /**
     * set the sdd admin server
     * @param adminServer the sdd admin server
     */
    public void setAdminServer(AdminServer adminServer) {
        // Replaces the delegate for all later calls; nothing here guards against null.
        this.server = adminServer;
    }

    /**
     * Goes straight to the server, outside any try block, and skips the session check, so a server
     * failure here is not translated.
     */
    protected String getServerVersion() {
        return server.getServerVersion();
    }

     /**
     * get group names
     * @return List<String>
     */
    public List getGroupNames() throws RemoteException, InvalidSessionException {
        // Runs before the server is contacted, so a session problem is reported without a remote
        // call.
        checkSession();
        try {
            // Wraps the returned array as a fixed-size list and makes it read-only, so callers
            // cannot add, remove or set elements through it.
            return Collections.unmodifiableList(Arrays.asList(server.getGroupNames()));
        } catch (RemoteAccessException rae) {
            // This catch must stay ahead of catch (Exception): RemoteAccessException is unchecked
            // and would otherwise fall into the generic branch and get the generic prefix.
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            // Admin server errors pass their message through unchanged; anything else gets the
            // "Exception recieved from server - " prefix, e.g. a NullPointerException with message
            // "x" becomes "Exception recieved from server - x".
            if (e instanceof com.ralnoro.drugdev.remote.server.admin.AdminServerException) {
                throw new com.ralnoro.drugdev.remote.RemoteException(e.getMessage());
            } else {
                throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
            }
        }
    }

    /**
     * Get user ids
     * @return List<String>
     */
    public List getUserIds() throws RemoteException, InvalidSessionException {
        checkSession();
        try {
            return Collections.unmodifiableList(Arrays.asList(server.getUserIds()));
        } catch (RemoteAccessException rae) {
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof com.ralnoro.drugdev.remote.server.admin.AdminServerException) {
                throw new com.ralnoro.drugdev.remote.RemoteException(e.getMessage());
            } else {
                throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
            }
        }
    }

    /**
     * Check to see if a specific group exists
     * @return boolean
     */
    public boolean groupExists(String groupName) throws RemoteException, InvalidSessionException {
        checkSession();
        try {
            // A boolean result needs no wrapping; only the exception mapping is shared with the
            // list methods.
            return server.groupExists(groupName);
        } catch (RemoteAccessException rae) {
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof com.ralnoro.drugdev.remote.server.admin.AdminServerException) {
                throw new com.ralnoro.drugdev.remote.RemoteException(e.getMessage());
            } else {
                throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
            }
        }
    }

    /**
     * Check to see if a specific user exists
     * @param String userid
     * @return boolean
     */
    public boolean userExists(String userid) throws RemoteException, InvalidSessionException {
        checkSession();
        try {
            return server.userExists(userid);
        } catch (RemoteAccessException rae) {
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof com.ralnoro.drugdev.remote.server.admin.AdminServerException) {
                throw new com.ralnoro.drugdev.remote.RemoteException(e.getMessage());
            } else {
                throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
            }
        }
    }

    /**
     * Get the password expiration date
     * @return Date
     */
    public Date getPasswordExpirationDate() throws RemoteException, InvalidSessionException {
        checkSession();
        try {
            // Returns the server's Date as given, without a copy.
            return server.getPasswordExpiration();
        } catch (RemoteAccessException rae) {
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof com.ralnoro.drugdev.remote.server.admin.AdminServerException) {
                throw new com.ralnoro.drugdev.remote.RemoteException(e.getMessage());
            } else {
                throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
            }
        }
    }

    /**
     * Change the password
     * @param char[] currentPassword
     * @param char[] newPassword
     */
    public void changePassword(char[] currentPassword, char[] newPassword) throws InvalidPasswordException, RemoteException, InvalidSessionException {
        checkSession();
        try {
            // The character arrays are handed to the server as they are; nothing here clears them
            // afterwards.
            server.changePassword(currentPassword, newPassword);
        } catch (RemoteAccessException rae) {
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            if (e instanceof com.ralnoro.drugdev.remote.server.admin.AdminServerException) {
                // The cast is needed only to read getExceptionCode, which is declared on
                // ServerException.
                com.ralnoro.drugdev.remote.server.ServerException se = (com.ralnoro.drugdev.remote.server.admin.AdminServerException) e;
                // exception code 1 signals a rejected password
                if (se.getExceptionCode() == 1) {
                    // A separate checked type lets callers tell a rejected password from other
                    // failures: code 1 gives InvalidPasswordException, and code 2, for example,
                    // gives a RemoteException carrying the server's message.
                    throw new InvalidPasswordException(se.getMessage());
                } else {
                    throw new com.ralnoro.drugdev.remote.RemoteException(e.getMessage());
                }
            } else {
                throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
            }
        }
    }

    /**
     * Get the version of the RAPI API supported by the SDD server.
     * @return the version of the API
     */
    public String getSDDRAPIVersion () throws RemoteException, InvalidSessionException {
        checkSession();
        try {
            return server.getSDDRAPIVersion();
        } catch (RemoteAccessException rae) {
            throw new com.ralnoro.drugdev.remote.RemoteException(remoteAccessMessage(rae));
        } catch (Exception e) {
            log.error("Exception received from server", e);
            // Here no AdminServerException check is made, so every non-access failure, including
            // admin server errors, gets the generic prefix.
            throw new com.ralnoro.drugdev.remote.RemoteException("Exception recieved from server - " + e.getMessage());
        }
    }
}
