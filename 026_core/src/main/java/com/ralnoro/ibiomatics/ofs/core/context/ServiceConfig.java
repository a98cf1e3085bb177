package com.ralnoro.ibiomatics.ofs.core.context;

import java.util.Iterator;
import java.util.List;

public interface ServiceConfig {

  /**
   * Returns an "Iterator" containing the initialization parameter names for this service.
   * 
   * @return an "Iterator" containing the initialization parameter names for this service.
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
   * Returns the domain that this service belongs to.
   * 
   * @return the domain that this service belongs to.
   */
  public Domain getDomain();

  /**
   * Returns the identifier to this service, this identifier should be unique to this domain.
   * 
   * @return the identifier to this service.
   */
  public String getServiceId();

  /**
   * Returns a <code>List</code> of the roles required to access this service.
   * 
   * @return a <code>List</code> of the roles required to access this service.
   */
  public List getRequiredRoles();
}
