package com.ralnoro.ibiomatics.ofs.core.context.impl;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.Session;
import com.ralnoro.ibiomatics.ofs.core.context.SessionToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of a <code>SessionToken</code> for RAPI.
 * 
 * @see com.ralnoro.ibiomatics.ofs.core.context.SessionToken
 */
public class SessionTokenImpl implements SessionToken {

  ////////////////////////////////////////////////////////////
  //
  // Instance variables
  //
  ////////////////////////////////////////////////////////////

  /**
   * The session.
   */
  private Session session;

  /**
   * The domain tokens.
   */
  private Map tokens = new HashMap();

  ////////////////////////////////////////////////////////////

  /**
   * Constructor for session token implementation.
   * @param session the {@link Session Session} object for this token.
   */
  public SessionTokenImpl(Session session) {
    super();
    this.session = session;
  }

  ////////////////////////////////////////////////////////////
  //
  // <code>SessionToken</code> implementation
  //
  ////////////////////////////////////////////////////////////

  /**
   * Answers the {@link Session session} associated with this session token.
   * @return the {@link Session session} associated with this session token.
   * @see com.ralnoro.ibiomatics.ofs.core.context.Session
   */
  public Session getSession() {
    return session;
  }

  /*
   * Invalidates this session token and clears its domain token cache.
   */
  public void invalidate() {
    this.session = null;
    this.tokens.clear();
    this.tokens = null;
  }

  /**
   * Adds a domain token to this session token cache.
   * @param token the domain token to add to this session token cache.
   * @exception NullPointerException if <code>token</code> is <code>null</code>.
   * @see SessionToken#getDomainToken(String)
   */
  public void addDomainToken(DomainToken token) {
    tokens.put(token.getDomain().getId(), token);
  }

  /**
   * Gets the domain token with the specified domain identifier. If no domain token exists as a result of a previous call to addDomainToken,
   * <code>null</code> is returned.
   * 
   * @param domainId the identifier of the domain associated with the domain token to get.
   * @return the domain token with the specified domain identifier.
   * @see com.ralnoro.ibiomatics.ofs.core.context.SessionToken#addDomainToken
   */
  public DomainToken getDomainToken(String domainId) {
    Object o = tokens.get(domainId);
    if (o != null)
      return (DomainToken)o;
    else
      return null;
  }

  /**
   * Returns an <code>Iterator</code> over all the domain tokens in this session token.
   * @return <code>Iterator</code> over all the domain tokens in this session token.
   */
  public Iterator getDomainTokens() {
    return tokens.values().iterator();
  }

  /**
   * Validates that this session token and its session are in a valid internal state.
   * @exception IllegalStateException if this session token is not in a valid internal state.
   */
  public void validate() throws IllegalStateException {
    if (session == null)
      throw new IllegalStateException("Session object is null");
    session.validate();
    if (tokens == null)
      throw new IllegalStateException("Token cache is null");
  }

}
