/*
 * Abstract base for services that keeps the ServiceConfig passed to init and forwards every
 * ServiceConfig query to it, including the query for the owning Domain, in the same way DomainBase
 * does. init must run first; before that the field is null and every forwarding getter throws
 * NullPointerException.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import java.util.Iterator;
import java.util.List;

public abstract class ServiceBase implements Service, ServiceConfig {

  private ServiceConfig config = null;

  public ServiceBase() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.Service#init(com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig)
   */
  public void init(ServiceConfig config) throws ServiceException {
    // Kept by reference; ServiceManager passes a config that already holds the id, roles, init
    // parameters and owning domain.
    this.config = config;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.Service#getServiceConfig()
   */
  public ServiceConfig getServiceConfig() {
    return config;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig#getInitParamNames()
   */
  public Iterator getInitParamNames() {
    return config.getInitParamNames();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig#getInitParam(java.lang.String)
   */
  public String getInitParam(String parmName) {
    return config.getInitParam(parmName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig#getDomain()
   */
  public Domain getDomain() {
    // Returns the domain that ServiceManager.addService set on the config, which is the domain
    // that manager was built for.
    return config.getDomain();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig#getServiceId()
   */
  public String getServiceId() {
    return config.getServiceId();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig#getRequiredRoles()
   */
  public List getRequiredRoles() {
    return config.getRequiredRoles();
  }

}
