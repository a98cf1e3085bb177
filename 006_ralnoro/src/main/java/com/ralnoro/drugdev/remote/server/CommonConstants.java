package com.ralnoro.drugdev.remote.server;

import java.io.IOException;
import java.util.Properties;

/**
 * The purpose of this class is to provide static constant values shared by
 * both the client and server side of the repository communication.
 */
public class CommonConstants
{

	/** The name of the parameter that provides an "opcode" */
	public static final String PARAMETER_OPCODE = "com.ralnoro.drugdev.remote.OpCode";
	
	/** The login "opcode" */
	public static final String OPCODE_LOGIN = "login";
	
	/** The isValid "opcode" */
	public static final String OPCODE_IS_VALID = "isValid";
	
	/** The invalidate "opcode" */
	public static final String OPCODE_INVALIDATE = "invalidate";
	
	/** The set timeout "opcode" */
	public static final String OPCODE_SET_TIMEOUT = "setTimeout";
	
	/** The get timeout "opcode" */
	public static final String OPCODE_GET_TIMEOUT = "getTimeout";
	
	/** The name of the parameter that provides the user name */
	public static final String PARAMETER_USERNAME = "username";

	/** The name of the parameter that provides the password */
	public static final String PARAMETER_PASSWORD = "password";
	
	/** The name of the parameter that provides the timeout */
	public static final String PARAMETER_TIMEOUT = "timeout";
	
	/** The name of the parameter that provides the version */
	public static final String PARAMETER_VERSION = "version";
	
	/** The name of the version property */
	public static final String PROPERTY_VERSION = "version";
	
	/** The name of the RAPI version property */
	public static final String RAPI_VERSION = "RAPI_version";

    /** 
     * The properties loaded from the api.properties resource on the classpath
     */
    public static Properties API_PROPERTIES = new Properties();

    static { 
    	try {
    		API_PROPERTIES.load(CommonConstants.class.getClassLoader().getResourceAsStream("api.properties"));
		} catch (IOException e) {
			throw new RuntimeException("Exception reading api.properties file", e);
		}
    }


	/**
	 * Get the version of the API - provided by the
	 * API properties file.
	 * 
	 * @return the version
	 */
	public static String getVersion()
	{
		return API_PROPERTIES.getProperty(PROPERTY_VERSION);
	}
	
	
	/**
	 * Get the RAPI version from the API properties file.
	 * 
	 * @return the rapi version
	 */
	public static String getRAPIVersion()
	{
		return API_PROPERTIES.getProperty(RAPI_VERSION);
	}
	
	
	/**
	 * Private constructor.
	 */
    private CommonConstants()
    {
    }

}
