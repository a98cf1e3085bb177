package com.ralnoro.ibiomatics.ofs.core.context.impl;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;
import com.ralnoro.ibiomatics.ofs.core.context.Session;

import java.io.Serializable;
import java.security.Principal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of a <code>Session</code> for RAPI.
 * 
 * <p>
 * Most methods call a private &quot;accessed&quot; method as their first action, which updates the last accessed time of this session.
 * </p>
 * 
 * @see com.ralnoro.ibiomatics.ofs.core.context.Session
 */
public class SessionImpl implements Session, Serializable {

  ////////////////////////////////////////////////////////////
  //
  // Instance variables
  //
  ////////////////////////////////////////////////////////////

	private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
	
  /**
   * The principal associated with this session.
   */
  private Principal principal = null;

  /**
   * Additional session parameters.
   */
  private Map parameters = new HashMap();

  /**
   * The time this session was created.
   */
  private long creationTime = System.currentTimeMillis();

  /**
   * The time this session was last accessed.
   */
  private long lastAccessedTime = creationTime;

  /**
   * The identifier for this session.
   */
  private String id = null;

  ////////////////////////////////////////////////////////////

  /**
   * Updates the &quot;accessed&quot; timestamp for this <code>Session</code>.
   */
  private void accessed() {
    lastAccessedTime = System.currentTimeMillis();
  }

  /**
   * This is the only way to create a session instance.
   * 
   * @param id the id for this session.
   * @param principal the principal associated with this session.
   */
  public SessionImpl(String id, Principal principal) {
    this.id = id;
    this.principal = principal;
  }

  ////////////////////////////////////////////////////////////
  //
  // <code>Session</code> implementation
  //
  ////////////////////////////////////////////////////////////

  /**
   * Answers the principal associated with this session.
   * @return the principal associated with this session.
   */
  public Principal getPrincipal() {
    accessed();
    return principal;
  }

  /**
   * Gets the value associated with <code>name</code>.
   * 
   * @param name the name of the attribute to return the value for.
   * @return the value associated with <code>name</code> or null, if no attribute is associated with name.
   * @see Session#setAttribute(String, Object)
   */
  public Object getAttribute(String name) {
    accessed();
    if (name == null)
      return null;
    return parameters.get(name);
  }

  /**
   * Gets an iterator across the names of all the parameters in this session.
   * 
   * @return an iterator across the names of all the parameters in this session.
   */
  public Iterator getAttributeNames() {
    accessed();
    return parameters.keySet().iterator();
  }

  /**
   * Removes a parameter with the attribute name and value held in this session.
   * 
   * @param name the name of the parameter to remove.
   * @see Session#setAttribute(String, Object)
   */
  public void removeAttribute(String name) {
    accessed();
    if (name == null)
      return;
    parameters.remove(name);
  }

  /**
   * Binds a parameter with the given attribute value and name held in this session.
   * If a parameter with the given name and value already exists in this session,
   * the name is rebound in the session. If the value is null, any bindings for the
   * name are removed.
   * 
   * @param name the name of the parameter to bind.
   * @param value the value to associate with the parameter.
   * @see Session#getAttribute(String)
   */
  public void setAttribute(String name, Object value) {
    accessed();
    if (name == null)
      return;
    if (value == null) {
      parameters.remove(name);
    } else {
      parameters.put(name, value);
    }
  }

  /**
   * Answers the time when this session was created.
   * @return the time when this session was created.
   */
  public long getCreationTime() {
    accessed();
    return creationTime;
  }

  /**
   * Answers the unique identifier for this session.
   * @return the unique identifier for this session.
   */
  public String getId() {
    accessed();
    return id;
  }

  /**
   * Answers the time when this session was last accessed.
   * @return the last accessed time.
   */
  public long getLastAccessedTime() {
    return lastAccessedTime;
  }

  ////////////////////////////////////////////////////////////
  //
  // <code>InternalResource</code> implementation
  //
  ////////////////////////////////////////////////////////////

  /**
   * Invalidates this session.
   */
  public void invalidate() {
    parameters.clear();
    parameters = null;
    principal = null;
    id = null;
  }

  /**
   * Validates that <code>Session</code> object is in a valid internal state.
   * @exception IllegalStateException if <code>Session</code> is not in a valid internal state.
   * @see com.ralnoro.ibiomatics.ofs.core.context.SessionToken#validate()
   */
  public void validate() throws IllegalStateException {
    if (principal == null)
       throw new IllegalStateException("Principal object is null");
    if (parameters == null)
       throw new IllegalStateException("Parameters object is null");
    if (id == null)
       throw new IllegalStateException("Session identifier is null");

   }
}
