/*
 * Holds a service's configuration: its id, domain, required roles and a map of named init
 * parameters, each stored by a setter and returned unchanged by its getter.
 */
package com.ralnoro.ibiomatics.ofs.core.service;

import com.ralnoro.ibiomatics.ofs.core.context.Domain;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig;

import java.util.HashMap;

public class ServiceConfigImpl implements ServiceConfig {

   private HashMap initParams = new HashMap();
   private Domain domain = null;
   private String id = null;
   private java.util.List roles = null;
   
   public ServiceConfigImpl() {
   }
   
   public java.util.Iterator getInitParamNames() {
   
      return initParams.keySet().iterator();
   
   }
   
   public String getInitParam(String parmName) {
   
      // Casts the stored value, so a non-String value throws ClassCastException; an unknown name
      // gives null.
      return (String) initParams.get(parmName);
   
   }
   
   public Domain getDomain() {
      
      return domain;
            
   }
   
   public void setDomain(Domain domain) {
      
      this.domain = domain;
            
   }

   public String getServiceId() {
      
      return id;
      
   }
   
   public void setServiceId(String id) {
      
      this.id = id;
      
   }

   public void setInitParams(HashMap initParams) {
       // Keeps the caller's map itself, so later changes to that map show through both readers.
       this.initParams = initParams;
   }

    public java.util.List getRequiredRoles() {
        
        return roles;
        
    }
    public void setRequiredRoles(java.util.List roles) {
    
        this.roles = roles;
    
    }
}
