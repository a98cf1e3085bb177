package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.InvalidUserException;
import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Base class for property-related commands.
 *
 */
public class BasePropertyCommand extends BaseCommand {

	// object types
	public static final String OBJECT_TYPE_CONTAINER = "container";
	public static final String OBJECT_TYPE_FILE = "file";
	public static final String OBJECT_TYPE_USER = "user";

	// user status values
	public static String USER_STATUS_ACTIVE = "active";
	public static String USER_STATUS_INACTIVE = "inactive";
	public static String USER_STATUS_RETIRED = "retired";
	public static Set USER_STATUS_VALUES = null;
	static {
		USER_STATUS_VALUES = new HashSet();
		USER_STATUS_VALUES.add( USER_STATUS_ACTIVE );
		USER_STATUS_VALUES.add( USER_STATUS_INACTIVE );
		USER_STATUS_VALUES.add( USER_STATUS_RETIRED );
		USER_STATUS_VALUES = Collections.unmodifiableSet( USER_STATUS_VALUES );
	}

	// boolean property values
	public static final String BOOLEAN_VALID_TRUE = "true";
	public static final String BOOLEAN_VALID_FALSE = "false";

	public String objID = null;
	public String propertyName = null;
	public String propertyValue = null;

	// allows pass thru of name-value pair
	public BasePropertyCommand( String objID, String propertyName,
			 String propertyValue )
	{
		this.objID = objID;
		this.propertyName = propertyName;
		this.propertyValue = propertyValue;
	}

	public BasePropertyCommand( String objID )
	{
		this.objID = objID;
	}

	// Below are property lists
	// protected date property list
	private static Set PROTECTED_DATE_PROPERTIES = null;
	static {
		PROTECTED_DATE_PROPERTIES = new HashSet();

		// container properties
		PROTECTED_DATE_PROPERTIES.add( "creationdate" );
		PROTECTED_DATE_PROPERTIES.add( "getlastmodified" );

		// file properties
		PROTECTED_DATE_PROPERTIES.add( "lastUploadDate" );

		// user properties
		PROTECTED_DATE_PROPERTIES.add( "created" );
		PROTECTED_DATE_PROPERTIES.add( "modified" );
		PROTECTED_DATE_PROPERTIES.add( "password-date" );
		PROTECTED_DATE_PROPERTIES.add( "password-date" );
		PROTECTED_DATE_PROPERTIES.add( "password-date" );
		PROTECTED_DATE_PROPERTIES.add( "certificate-date" );
		PROTECTED_DATE_PROPERTIES.add( "status-date" );

		PROTECTED_DATE_PROPERTIES = Collections.unmodifiableSet( PROTECTED_DATE_PROPERTIES );
	}
	/**
	 * Static helper used to identify date properties that cannot be explicitly
	 * set via the various subclass property set method.  Use this method to
	 * filter out these properties before attempting to set each property:
	 * <code> if ( !isProtectedDateProperty (propertyName )) { <setter code here> }</code>
	 * @param propName - the property to be inspected
	 * @return true if the property is a date property
	 */
	public static boolean isProtectedDateProperty (String propName) {
		return PROTECTED_DATE_PROPERTIES.contains(propName);
	}

	/**
	 * Static helper used to identify modified date property. The modified
	 * date property is the same for Containers and Files, but different
	 * for User.
	 *
	 * @param objType
	 * @return propertyName
	 */
	public static String getModifiedDateProperty(String objType) {
		String modDateProp = "getlastmodified";
		if(objType.equalsIgnoreCase(BasePropertyCommand.OBJECT_TYPE_USER)){
			modDateProp = "modified";
		}

		return modDateProp;
	}

	// user-required properties list
	public static Set USER_REQUIRED_PROPERTIES = null;
	static {
		USER_REQUIRED_PROPERTIES = new HashSet();
		USER_REQUIRED_PROPERTIES.add( "email" );
		USER_REQUIRED_PROPERTIES.add( "firstname" );
		USER_REQUIRED_PROPERTIES.add( "lastname" );
		USER_REQUIRED_PROPERTIES.add( "password-reset" );

		USER_REQUIRED_PROPERTIES = Collections.unmodifiableSet( USER_REQUIRED_PROPERTIES );
	}


	/**
	 * Return a map of the specified remote object's properties
	 * @param objType - remote object type. Valid values can be found in the BasePropertyCommand class:
	 *                  OBJECT_TYPE_CONTAINER
	 *                  OBJECT_TYPE_FILE
	 *                  OBJECT_TYPE_USER
	 * @param objID - SDD container or file path, or the user ID for the user object type
	 * @return a map of properties
	 */
	public static Map getPropertiesOnRemoteObj(String objType, String objID) {

		Hashtable remoteProps = new Hashtable();

		try {
			Session session = SessionHolder.getSession();
			ServiceManager serviceManager = session.getServiceManager();

			if( objType.equals( OBJECT_TYPE_CONTAINER  ) ) {
				RemoteContainer remoteContainer = serviceManager.getRepositoryService().
						getContainer( new ContainerBean( objID ) );
				remoteProps = new Hashtable( remoteContainer.getProperties() );

			} else if( objType.equals( OBJECT_TYPE_FILE ) ) {
				RemoteFile remoteFile = serviceManager.getRepositoryService().
						getFile( new FileBean( objID ) );
				remoteProps = new Hashtable( remoteFile.getProperties() );

			}else if( objType.equals( OBJECT_TYPE_USER) ) {
				RemoteUser remoteUser = serviceManager.getUserService().get(objID);
				remoteProps = new Hashtable( remoteUser.getProperties() );
			}

		} catch( Exception e ) {
			e.printStackTrace();
		}

		return remoteProps;
	}

	/**
	 * Verify return code
	 * @param result - property result
	 * @return the property result
	 */
	public PropertiesResult verifyReturnCode(PropertiesResult result) {

		if(result.getReturnCode() == 2) {

			if(result.hasProtectedProperties()) {
				result.init(-6,
						"Property cannot be modified.");
			} else {
				result.init(-7,
						"Property value not found.");
			}
		}
		return result;
	}

	public String getUserStatus(String userId) {
		String currStatus = null;
		try {
			ServiceManager serviceManager = SessionHolder.getSession().
					getServiceManager();

			// verify the user target exists
			RemoteUser remoteUser = serviceManager.getUserService().get(userId);
			if( remoteUser == null ) {
				throw new InvalidUserException( "User does not exist: " + userId );
			}

			// if the user is retired we don't need any other status.
			if( remoteUser.isRetired()) {
				currStatus = USER_STATUS_RETIRED;

			} else if(remoteUser.isActive()) {
				currStatus = USER_STATUS_ACTIVE;

			} else {
				currStatus = USER_STATUS_INACTIVE;
			}

		} catch( Exception e ) {
			e.printStackTrace();
		}
		return currStatus;
	}

	public  PropertiesResult getValueFromList(PropertiesResult propertiesResult) {

		Hashtable propertiesList = new Hashtable(propertiesResult.getProperties());

		if(!propertiesList.isEmpty()){
			propertyValue = (String) propertiesList.get(propertyName);

			if(propertyValue == null) {
				propertiesResult.init(-7,
						"Property value not found.");
			} else {
				// Property value was found so returning an init result.
				propertiesResult.init(0,
						"All good.");
			}
		}
		return propertiesResult;
	}
}
