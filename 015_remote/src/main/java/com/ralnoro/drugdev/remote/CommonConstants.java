/*
 * Holds the request parameter names and operation codes shared by client and server, and loads
 * api.properties from the classpath once, when the class is first initialised. The two version
 * getters read from that shared Properties object, so they rely on the static block having loaded
 * it. A failed read stops class initialisation instead of leaving the properties empty.
 */
package com.ralnoro.drugdev.remote;

import java.io.IOException;
import java.util.Properties;

/**
 *  This class acts as a place for some constants and values that are common
 *  between client and server.
 *
 */

public class CommonConstants {

    public static final String PARAMETER_OPCODE = "com.ralnoro.drugdev.remote.OpCode";
    public static final String OPCODE_LOGIN = "login";
    public static final String OPCODE_IS_VALID = "isValid";
    public static final String OPCODE_INVALIDATE = "invalidate";
    public static final String OPCODE_SET_TIMEOUT = "setTimeout";
    public static final String OPCODE_GET_TIMEOUT = "getTimeout";
    public static final String PARAMETER_USERNAME = "username";
    public static final String PARAMETER_PASSWORD = "password";
    public static final String PARAMETER_TIMEOUT = "timeout";
    public static final String PARAMETER_VERSION = "version";

    public static final String PROPERTY_VERSION = "version";
    public static final String RAPI_VERSION = "RAPI_version";
    /**
     * Filled only by the static block below; the getters return null for any key that the file
     * does not contain.
     */
    public static Properties API_PROPERTIES = new Properties();

    public static String getVersion() {
        return (String) API_PROPERTIES.getProperty(PROPERTY_VERSION);
    }

    public static String getRAPIVersion() {
        return (String) API_PROPERTIES.getProperty(RAPI_VERSION);
    }

    static {
        try {
            API_PROPERTIES.load(CommonConstants.class.getClassLoader().getResourceAsStream("api.properties"));
        } catch (IOException e) {
            // Wrapping the checked IOException lets the static initialiser fail outright, so later
            // uses of CommonConstants raise errors rather than reading empty properties.
            throw new RuntimeException("Exception reading api.properties file", e);
        }
    }

    // Prevent Instantiation
    private CommonConstants() {}

}
