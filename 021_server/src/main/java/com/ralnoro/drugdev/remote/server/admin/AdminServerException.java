package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerException;

/**
 * Exceptions for the Admin Server.
 *
 */
public class AdminServerException extends ServerException
{

private static final long serialVersionUID = 1L;

/**
 * Password entered when changing password was invalid
 */
public static final int INVALID_PASSWORD_EXCEPTION = 1;

/**
 * Construct an exception with the proper code, message and cause
 * @param exceptionCode exception code
 * @param message description of the exception
 * @param cause cause
 */
protected AdminServerException(int exceptionCode, String message, Throwable cause)
{
    super(exceptionCode, message, cause);
}

/**
 * Construct an exception with the proper code and message
 * @param exceptionCode exception code
 * @param message description of the exception
 */
protected AdminServerException(int exceptionCode, String message)
{
    super(exceptionCode, message);
}

/**
 * Construct an exception with the proper code and cause
 * @param exceptionCode exception code
 * @param cause cause
 */
protected AdminServerException(int exceptionCode, Throwable cause)
{
    super(exceptionCode, cause);
}

/**
 * Construct an exception with the proper code
 * @param exceptionCode exception code
 */
protected AdminServerException(int exceptionCode)
{
    super(exceptionCode);
}

} // End AdminServerException class

// End AdminServerException.java
