package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.ibiomatics.ofs.core.type.Type;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wraps a Type object to allow it to be serializable and for parsing.
 */
public class ServerType implements Serializable {

  private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

  private String name;
  private ServerTypeProperty[] props;
  private boolean container = false;

  /**
   * Default constructor used to wrap a Type as a serializable object.  This
   * object does not have a link to the Type which it originated from and
   * is not kept in sync.
   * @param type The type to wrap.
   */
  protected ServerType(Type type) {
    this.name = type.getName();
    ArrayList stps = new ArrayList(type.getProperties().size());
    for(Iterator iter = type.getProperties().iterator(); iter.hasNext(); ) {
      TypeProperty tp = (TypeProperty)iter.next();
      stps.add(new ServerTypeProperty(tp));
    }
    this.props = (ServerTypeProperty[])stps.toArray(new ServerTypeProperty[0]);
    this.container = type.isContainer();
  }

  /**
   * Gets the name of the type.
   * @return The name of the type.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Gets the list of type properties.
   * @return An array of ServerTypeProperty.
   */
  public ServerTypeProperty[] getServerTypeProperties() {
    return this.props;
  }

  /**
   * Whether this is a container type or not.
   * @return If the type is a container.
   */
  public boolean isContainer() {
    return this.container;
  }

}
