package com.ralnoro.ibiomatics.framework.client.remote;

import com.ralnoro.ibiomatics.framework.remote.Token;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Skeleton ClientProxy class. Invocations of a Client proxy result in an over
 * the net invocation of a Server side object/function.
 */
abstract public class ClientProxy {
  
  private static final String CLASS_NAME = ClientProxy.class.getName();

  private static final Log logger = LogFactory.getLog(CLASS_NAME);

  private Token token;
  
  private ServletApplicationHelper servletApplicationHelper;

  protected ClientProxy() {
  }

  protected void init(Token token, ServletApplicationHelper servletApplicationHelper)  throws Exception {
    this.servletApplicationHelper = servletApplicationHelper;
    this.token = token;
  }
  
  public abstract void init(Token token, ServletApplicationHelper servletApplicationHelper, LinkedHashMap arguments)  throws Exception;
  
  public void destroy() throws Exception {
    remove();
  }
  
  protected Token getToken() {
    return token;
  }
  
  /**
   * 
   * create over the net an object instance 
   * @param classname -- the classname of the ServerSide object to instantiate
   * @param args - a Serializable LinkedHashMap of data specific to the instance 
   */
  protected void create (String classname, LinkedHashMap args) throws Exception  {
    if ( null != this.token ) {
      throw new IllegalStateException("ClientProxy already populated: " + token);
    }
    
     // Prepare the specific request data
    Serializable[] objs = new Serializable[1];
    objs[0] = args;

    // operation code 0: create
    Object retObj = servletApplicationHelper.postObjects(0, classname, objs, "?create=" + classname );
    
    // A failure on the server comes back as a Throwable
    if (retObj instanceof Throwable) {
      ((Throwable) retObj).printStackTrace();
      throw new Exception("Exception received from server", (Throwable) retObj);
    }
    
    this.token = (Token) retObj;
    
    //register the client proxy
    RemoteProxyTable.getRemoteProxyTable().register(this);
  }
  
  /**
   * 
   * create over the net an object instance
   * @param classname -- the classname of the ServerSide object to instantiate 
   */
  protected void create (String classname) throws Exception {
    create(classname, new LinkedHashMap());
  }

  protected Object invoke(Serializable[] objs, String invocationInformation) throws Exception {

    if (null == this.token ) {
      throw new IllegalStateException("No token set for this ClientProxy");
    }
    
    // operation code 1: invoke
    Object serial = servletApplicationHelper.postObjects(1, this.token, objs, "?invoke=" + invocationInformation);
    
    // A failure on the server comes back as a Throwable
    if (serial instanceof Throwable) {
      logger.warn("Server throwing exception via the AppPlumbing:", (Throwable) serial);
      throw new Exception ("Exception received from server", (Throwable) serial);
    }
    return serial;
  }

  protected void remove () throws Exception {
    if (null == this.token ) {
      throw new IllegalStateException("No token set for this ClientProxy");
    }
    
    // operation code 2: remove
    Object retObj = servletApplicationHelper.postObjects(2, this.token, null, "?remove=" + token.getRemotedInterface() );

    // A failure on the server comes back as a Throwable
    if (retObj instanceof Throwable) {
      ((Throwable) retObj).printStackTrace();
      throw new Exception("Exception received from server", (Throwable) retObj);
    }

  }
  
  protected ServletApplicationHelper getServletApplicationHelper() {
    return this.servletApplicationHelper;
  }
}
