package com.ralnoro.drugdev.remote.server;

/**
 * Class to represent an authentication exception from the remoted API.
 * It represents an authentication/login failure that would normally be seen
 * on an end user login type failure.
 * <p>
 * It has flags to represent the type of error that occured.
 *
 */
public class AuthenticationServerException extends Exception
{

/**
 * Username or password entered is invalid.
 */
public static final String INVALID_USERNAME_PASSWORD_EXCEPTION = "1";

/**
 * The password for the account has expired and needs to be changed.
 */
public static final String PASSWORD_EXPIRED_EXCEPTION = "2";

/**
 * The user has not consented to the service being logged into.
 */
public static final String CONSENT_EXCEPTION = "3";

/**
 * The account associated with the username is inactive.
 */
public static final String ACCOUNT_INACTIVE_EXCEPTION = "4";

/**
 * The account associated with the username is retired.
 */
public static final String ACCOUNT_RETIRED_EXCEPTION = "5";

/**
 * An internal error has occured.
 */
public static final String INTERNAL_EXCEPTION = "6";

/**
 * Authentication was a success.
 */
public static final String SUCCESSFUL_AUTHENTICATION = "7";

/**
 * Constructs an AuthenticationServerException with no detail message.
 */
public AuthenticationServerException()
{
}

/**
 * Constructs an AuthenticationServerException with the specified detail message.
 * @param message the detail message.
 */
public AuthenticationServerException(String message)
{
    super(message);
}

/**
 * Constructs an AuthenticationServerException with the specified cause.
 * @param cause the cause.
 */
public AuthenticationServerException(Throwable cause)
{
    super(cause);
}

/**
 * Constructs an AuthenticationServerException with the specified detail message
 * and cause.
 * @param message the detail message.
 * @param cause the cause.
 */
public AuthenticationServerException(String message, Throwable cause)
{
    super(message, cause);
}

} // End AuthenticationServerException class

// End AuthenticationServerException.java
