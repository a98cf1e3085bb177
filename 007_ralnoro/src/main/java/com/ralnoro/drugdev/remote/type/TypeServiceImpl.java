/*
 * Caches remote type descriptions fetched from a server object obtained through the session,
 * wrapping each in TypeImpl. getType fetches a single type by name only on a cache miss, while
 * getTypes fetches all types once and merges them with any already cached. Both check the session
 * first and turn any server failure into a RemoteException. init must run before either, since it
 * sets server.
 */
package com.ralnoro.drugdev.remote.type;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.ServiceBase;
import com.ralnoro.drugdev.remote.client.SessionBase;
import com.ralnoro.drugdev.remote.server.type.ServerType;
import com.ralnoro.drugdev.remote.server.type.TypeServer;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeServiceImpl extends ServiceBase implements TypeService {
  private static Log log = LogFactory.getLog(TypeServiceImpl.class.getName());

  private static final String TYPE_SERVER_CLASSNAME = "com.ralnoro.drugdev.remote.server.type.TypeServer";
  private TypeServer server = null;
  /**
   * Keyed by each type's reported name for lookup, while typeList keeps fetch order for the list
   * that getTypes returns.
   */
  private Map typeMap = new HashMap();
  private List typeList = new ArrayList();
  /**
   * Set only after a full fetch succeeds, so a failed fetch is tried again on the next call.
   */
  private boolean typesAlreadyGotten = false;


  protected void init(SessionBase session) {
    super.init(session);
    server = (TypeServer)getSession().getServerObject(TYPE_SERVER_CLASSNAME);
  }


  public RemoteType getType(String name) throws RemoteException, InvalidSessionException {
    checkSession();
    RemoteType ret;
    synchronized(this) {
      ret = (RemoteType)typeMap.get(name);
    }
    if (ret == null) {
      synchronized(this) {
        try {
          ret = new TypeImpl(server.getServerType(name));
        }
        catch(Exception e) {
          log.error("Getting type: " + name, e);
          throw new RemoteException("Getting type: " + name + " - " + e.getMessage());
        }

        typeMap.put(ret.getName(), ret);
        typeList.add(ret);
      }
    }
    return ret;
  }


  public List getTypes() throws RemoteException, InvalidSessionException {
    checkSession();
    if (!typesAlreadyGotten) {
      synchronized(this) {
        ServerType[] serverTypes = null;
        try {
          serverTypes = server.getServerTypes();
        }
        catch(Exception e) {
          log.error("Getting types", e);
          throw new RemoteException("Getting types - " + e.getMessage());
        }

        for(int i = 0; i < serverTypes.length; i++) {
          Type type = new TypeImpl(serverTypes[i]);
          // Skips types already cached by earlier getType calls, so a type is not listed twice and
          // keeps its existing instance.
          if (!typeMap.containsKey(type.getName())) {
            typeList.add(type);
            typeMap.put(type.getName(), type);
          }
        }
        typesAlreadyGotten = true;
      }
    }
    // The view reads typeList directly, so types that getType adds later also show up in it.
    return Collections.unmodifiableList(typeList);
  }
}
