package com.ralnoro.ibiomatics.ofs.core.context;

import java.util.Iterator;
import java.util.List;

public interface DomainConfig {

  /**
   * Returns an "Iterator" containing the initialization parameter names for this domain.
   * 
   * @return an "Iterator" containing the initialization parameter names for this domain.
   */
  public Iterator getInitParamNames();

  /**
   * Returns the initialization parameter value, based on the parameters name.
   * 
   * @param parmName the initialization parameter name.
   * @return the initialization parameter value.
   */
  public String getInitParam(String parmName);

  /**
   * Returns the identifier to this domain, this identifier should be unique to this domain.
   * 
   * @return the identifier to this domain.
   */
  public String getId();

  /**
   * Returns a display name for this domain.
   * 
   * @return a display name for this domain.
   */
  public String getDisplayName();

  /**
   * Returns a <code>List</code> of the listener class names for this domain.
   * 
   * @return a <code>List</code> of the listener class names for this domain.
   */
  public List getListeners();

  /**
   * Returns a <code>List</code> of the service identifiers supported by this domain.
   * 
   * @return a <code>List</code> of the service identifiers supported by this domain.
   */
  public List getServices();

  /**
   * Returns a <code>List</code> of the roles required to access this domain.
   * 
   * @return a <code>List</code> of the roles required to access this domain.
   */
  public List getRequiredRoles();
}
