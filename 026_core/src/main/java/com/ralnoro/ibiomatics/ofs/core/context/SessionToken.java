package com.ralnoro.ibiomatics.ofs.core.context;

import java.util.Iterator;

/**
 * <p>
 * The <code>com.ralnoro.ibiomatics.ofs.core.context.SessionToken</code> interface defines the methods that allow you to access information related to a session token. All session tokens must implement this interface exactly as it is defined here.
 * </p>
 * 
 * 
 */
public interface SessionToken {

	/**
	 * Returns the {@link Session} that this token is associated with.
	 * 
	 * @return the {@link Session} that this token is associated with.
	 */
	public Session getSession();

	/**
	 * Validate the token, also invalidating the session, if the session has exceeded the timeout period. The user is responsible for closing the token, and can do so with the invalidate method.
	 * 
	 * @exception "IllegalStateException"
	 */
	public void validate() throws IllegalStateException;

	/**
	 * Closes (invalidates) this <code>com.ralnoro.ibiomatics.ofs.core.context.SessionToken</code>. This will not invalidate the session that this token is associated with.
	 */
	public void invalidate();

	/**
	 * add the domaintoken to the session
	 * 
	 * @param domainToken the domainToken to the session.
	 */
	public void addDomainToken(DomainToken domainToken);

	/**
	 * returns the domaintoken of the session for the given domain
	 * 
	 * @param domainId the domainId.
	 */
	public DomainToken getDomainToken(String domainId);

	/**
	 * returns an <code>java.util.Iterator</code> of the domainTokens.
	 * 
	 * @return the domain token iterator
	 */
	public Iterator getDomainTokens();
}
