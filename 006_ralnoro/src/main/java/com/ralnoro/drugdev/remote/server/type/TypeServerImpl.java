/*
 * Builds, on the first call to getServerType or getServerTypes, a cached array and a name-keyed
 * map of ServerType wrappers around the types returned by the domain's type service for this
 * server's domain token. Both lookup methods are synchronized, so loading runs once and readers
 * never see a half-filled cache.
 */
package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.ibiomatics.ofs.core.type.Type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeServerImpl extends ServerBase
	implements TypeServer {
    private static Log log = LogFactory.getLog(TypeServerImpl.class.getName());
  
  private ServerType serverTypes[] = null;  
  private Map serverTypeMap = null;

public TypeServerImpl () throws Exception {
    super ();
}

private synchronized void initTypes () {
    Iterator types				= getDomainToken().getDomain()
        .getServiceManager()
        .getTypeService()
        .getTypes (getDomainToken());
    
    ArrayList serverTypeList	= new ArrayList ();
    
    while (types.hasNext ()) {
        Type type = (Type)types.next();        
        serverTypeList.add (new ServerType (type));
    }
    
    serverTypes = (ServerType[])serverTypeList.toArray (
        new ServerType[0]);
        
    // If two types share a name, the array keeps both but the map keeps only the later one.
    serverTypeMap = new HashMap (serverTypeList.size());
    Iterator iter = serverTypeList.iterator ();
    
    while (iter.hasNext ()) {
        ServerType st = (ServerType)iter.next();
        serverTypeMap.put (st.getName(), st);
    }    
}

public synchronized ServerType getServerType(String name) {
  // The map is filled in the same initTypes call, so testing the array covers both; names not
  // found return null.
  if (serverTypes == null) {
    initTypes();
  }  
  
  return (ServerType)serverTypeMap.get(name);
}

public synchronized ServerType[] getServerTypes () {
    if (serverTypes == null) {
        initTypes ();
    }
    
    return serverTypes;
}

public String getRemotedInterface () {
    return TypeServer.class.getName();
}
}
