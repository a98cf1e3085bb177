package com.ralnoro.ibiomatics.framework.server.remote;

import com.ralnoro.ibiomatics.framework.remote.Remotable;
import com.ralnoro.ibiomatics.framework.remote.Token;
import com.ralnoro.ibiomatics.framework.server.ResourceSupervisorInterface;
import com.ralnoro.ibiomatics.utils.PropertyUtils;

import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract proxy class that all server proxies need to extend directly or indirectly.
 */
public abstract class ServerProxy implements ServerProxyListener {

  static private Log log = LogFactory.getLog(ServerProxy.class.getName());

  private Token token = null;
  private List listeners = new ArrayList();
  private ServerObjectTable objectTable = null;

  private Properties initParms = null;

  private String serverURL = null;
  private String username = null;
  private String connectionClass = null;
  private String connectionID = null;

  private ServerProxy master = null;

  private ResourceSupervisorInterface servFact = null;

  /**
   * Initialize the proxy using the provided client parameters.
   * @param objectTable The object table to use to register this proxy in for the objectID.
   * @param clientParms The parameters to use when calling the ResourceSupervisor.
   */
  public void init(ServerObjectTable objectTable, Map clientParms) throws Exception {
    this.objectTable = objectTable;
    initParms = PropertyUtils.getProperties("sdd-framework");

    if (null == initParms) {
      log.error("Could not find the sdd-framework.properties file.  The http proxy will not be configured correctly.");
    }

    username = (String) clientParms.get("username");
    connectionClass = (String) clientParms.get("connectionClass");
    connectionID = (String) clientParms.get("connectionID");

    if(username==null || connectionClass==null || connectionID==null) {
      throw new Exception("Not all client params were defined.  Need username, connectionClass, and connectionID.");
    }

    if (useResourceSupervisor() == true) {
      if (null != initParms) {
        serverURL = initParms.getProperty("resourcesupervisor.server.url");
      } else { // Use defaults.
        log.warn("Using defaults for the resource supervisor lookup propoerties!");
        serverURL = "//localhost:3741/ResourceSupervisor";
      }

      if (serverURL == null) {
        throw new Exception("Not all params were defined.\nNeed serverURL.");
      }

      log.debug("Attempting to connect to: " + serverURL + "...");

      servFact = (ResourceSupervisorInterface) Naming.lookup(serverURL);
    }

    log.debug("Attempting to construct " + connectionClass + "...");
    Remotable obj = null;
    if (servFact != null) {
      obj = (Remotable) servFact.createApplication(username, connectionClass, connectionID);
      setTarget(obj);
    } else {
      Class targetClass = Class.forName(connectionClass, false, ServerProxy.class.getClassLoader());
      if (!Remotable.class.isAssignableFrom(targetClass)) {
        throw new Exception("The connectionClass " + connectionClass + " does not implement " + Remotable.class.getName() + ".");
      }
      obj = (Remotable) targetClass.newInstance();
      setTarget(obj);
    }

    token = this.objectTable.register(this);
    token.setRemotedInterface(getTarget().getRemotedInterface());

    ServerProxyListener listener = null;
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      listener = (ServerProxyListener) iter.next();
      listener.proxyRegistered(new ServerProxyEvent(this));
    }
  }

  /**
   * Initialize the proxy assuming that the passed target object has already been created.
   * @param objectTable The table to register this object in.
   * @param target The target object for the proxy.
   * @throws Exception If there is a problem during initialization.
   */
  public void init(ServerObjectTable objectTable, Remotable target) throws Exception {
    setTarget(target);
    this.objectTable = objectTable;
    this.initParms = PropertyUtils.getProperties("sdd-framework");

    this.token = this.objectTable.register(this);
    this.token.setRemotedInterface(getTarget().getRemotedInterface());

    ServerProxyListener listener = null;
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      listener = (ServerProxyListener) iter.next();
      listener.proxyRegistered(new ServerProxyEvent(this));
    }
  }

  /**
   * Used to link this proxy to a proxy which is responsible for creating it and management it.
   * @param master The proxy responsible for managing this proxy.
   */
  public void setMaster(ServerProxy master) {
    if (null != this.master) {
      this.master.removeListener(this);
    }
    this.master = master;
    this.master.addListener(this);
  }

  /**
   * Gets the master proxy responsible for creating and managing this proxy.
   * @return The master proxy responsible for managing this proxy.
   */
  public ServerProxy getMaster() {
    return master;
  }

  /**
   * The derived class implements the following method to invoke
   * the proper method on the delegate object in response to the Client's request.
   * @param args The arguments to be passed as a method to invoke on the target.
   * @return object Associated with the method.
   */
  public abstract java.lang.Object invoke(java.lang.Object[] args) throws Exception;

  /**
   * The derived class implements the following method to set
   * the delegate object to which requests are forwarded.
   * @param target The target object for this wrapper.
   */
  protected abstract void setTarget(com.ralnoro.ibiomatics.framework.remote.Remotable target);

  /**
   * The derived class implements the following method to get
   * the delegate object to which requests are forwarded.
   * @return The target object for this wrapper.
   */
  protected abstract com.ralnoro.ibiomatics.framework.remote.Remotable getTarget();

  /**
   * Called when the proxy needs to be destoyed.  The default implementation
   * will kill the proxy and clean up the resource supervisor.  This may need
   * to be overridden by proxies which wrap management objects.
   * @throws Exception if there is a problem while destroying.
   */
  public void destroy() throws Exception {
    ServerProxyListener listener = null;
    for (Iterator iter = listeners.iterator(); iter.hasNext();) {
      listener = (ServerProxyListener) iter.next();
      listener.proxyDeregistered(new ServerProxyEvent(this));
    }
    if (servFact != null) {
      servFact.removeApplication(username, connectionClass, connectionID);
    }
    objectTable.deregister(token);
  }

  /**
   * Gets the object table.
   * @return The object table.
   */
  protected ServerObjectTable getObjectTable() {
    return objectTable;
  }

  /**
   * Gets the token for the proxy.
   * @return The token.
   */
  public Token getToken() {
    return token;
  }

  /**
   * Called by other proxies to indicate that the proxy being listened to has
   * been destroyed.
   * @param spe The event indicating that resources should be cleaned up.
   */
  public void proxyDeregistered(ServerProxyEvent spe) {
    try {
      destroy();
    } catch (Exception e) {
      log.error("Destroying.", e);
    }
  }

  /**
   * Called to indicate that a proxy has been registered.
   * This is needed in this class to implement the ServerProxyListener interface.
   * @param spe The proxy registered event.
   */
  public void proxyRegistered(ServerProxyEvent spe) {
    // This does nothing.
  }

  /**
   * Adds another proxy to the list of listeners.
   * @param listener The ServerProxyListener to be added.
   */
  public void addListener(ServerProxyListener listener) {
    listeners.add(listener);
  }

  /**
   * Removes another proxy from the list of listeners.
   * @param listener The ServerProxyListener to be removed.
   */
  public void removeListener(ServerProxyListener listener) {
    listeners.remove(listener);
  }

  protected abstract boolean useResourceSupervisor();

  protected Map getInitParms() {
    return initParms;
  }
}
