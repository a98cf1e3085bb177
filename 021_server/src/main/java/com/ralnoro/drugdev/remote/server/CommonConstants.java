package com.ralnoro.drugdev.remote.server;

import java.io.IOException;
import java.util.Properties;

/**
 * Constants that may need to be passed between the client/server instances of
 * the remoted API.
 * 
 */
public class CommonConstants
{

/**
 * Header tag for the operation code to be executed in the api.
 */
public static final String PARAMETER_OPCODE =
        "com.ralnoro.drugdev.remote.OpCode";

/**
 * Operation code for logging in.
 */
public static final String OPCODE_LOGIN = "login";

/**
 * Operation code for checking validity.
 */
public static final String OPCODE_IS_VALID = "isValid";

/**
 * Operation code for invalidating.
 */
public static final String OPCODE_INVALIDATE = "invalidate";

/**
 * Operation code for setting the timeout.
 */
public static final String OPCODE_SET_TIMEOUT = "setTimeout";

/**
 * Operation code for getting the timeout.
 */
public static final String OPCODE_GET_TIMEOUT = "getTimeout";

/**
 * Header tag for the username to be used in authentication.
 */
public static final String PARAMETER_USERNAME = "username";

/**
 * Header tag for the password to be used in authentication.
 */
public static final String PARAMETER_PASSWORD = "password";

/**
 * Header tag for the timeout to be used in authentication.
 */
public static final String PARAMETER_TIMEOUT = "timeout";

/**
 * Header tag for the applications version.
 */
public static final String PARAMETER_VERSION = "version";

/**
 * Key of the version entry in the API properties.
 */
public static final String PROPERTY_VERSION = "version";

/**
 * Properties for which classes can get API-related information.
 */
public static Properties API_PROPERTIES = new Properties();

static
{
    try
    {
        API_PROPERTIES.load(CommonConstants.class.getClassLoader()
                .getResourceAsStream("api.properties"));
    }
    catch (IOException e)
    {
        throw new RuntimeException("Exception reading api.properties file",
                e);
    }
}

/**
 * Returns the version of the server API.
 * @return String
 */
public static String getVersion()
{
    return API_PROPERTIES.getProperty(PROPERTY_VERSION);
}

/**
 * Not instantiable, use the static methods.
 */
private CommonConstants()
{
}

} // End CommonConstants class

// End CommonConstants.java
