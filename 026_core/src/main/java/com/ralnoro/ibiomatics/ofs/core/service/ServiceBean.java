package com.ralnoro.ibiomatics.ofs.core.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describes a service of a domain: its class, its id, its init parameters
 * and the roles it requires.
 */
public class ServiceBean {

  private String id;

  private String classname;

  private HashMap initParams = new HashMap();

  private List roles = new ArrayList();

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getClassname() {
    return classname;
  }

  public void setClassname(String classname) {
    this.classname = classname;
  }

  public void addInitParam(String name, String value) {
    initParams.put(name, value);
  }

  public HashMap getInitParams() {
    return initParams;
  }

  public List getRoles() {
    return roles;
  }
}
