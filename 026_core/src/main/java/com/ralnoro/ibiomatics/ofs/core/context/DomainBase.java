/*
 * Abstract base for domains that keeps the DomainConfig passed to init and answers every
 * DomainConfig query by forwarding it to that stored object, so a subclass serves as both a Domain
 * and its own configuration view. init must run before any forwarding getter; until then the field
 * is null and each getter throws NullPointerException.
 */
package com.ralnoro.ibiomatics.ofs.core.context;

import java.util.Iterator;
import java.util.List;

public abstract class DomainBase implements Domain, DomainConfig {

  /**
   * Set only by init; null until then, and replaced outright if init is called again.
   */
  private DomainConfig config = null;

  public DomainBase() {
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.Domain#init(com.ralnoro.ibiomatics.ofs.core.context.DomainConfig)
   */
  public void init(DomainConfig config) throws InitializationException {
    // Stored by reference without any check, so passing null leaves the object in its pre-init
    // state.
    this.config = config;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.Domain#getDomainConfig()
   */
  public DomainConfig getDomainConfig() {
    return config;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getInitParamNames()
   */
  public Iterator getInitParamNames() {
    // Each getter from here down returns whatever the stored config returns; nothing is cached in
    // this class.
    return config.getInitParamNames();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getInitParam(java.lang.String)
   */
  public String getInitParam(String parmName) {
    return config.getInitParam(parmName);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getId()
   */
  public String getId() {
    return config.getId();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getDisplayName()
   */
  public String getDisplayName() {
    return config.getDisplayName();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getListeners()
   */
  public List getListeners() {
    return config.getListeners();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getServices()
   */
  public List getServices() {
    return config.getServices();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ralnoro.ibiomatics.ofs.core.context.DomainConfig#getRequiredRoles()
   */
  public List getRequiredRoles() {
    return config.getRequiredRoles();
  }

}
