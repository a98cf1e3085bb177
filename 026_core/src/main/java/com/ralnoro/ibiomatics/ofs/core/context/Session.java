package com.ralnoro.ibiomatics.ofs.core.context;

import java.security.Principal;
import java.util.Iterator;

/**
 * <p>
 * The <code>com.ralnoro.ibiomatics.ofs.core.context.Session</code> interface defines the methods that allow you to access information related to a session. All sessions must implement this interface exactly as it is defined here.
 * </p>
 * 
 * 
 */
public interface Session {

	/**
	 * Returns a <code>java.security.Principal</code> object containing the name of the authenticated user. If there is no user, a null value is returned.
	 * 
	 * @return a <code>java.security.Principal</code> containing the name of the authenticated user, or null.
	 */
	public Principal getPrincipal();

	/**
	 * Returns the object bound with the specified name in this session, or null if no object is bound under the name.
	 * 
	 * @param name a string specifying the name of the object.
	 * @return an <code>java.lang.Object</code> containing the value.
	 */
	public Object getAttribute(String name);

	/**
	 * Returns an <code>java.util.Iterator</code> of <code>String</code> objects containing the names of all the objects bound to this session.
	 * 
	 * @return an <code>java.util.Iterator</code> of <code>String</code> objects specifying the names of all the objects bound to this session.
	 */
	public Iterator getAttributeNames();

	/**
	 * Removes the object bound with the specified name from this session. If the session does not have an object bound with the specified name, the method does nothing.
	 * 
	 * @param name a string specifying the name of the object to remove.
	 */
	public void removeAttribute(String name);

	/**
	 * Binds an object to this session, using the name specified. If an object of the same name is already bound to the session, the object is replaced.
	 * 
	 * @param name the name to which the object is bound.
	 * @param value a <code>java.lang.Object</code> to be bound.
	 */
	public void setAttribute(String name, Object value);

	/**
	 * Returns a string containing the unique identifier assigned to this session.
	 * 
	 * @return the unique identifier associated with this session.
	 */
	public String getId();

	/**
	 * Returns the time when this session was created.
	 * 
	 * @return the time when this session was created, measured in milliseconds since midnight Janunary 1, 1970, GMT.
	 */
	public long getCreationTime();

	/**
	 * The last time the client sent a request.
	 * 
	 * @return the time when this session was last accessed, measured in milliseconds since midnight January 1, 1970, GMT.
	 */
	public long getLastAccessedTime();

	/**
	 * Check if a session is still valid. Calls to this method will also update this session's last-accessed time.
	 * 
	 * @exception IllegalStateException when invoked on session that has already been invalidated.
	 */
	public void validate() throws IllegalStateException;

	/**
	 * Invalidates this session then unbinds any objects bound to it.
	 */
	public void invalidate();

}
