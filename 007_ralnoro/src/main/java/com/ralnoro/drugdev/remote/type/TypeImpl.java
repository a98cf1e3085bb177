/*
 * Builds a read-only client-side copy of a server type, holding its name, its container flag and a
 * map from property name to TypeProperty built from the server's property descriptors. The
 * constructor does all the copying, and the getters only return what it stored.
 */
package com.ralnoro.drugdev.remote.type;

import com.ralnoro.drugdev.remote.server.type.ServerType;
import com.ralnoro.drugdev.remote.server.type.ServerTypeProperty;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TypeImpl implements RemoteType {
  private static Log log = LogFactory.getLog(TypeImpl.class.getName());

  private String name;
  private Map properties = null;
  private boolean containerType = false;


  protected TypeImpl(ServerType serverType) {
    name = serverType.getName();
    ServerTypeProperty[] serverProps = serverType.getServerTypeProperties();
    properties = new HashMap(serverProps.length);
    for(int i = 0; i < serverProps.length; i++) {
      ServerTypeProperty stp = serverProps[i];
      // Keyed by property name, so a later descriptor with a duplicate name replaces the earlier
      // one.
      properties.put(stp.getName(), new TypeProperty(stp.getName(), stp.isRequired(), stp.getDefaultValue(), Arrays.asList(stp.getPossibleValues()), stp.getDisplayName(), stp.getDescription()));
    }
    // Callers of getProperties get this wrapper, so put or remove throws
    // UnsupportedOperationException.
    properties = Collections.unmodifiableMap(properties);
    containerType = serverType.isContainer();
  }


  public String getName() {
    return name;
  }


  public Map getProperties() {
    return properties;
  }


  public boolean isContainerType() {
    return containerType;
  }
}
