package com.ralnoro.ibiomatics.ofs.core.context;

import java.security.Principal;

public interface DomainToken {

	static final public String CACHED_CREDENTIALS = "com.ralnoro.ibiomatics.ofs.context.cachedCredentials";

	/**
	 * Returns the {@link Domain} that this token is associated with.
	 * 
	 * @return the {@link Domain} that this token is associated with.
	 */
	public Domain getDomain();

	/**
	 * Returns the user's {@link Principal} associated witht his this token.
	 * 
	 * @return the user's {@link Principal} associated witht his this token.
	 */
	public Principal getPrincipal();

	/**
	 * Validate the token. The user must validate the token between service calls. If the token has exceeded the timeout, or otherwise become invalid, an IllegalStateException will be thrown. This function essentially resets the token's timeout. The user is responsible for closing the token, and can do so with the invalidate method.
	 * 
	 * @exception "IllegalStateException"
	 */
	public void validate() throws IllegalStateException;

	/**
	 * Returns a transaction for a particular transaction id. This method assumes that there alraedy exists an transaction that is already in a valid state. This method should be used when the transaction is started and modified, through calls with the "onTranscation" argument, at a later point in time and under other calls (in the case of remote invocations.)
	 * 
	 * 
	 * @param transactionId the transaction identifier.
	 * @return the transaction.
	 */
	public Transaction getTransaction(String transactionId);

	/**
	 * Enlist a transaction with this token. Users should call "validate" to start the transaction.
	 * 
	 * 
	 * @param transaction the transaction.
	 */
	public void enlist(Transaction transaction);

	/**
	 * Delist a transaction with this token. Users should call "validate" to start the un-enlisting process.
	 * 
	 * 
	 * @param transaction the transaction.
	 */
	public void delist(Transaction transaction);

	/**
	 * Commits the access token.
	 * 
	 */
	public void commit();

	/**
	 * Rolls back the access token.
	 * 
	 */
	public void rollback();

	/**
	 * Sets an auto-commit status for the token, when this flag is set to true, signals that access token should start in transaction mode. Users should then explicity call commit, or rollback.
	 * 
	 * @param autoCommit auto-commit flag.
	 */
	public void setAutoCommit(boolean autoCommit);

	/**
	 * get transaction status, when this flag is set to true, signals that access token is transaction mode. Users should then explicity call commit, or rollback.
	 * 
	 * 
	 * @return auto-commit flag.
	 */
	public boolean getAutoCommit();

	/**
	 * Returns the named attribute for the access token.
	 * 
	 * @param name the name of the attribute set for the access token.
	 * @return the attribute value.
	 */
	public Object getAttribute(String name);

	/**
	 * Sets the named attribute for the access token.
	 * 
	 * @param name the name of the attribute to be set for the access token.
	 * @param value the new attribute value.
	 */
	public void setAttribute(String name, Object value);

	/**
	 * Removes the named attribute for the access token.
	 * 
	 * @param name the name of the attribute to be removed for the access token.
	 * @return the attribute value that was removed.
	 */
	public Object removeAttribute(String name);
}
