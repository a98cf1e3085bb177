/*
 * Converts an array of ServerProperty name/value pairs into a java.util.Properties map, and
 * rejects any pair whose name or value is null with a UserServerException carrying code 7.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerProperty;

import java.util.Properties;

public class PropertyHelper
{
  public static Properties getPropMapFromArray(ServerProperty[] props) throws UserServerException
  {
    Properties propMap = new Properties();
    for (int i = 0; i < props.length; i++)
    {
      ServerProperty property = props[i];
      if (property.getName() == null || property.getValue() == null)
        throw new UserServerException(7, 
            "Attempting to pass a null property.  name: " + property.getName() + " value: " + property.getValue());
      // When two entries share a name, the later entry overwrites the earlier one.
      propMap.setProperty(property.getName(), property.getValue());
    }
    return propMap;
  }
}
