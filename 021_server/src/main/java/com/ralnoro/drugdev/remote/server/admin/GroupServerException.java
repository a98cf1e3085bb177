package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerException;

public class GroupServerException extends ServerException
{

private static final long serialVersionUID = 1L;

/**
 * User does not have permission to perform requested operation
 */
public static final int INSUFFICIENT_PRIVILEGES_EXCEPTION = 1;

/**
 * Group referenced is not a valid group (doesn't exist)
 */
public static final int INVALID_GROUP_EXCEPTION = 2;

/**
 * User referenced is not a valid user (doesn't exist)
 */
public static final int INVALID_USER_EXCEPTION = 3;

/**
 * Object being modified has been updated by another user. This can occur in cases as follows -
 * Another user updated the same group that user A is trying to update/delete.
 */
public static final int OBJECT_MODIFIED_EXCEPTION = 4;

/**
 * Construct an exception with the proper code, message and cause
 * 
 * @param exceptionCode exception code
 * @param message description of the exception
 * @param cause cause
 */
protected GroupServerException(int exceptionCode, String message, Throwable cause)
{
        super(exceptionCode, message,cause);
}

/**
 * Construct an exception with the proper code and message
 * 
 * @param exceptionCode exception code
 * @param message description of the exception
 */
protected GroupServerException(int exceptionCode, String message)
{
        super(exceptionCode, message);
}

/**
 * Construct an exception with the proper code and cause
 * 
 * @param exceptionCode exception code
 * @param cause cause
 */
protected GroupServerException(int exceptionCode, Throwable cause)
{
        super(exceptionCode, cause);
}

/**
 * Construct an exception with the proper code
 * 
 * @param exceptionCode exception code
 */
protected GroupServerException(int exceptionCode)
{
        super(exceptionCode);
}

} // End GroupServerException class

// End GroupServerException.java
