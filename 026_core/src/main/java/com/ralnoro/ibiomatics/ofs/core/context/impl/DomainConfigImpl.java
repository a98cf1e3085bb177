package com.ralnoro.ibiomatics.ofs.core.context.impl;

import com.ralnoro.ibiomatics.ofs.core.context.DomainConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reference implementation of the <code>DomainConfig</code> interface.
 *
 * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig
 */
public class DomainConfigImpl implements DomainConfig {

  ////////////////////////////////////////////////////////////
  //
  // Instance variables.
  //
  ////////////////////////////////////////////////////////////

  /**
   * Initialization parameters.
   */
  private Map initParams;

  /**
   * Unique identifier.
   */
  private String id;

  /**
   * Display name.
   */
  private String displayName;

  /**
   * Domain listeners.
   */
  private List listeners;

  /**
   * Services.
   */
  private List services;

  /**
   * Names of the roles required for access to this domain.
   */
  private List roles;

  ////////////////////////////////////////////////////////////

  /**
   * Constructor for <code>{@link DomainConfig}</code>.
   */
  public DomainConfigImpl() {
    super();
    initParams = new HashMap();
    id = null;
    displayName = null;
    listeners = null;
    services = null;
    roles = null;
  }

  ////////////////////////////////////////////////////////////
  //
  // <code>DomainConfig</code> implementation.
  //
  ////////////////////////////////////////////////////////////

  /**
   * Answers an iterator across the names of the initialization parameters.
   * @return an iterator across the names of the initialization parameters.
   * @see DomainConfig#getInitParamNames()
   */
  public Iterator getInitParamNames() {
    return initParams.keySet().iterator();
  }

  /**
   * Gets the initialization parameter with the name paramName. Answers null if no parameter exists with this name.
   * @param parmName the name of the initialization parameter to return the value for.
   * @return the initialization parameter for the name if it exists; <code>null</code> if no parameter exists with
   * the given name.
   * @see DomainConfig#getInitParamNames()
   */
  public String getInitParam(String parmName) {
    return (String)initParams.get(parmName);
  }

  /**
   * Answers the unique identifier for this domain.
   * @return the unique identifier for this domain.
   * @see DomainConfig#setId(String)
   */
  public String getId() {
    return id;
  }

  /**
   * Specifies the unique identifier for this domain.
   * @param id the unique identifier for this domain.
   * @see DomainConfig#getId()
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Answers the display name for this domain.
   * @return the display name for this domain.
   * @see DomainConfig#setDisplayName(String)
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Specifies the display name for this domain.
   * @param name the display name for this domain.
   * @see DomainConfig#getDisplayName()
   */
  public void setDisplayName(String name) {
    this.displayName = name;
  }

  /*
   * Set the initParams variable for this class
   * @param initParams the Map to use as the set of
   * initialization parameters for this domain
   */
  public void setInitParams(Map initParams) {
	this.initParams = initParams;
  }

  /**
   * Answers the list of {@link DomainListener DomainListener} names associated with this domain.
   * @return the list of {@link DomainListener DomainListener} names associated with this domain.
   * @see DomainConfig#setListeners(List)
   */
  public List getListeners() {
    return listeners;
  }

  /**
   * Specifies the list of {@link DomainListener DomainListener} class names associated with this domain.
   * @param listeners the list of {@link DomainListener DomainListener} names associated with this domain.
   * @see DomainConfig#getListeners()
   */
  public void setListeners(List listeners) {
    this.listeners = listeners;
  }

  /**
   * Answers the list of {@link Service service} objects that this domain wraps.
   * @return the list of {@link Service service} objects that this domain wraps.
   * @see DomainConfig#setServices(List)
   */
  public List getServices() {
    return services;
  }

  /**
   * Sets the list of {@link Service service} objects that this domain wraps.
   * @param services the list of {@link Service service} objects that this domain wraps.
   * @see DomainConfig#getServices()
   */
  public void setServices(List services) {
    this.services = services;
  }

  /**
   * Answers a <code>List</code> of <code>String</code> values that name the roles
   * required for access to this domain.
   * @return  a <code>List</code> of <code>String</code> values that name the roles
   * required for access to this domain.
   * @see DomainConfig#setRequiredRoles(List)
   */
  public List getRequiredRoles() {
    return roles;
  }

  /**
   * Sets the list of string values that name the required roles for access to this domain.
   * @param roles a <code>List</code> of <code>String</code> values that name the roles
   * required for access to this domain.
   * @see DomainConfig#getRequiredRoles()
   */
  public void setRequiredRoles(List roles) {
    this.roles = roles;
  }

}
