package com.ralnoro.ibiomatics.ofs.core.context.impl;

import com.ralnoro.ibiomatics.ofs.core.service.ServiceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A <code>DomainBean</code> is a JavaBean representation of a RAPI domain.
 * It stores the configuration information for a single domain.
 */
public class DomainBean {

  ////////////////////////////////////////////////////////////
  //
  // Instance variables
  //
  ////////////////////////////////////////////////////////////

  /**
   * The domain identifier.
   */
  private String id;

  /**
   * The user friendly name given to this domain
   */
  private String label;

  
  /**
   * The fully qualified name of the domain implementation class.
   * Defaults to the name of {@link DomainImpl DomainImpl}.
   */
  private String classname;

  /**
   * The initialization parameters for this domain.
   */
  private Map initParams;

  /**
   * List of {@link com.ralnoro.ibiomatics.ofs.core.service.ServiceBean ServiceBean} objects
   * that this domain wraps.
   */
  private List services;

  /**
   * The names of the roles required for access to this domain.
   */
  private List roles;


  ////////////////////////////////////////////////////////////

  /**
   * Constructor for a DomainBean.
   * 
   * Create with an empty set of init params, services, and required roles
   */
  public DomainBean() {
    super();
    this.classname = classForName("com.ralnoro.ibiomatics.ofs.core.context.impl.DomainImpl").getName();
    initParams = new HashMap();
    services = new ArrayList();
    roles = new ArrayList();
  }
  
  /**
   * Answer the domain identifier for this domain.
   * @return the domain identifier.
   */
  public String getId() {
    return this.id;
  }
  /**
   * Sets the domain identitier for this domain.
   * @param id the domain identifier for this domain.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Answer the name of the java class implementation for this domain.
   * @return the fully qualified name of the java class implementation for this domain object.
   */
  public String getClassname() {
    return this.classname;
  }

  /**
   * Sets the name of the java class implementation for this domain.
   * @param classname the fully qualified name of java implementation for this domain object.
   */
  public void setClassname(String classname) {
    this.classname = classname;
  }

  /**
   * Adds an init parameter to the parameters of this domain.
   * @param name the parameter name.
   * @param value the parameter value.
   */
  public void addInitParam(String name, String value) {
    initParams.put(name, value);
  }

  /**
   * Answers the initialization parameters for this domain.
   * @return a <code>Map</code> of String parameter name to String parameter values for the initialization of this domain.
   */
  public Map getInitParams() {
    return initParams;
  }
  
  /**
   * Associates a ServiceBean with this DomainBean
   * @param bean the ServiceBean to associate with this DomainBean
   * @throws Exception if an initialization problem is encountered
   */
  public void addService(ServiceBean bean) throws Exception {
    services.add(bean);
  }
  
  /**
   * Answers the list of services attached to this DomainBean
   * @return the list of services attached to this DomainBean
   */
  public List getServices() {
    return services;
  }
  
  /**
   * Adds a required role to the set of required roles for this domain.
   * @param role the name of the required role
   */
  public void addRole(String role) {
    roles.add(role);
  }
  
  /**
   * Returns the list of all required roles for this domain.
   * @return the list of all required roles for this domain.
   */
  public List getRoles() {
    return roles;
  }

  /**
   * Get the label for this domain
   * @return a user friendly name of this domain
   */
  public String getLabel() {
    return this.label;
  }

  /**
   * Sets the label to use for this domain
   * @param label a user friendly name of this domain
   */
  public void setLabel(String label) {
    this.label = label;
  }
  
  static Class classForName(String className) {
  	try {
		  return Class.forName(className);
		} catch (ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
  }

}
