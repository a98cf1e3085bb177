package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.ibiomatics.ofs.core.type.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The implementation of type server.
 */
public class TypeServerImpl extends ServerBase implements TypeServer {

  static private Log log = LogFactory.getLog(TypeServerImpl.class.getName());

  private ServerType[] serverTypes = null;
  private Map serverTypeMap = null;

  
  /**
   * Constructor for the RMI interface.  This does nothing.
   * @throws Exception Declared for subclasses and callers.
   */
  public TypeServerImpl() throws Exception {
    // This intentionally does nothing.
  }


  /**
   * Loads every type once and caches both the array and the name map; nothing here reloads them,
   * so later type changes are not seen.
   */
  private synchronized void initTypes() {
    Iterator types = getDomainToken().getDomain().getServiceManager().getTypeService().getTypes(getDomainToken());

    ArrayList serverTypeList = new ArrayList();
    while(types.hasNext()) {
      Type type = (Type)types.next();
      serverTypeList.add(new ServerType(type));
    }
    serverTypes = (ServerType[])serverTypeList.toArray(new ServerType[0]);
    serverTypeMap = new HashMap(serverTypeList.size());
    for(Iterator iter = serverTypeList.iterator(); iter.hasNext(); ) {
      ServerType st = (ServerType)iter.next();
      // With duplicate names the later type replaces the earlier in the map, while the array keeps
      // both.
      serverTypeMap.put(st.getName(), st);
    }
  }

  /**
   * Gets the specified type by name.
   * @param name The name of the type to get.
   * @return The type that was request.
   */
  public synchronized ServerType getServerType(String name) {
    // Both caches are filled together under the same lock, so checking the array also covers the
    // map.
    if(serverTypes == null) {
      initTypes();
    }
    return (ServerType)serverTypeMap.get(name);
  }

  /**
   * Gets all of the types for a given domain.
   * @return The types for a given domain.
   */
  public synchronized ServerType[] getServerTypes() {
    if(serverTypes == null) {
      initTypes();
    }
    // Returns the cached array itself, not a copy.
    return serverTypes;
  }

  /** (non-Javadoc)
   * @see com.ralnoro.drugdev.remote.server.ServerBase#getRemotedInterface()
   */
  public String getRemotedInterface() {
    return TypeServer.class.getName();
  }

}
