package com.ralnoro.ibiomatics.utils;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads settings files from the class path.
 */
public class PropertyUtils {

  private static Log log = LogFactory.getLog(PropertyUtils.class.getName());

  /**
   * Loads name.properties from the class path.
   * @param name The name of the file, without ".properties".
   * @return The settings, or null if there is no such file.
   */
  public static Properties getProperties(String name) {
    InputStream in = PropertyUtils.class.getClassLoader().getResourceAsStream(name + ".properties");
    if (in == null) {
      return null;
    }
    Properties props = new Properties();
    try {
      try {
        props.load(in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      log.error("Reading " + name + ".properties", e);
      return null;
    }
    return props;
  }
}
