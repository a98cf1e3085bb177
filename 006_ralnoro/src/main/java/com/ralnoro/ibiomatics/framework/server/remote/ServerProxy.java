/*
 * Ties a server-side proxy to a Remotable target and registers it in a ServerObjectTable, which
 * hands back the Token for the proxy. Registered listeners are told when the proxy is registered
 * and when it is deregistered. A proxy that has a master listens to that master and destroys
 * itself when the master goes away. One of the init overloads must run before destroy, because
 * destroy needs the object table and the token. Subclasses hold the target, carry out invoke, and
 * choose whether targets come from the resource supervisor.
 */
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

public abstract class ServerProxy implements ServerProxyListener {

  private static Log log = LogFactory.getLog(ServerProxy.class.getName());
  private Token token = null;
  private List listeners = new ArrayList();
  private ServerObjectTable objectTable = null;
  private Properties initParms = null;
  private String serverURL = null;
  private String username = null;
  private String connectionClass = null;
  private String connectionID = null;
  private ServerProxy master  = null;
  private ResourceSupervisorInterface servFact = null;

  /**
   * Requires username, connectionClass and connectionID in clientParms and throws if any one is
   * missing. When the resource supervisor is used, the target is created remotely under that
   * triple. Otherwise connectionClass is loaded by name and built through its no-argument
   * constructor.
   */
  public void init(ServerObjectTable objectTable, Map clientParms) throws
          Exception {

    this.objectTable = objectTable;
    initParms = PropertyUtils.getProperties("sdd-framework");

    if (null == initParms) {
      log.error(
              "Could not find the sdd-framework.properties file.  The http proxy will not be configured correctly.");
    }

    username = (String) clientParms.get("username");
    connectionClass = (String) clientParms.get("connectionClass");
    connectionID = (String) clientParms.get("connectionID");

    if (username == null || connectionClass == null || connectionID == null) {
      throw new Exception(
              "Not all client params were defined.  Need username, connectionClass, and connectionID.");
    }
    
    // If the properties file is missing, a localhost default URL is used. If the file is present
    // but has no resourcesupervisor.server.url key, serverURL stays null and init throws.
    if(useResourceSupervisor()) {
      if (null != initParms) {
        serverURL = initParms.getProperty("resourcesupervisor.server.url");
      } else {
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
    // servFact is set only by the lookup above, so this branch follows useResourceSupervisor.
    if(servFact != null) {
    	setTarget((Remotable)servFact.createApplication(username, connectionClass, connectionID));
    }
    else {
    	Remotable obj = (Remotable)Class.forName(connectionClass).newInstance();
    	setTarget(obj);
    }
    // Registration runs after setTarget because the token's remoted interface is read from
    // getTarget().
    token = objectTable.register(this);
    token.setRemotedInterface(getTarget().getRemotedInterface());

    // Listeners are called only after the token is set, so they can already call getToken.
    Iterator iter = listeners.iterator();
    ServerProxyListener listener = null;

    while (iter.hasNext()) {
      listener = (ServerProxyListener) iter.next();
      listener.proxyRegistered(new ServerProxyEvent(this));
    }
  }

  /**
   * Takes a target that has already been built, so no client parameters are checked and no
   * supervisor is contacted.
   */
  public void init(ServerObjectTable objectTable, Remotable target) throws
          Exception {
    setTarget(target);
    this.objectTable = objectTable;

    initParms = PropertyUtils.getProperties("sdd-framework");

    token = objectTable.register(this);
    token.setRemotedInterface(getTarget().getRemotedInterface());

    Iterator iter = listeners.iterator();
    ServerProxyListener listener = null;

    while (iter.hasNext()) {
      listener = (ServerProxyListener) iter.next();
      listener.proxyRegistered(new ServerProxyEvent(this));
    }
  }

  /**
   * Stops listening to the old master before subscribing to the new one. Passing null throws a
   * NullPointerException at addListener.
   */
  public void setMaster(ServerProxy master) {
    if (null != this.master) {
      this.master.removeListener(this);
    }
    this.master = master;
    this.master.addListener(this);
  }

  public ServerProxy getMaster() {
    return this.master;
  }

  /**
   * Listeners are told first, so dependent proxies tear down while this proxy is still registered.
   * After that, the supervisor application is released under the same triple and the token is
   * deregistered.
   */
  public void destroy() throws Exception {
    Iterator iter = listeners.iterator();
    ServerProxyListener listener = null;

    while (iter.hasNext()) {
      listener = (ServerProxyListener) iter.next();
      listener.proxyDeregistered(new ServerProxyEvent(this));
    }

    if (servFact != null) {
      servFact.removeApplication(username, connectionClass, connectionID);
    }
    
    objectTable.deregister(token);
  }
  
  protected ServerObjectTable getObjectTable() {
    return objectTable;
  }

  public Token getToken() {
    return token;
  }

  /**
   * Runs when the master is deregistered. Errors are logged rather than thrown, so the master's
   * loop over its other listeners keeps going.
   */
  public void proxyDeregistered(ServerProxyEvent spe) {
    try {
      destroy();
    } catch (Exception e) {
      log.error("Destroying.", e);
    }
  }

  public void proxyRegistered(ServerProxyEvent spe) {
  }


  public void addListener(ServerProxyListener listener) {
    listeners.add(listener);  
  }

  public void removeListener(ServerProxyListener listener) {
    listeners.remove(listener);  
  }

  public abstract Object invoke(Object[] params) throws Exception;

  protected abstract void setTarget(Remotable target);

  protected abstract Remotable getTarget();

  /**
   * Decides whether the client-parameter init looks up the resource supervisor over RMI.
   */
  protected abstract boolean useResourceSupervisor();

  /**
   * Get the initParms.
   * @return initParms as Map.
   */
  protected Map getInitParms() {
  	return initParms;
  }
}
