/*
 * Holds the state shared by every client session: one ServiceManagerImpl bound to this session, a
 * name-to-object attribute map, and the file poster. Subclasses do the connecting, install the
 * file poster with setFilePoster, and decide validity; getFilePoster consults isValid so the
 * poster is only handed out while the session is live.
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

/**
 * Base implementation of connection session between the client and the SDD server.
 * 
 */
public abstract class SessionBase implements Session
{
	private static Log log = LogFactory.getLog((SessionBase.sessionBaseClass == null ?
			sessionBaseClass = loadClass("com.ralnoro.drugdev.remote.client.SessionBase") :
				SessionBase.sessionBaseClass).getName());

	private ServiceManagerImpl serviceManager = null;
	private FilePoster filePoster = null;
	/**
	 * Per-session attributes; the set and remove methods return the value previously stored under
	 * the name, or null if there was none.
	 */
	private HashMap attributes = new HashMap();


	public SessionBase()
	{
		// Safe to pass this before subclass construction finishes, because ServiceManagerImpl only
		// stores the reference and builds services lazily later.
		serviceManager = new ServiceManagerImpl(this);
	}


	/**
	 * Implemented by subclasses to create server-side objects by name.
	 */
	public abstract Object getServerObject(String name);


	/**
	 * Get the ServiceManager for the session.
	 * 
	 * @return	The ServiceManager for the session.
	 */
	public ServiceManager getServiceManager()
	{
		return serviceManager;
	}


	/**
	 * Validates the type of credentials. Throws an {@code UnsupportedCredentialsException} if invalid.
	 * 
	 * @param credentials -- credentials to validate
	 * @return UsernamePasswordCredentials -- cast as {@code UsernamePasswordCredentials}
	 * @throws UnsupportedCredentialsException
	 */
	protected UsernamePasswordCredentials getCredentials(Credentials credentials)
			throws UnsupportedCredentialsException
	{
		// A null argument also fails this test, and the following getClass call then throws
		// NullPointerException.
		if (!(credentials instanceof UsernamePasswordCredentials))
		{
			throw new UnsupportedCredentialsException(new StringBuffer().append("Unsupported credentials type: ")
				.append(credentials.getClass().getName()).toString());
		}
		return (UsernamePasswordCredentials)credentials;
	}


	protected void setFilePoster(FilePoster filePoster)
	{
		this.filePoster = filePoster;
	}
	
	
	public FilePoster getFilePoster()
	{
		// Once the session is no longer valid this returns null, even if a poster was installed.
		if (!isValid())
		{
			return null;
		}
		
		return filePoster;
	}


	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}


	public Object removeAttribute(String name)
	{
		return attributes.remove(name);
	}


	public Object setAttribute(String name, Object value)
	{
		return attributes.put(name, value);
	}


	public int getTimeout() throws RemoteException
	{
		// The base version reports -1, and setTimeout below ignores its argument; subclasses may
		// override both.
		return -1;
	}


	public void setTimeout(int msecs) throws RemoteException
	{
	}

	
    /**
     * Converts ClassNotFoundException to NoClassDefFoundError so it can be used in the static
     * logger initialiser.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException exp) {
            throw new NoClassDefFoundError(exp.getMessage());
        }
    }

    static Class sessionBaseClass;

}
