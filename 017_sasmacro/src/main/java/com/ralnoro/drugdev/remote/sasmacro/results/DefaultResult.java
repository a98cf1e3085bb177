/*
 * Holds the outcome of a remote command as an integer return code and a message, and keeps the
 * shared table of named codes and messages that commands pick from. A result starts at NO_CODE and
 * NO_MESSAGE and changes only through init. Subclasses call init first from their own overloaded
 * init before storing their payload. Nothing here ties a code to a message, so callers pass both.
 */
package com.ralnoro.drugdev.remote.sasmacro.results;

import com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand;

import org.apache.log4j.Logger;

public class DefaultResult {

	/**
	 * Static and shared by every result instance. It stays null until the first init call fetches
	 * it from BaseCommand, and each later init fetches it again.
	 */
	private static Logger log = null;

	/**
	 * Codes of zero and above are named for non-failure outcomes, and the negative ones from -1 to
	 * -23 for failures. The value -99 is only the default before init.
	 */
	public static final int NOPROPERTIES_CODE = 2;

	public static final int VALID_ENTITY_CODE = 1;

	public static final int OK_CODE = 0;

	public static final int INVALID_SESSION_CODE = -1;

	public static final int NO_SESSION_CODE = -2;

	public static final int INVALID_TYPE_CODE = -3;

	public static final int INVALID_NODE_CODE = -4;

	public static final int PERMISSION_CODE = -5;

	public static final int PROPERTY_UNMODIFIABLE_CODE = -6;

	public static final int PROPERTY_NOTFOUND_CODE = -7;

	public static final int UNEXPECTED_ERROR_CODE = -8;

	public static final int INVALID_GROUP_CODE = -9;

	public static final int INVALID_USER_CODE = -10;

	public static final int INVALID_POLICY_CODE = -11;

	public static final int PROPERTY_INVALID_CODE = -12;

	public static final int MALFORMEDURL_ERROR_CODE = -13;

	public static final int AUTHENTICATION_ERROR_CODE = -14;

	public static final int PASSWORDEXPIRED_ERROR_CODE = -15;

	public static final int USERINACTIVE_ERROR_CODE = -16;

	public static final int USERRETIRED_ERROR_CODE = -17;

	public static final int UNSUPPORTEDCREDENTIALS_ERROR_CODE = -18;

	public static final int PROPERTY_VALIDATION_ERROR_CODE = -19;

	public static final int PROPERTY_VALUENOTSPECIFIED_ERROR_CODE = -20;

	public static final int POLICIES_NOTFOUND_CODE = -21;

	public static final int INVALID_PARM_CODE = -22;

	public static final int MEMBERS_NOTFOUND_CODE = -23;

	/**
	 * Sentinel held by returnCode until init runs, so a caller reading -99 knows the result was
	 * never set.
	 */
	public static final int NO_CODE = -99;

	public static final String NO_MESSAGE = "Unitialized result.";

	public static final String OK_MESSAGE = "All good.";

	public static final String VALID_NODE_MESSAGE = "The object exists.";

	public static final String INVALID_SESSION_MESSAGE = "Session is no longer valid.";

	public static final String NO_SESSION_MESSAGE = "Session does not exist.";

	public static final String INVALID_TYPE_MESSAGE = "Invalid Type for this Command.";

	public static final String INVALID_NODE_MESSAGE = "The object does not exist.";

	public static final String ENTITY_DOESNT_EXIST = "Entity doesn't exist";

	/**
	 * Messages like this one end with a colon and a space, so a detail can be concatenated after
	 * them.
	 */
	public static final String USER_DOESNT_EXIST = "User does not exist: ";

	public static final String VALID_USER_MESSAGE = "User does exist.";

	public static final String USERINACTIVE_MESSAGE = "The user is inactive.";

	public static final String USERRETIRED_MESSAGE = "The user is retired.";

	public static final String INVALID_POLICY_MESSAGE = "Invalid policy: ";

	public static final String INVALID_GROUP_MESSAGE = "Group does not exist on server";

	public static final String MALFORMEDURL_MESSAGE = "A Malformed URL was encountered.";

	public static final String AUTHENTICATION_ERROR_MESSAGE = "An authentication error was encountered.";

	public static final String PASSWORDEXPIRED_MESSAGE = "The password for this user has expired.";

	public static final String UNSUPPORTEDCREDENTIALS_MESSAGE = "Unsupported Credentials were passed to LoginCommand.";

	public static final String UNEXPECTED_ERROR_MESSAGE = "An error was encountered.";

	public static final String PROPERTY_VALUENOTSPECIFIED_MESSAGE = "A value is required for this property.";

	public static final String PROPERTIES_NONEVALID_MESSAGE = "There were no valid properties to update.";

	public static final String PROPERTY_NOTFOUND_MESSAGE = "Property value not found.";

	public static final String PROPERTY_UNMODIFIABLE_MESSAGE = "Property cannot be modified.";

	public static final String PROPERTY_INVALID_STATUS_MESSAGE = "Invalid status passed. Valid value are: active, inactive, and retired";

	public static final String PROPERTY_INVALID_PASSRESET_MESSAGE = "Invalid password-reset passed. Valid value are: true and false";

	public static final String POLICIES_NOTFOUND_MESSAGE = "There were no policies to process.";

	public static final String INVALID_PARM_MESSAGE = "Invalid parameter was passed in.  Returning valid parameter values.";

	public static final String MEMBERS_NOTFOUND_MESSAGE = "There were no members to process.";

	private int returnCode = NO_CODE;

	private String returnMessage = NO_MESSAGE;

	public DefaultResult() {
		//Do nothing
	}

	/**
	 * The shared logger is assigned first because the next line logs through it, and it is null
	 * before the first init. Code and message are stored as given, with no check that they match.
	 */
	public void init(int returnCode, String returnMessage) {
		DefaultResult.log = BaseCommand.getLog();
		log.debug("Initializing result with: " + returnCode + " - " + returnMessage);
		this.returnCode = returnCode;
		this.returnMessage = returnMessage;
	}

	/**
	 * Returns NO_CODE (-99) until init has run.
	 */
	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

}
