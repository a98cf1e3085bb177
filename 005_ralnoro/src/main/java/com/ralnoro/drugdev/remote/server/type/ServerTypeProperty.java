package com.ralnoro.drugdev.remote.server.type;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps the type property to make it serializable.
 */
public class ServerTypeProperty implements Serializable {

  private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

  static private Log log = LogFactory.getLog(ServerTypeProperty.class.getName());

  private String name = null;
  private boolean required = false;
  private String defaultValue = null;
  private String[] possibleValues = null;
  private String displayName;
  private String description;

  /**
   * Default constructor for a serializable type property.  This does not
   * get kept in sync with the actual type property that it is wrapping.
   * @param tp The type property make serializable.
   */
  public ServerTypeProperty(TypeProperty tp) {
    this.name = tp.getName();
    this.required = tp.isRequired();
    this.defaultValue = tp.getDefaultValue();
    List values = tp.getPossibleValues();
    if(values != null) {
      possibleValues = (String[])values.toArray(new String[0]);
    } else {
      possibleValues = new String[0];
    }
    displayName = tp.getDisplayName();
    description = tp.getDescription();
  }

  /**
   * Gets the default value for the property.
   * @return The default value for the property.
   */
  public String getDefaultValue() {
    return defaultValue;
  }

  /**
   * Gets the name of this property.
   * @return The name of this property.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the possible values for this property.
   * @return The possible values for this property.
   */
  public String[] getPossibleValues() {
    return possibleValues;
  }

  /**
   * Indicates whether this property is required or not.
   * @return Whether this property is required or not.
   */
  public boolean isRequired() {
    return required;
  }

  /**
   * Gets the display name for the property.  If none was set, this will be
   * null.
   * @return The display name for the property.
   */
  public String getDisplayName() {
    return displayName;
  }

  /**
   * Gets the description for the property.  If none was set, this will be
   * null.
   * @return The description for the property.
   */
  public String getDescription() {
    return description;
  }

}
