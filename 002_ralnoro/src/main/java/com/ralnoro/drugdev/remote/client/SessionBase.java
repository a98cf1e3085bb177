/*
 * Shared base for client sessions: it keeps the service manager, the file poster a subclass
 * installs while connecting, and a per-session attribute map, and it narrows generic credentials
 * to a username and password. Subclasses provide connection, validity checking and server-object
 * creation. getFilePoster calls the subclass isValid on every request, so the poster is returned
 * only while the session checks out valid. Timeout handling is a no-op here and is overridden
 * where the transport supports it.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.session.Credentials;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.UnsupportedCredentialsException;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class SessionBase
implements Session {

    private static Log log = LogFactory.getLog(SessionBase.class.getName());
    
    private ServiceManager serviceManager = null;
    private FilePoster filePoster = null;
    /**
     * Raw, unsynchronized map; the set, get and remove methods pass the map's previous or current
     * value straight back, which is null when the name is absent.
     */
    private HashMap attributes = new HashMap();
    
    public abstract Object getServerObject(String name);
    
    public ServiceManager getServiceManager() {
        return this.serviceManager;
    }
    
    protected UsernamePasswordCredentials getCredentials(Credentials credentials)
    throws UnsupportedCredentialsException {
        if(!(credentials instanceof UsernamePasswordCredentials)) {
            throw new UnsupportedCredentialsException("Unsupported credentials type: " + credentials.getClass().getName());
        }
        return (UsernamePasswordCredentials)credentials;
    }
    
    protected void setFilePoster(FilePoster filePoster) {
        this.filePoster = filePoster;
    }
    
    public FilePoster getFilePoster() {
        if(!this.isValid()) {
            return null;
        }
        return this.filePoster;
    }

    public Object getAttribute(String name) {
        return this.attributes.get(name);
    }

    public Object removeAttribute(String name) {
        return this.attributes.remove(name);
    }

    public Object setAttribute(String name, Object value) {
        return this.attributes.put(name, value);
    }

    public int getTimeout()
    throws RemoteException {
        return -1;
    }

    public void setTimeout(int timeout)
    throws RemoteException {
    }
    
    public void setServiceManager(ServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }
}
