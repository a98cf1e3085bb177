package com.ralnoro.drugdev.remote.server;

/**
 * Exception generated from the remoted repository class.
 *
 */
public class RepositoryServerException extends ServerException
{

/**
 * Node does not exist.
 */
public static final int INVALID_NODE_EXCEPTION = 1;

/**
 * Node is not a File or directory type.
 */
public static final int INVALID_TYPE_EXCEPTION = 2;

/**
 * Operation on the file/directory is not valid in the current state of the
 * bean.
 */
public static final int ILLEGAL_STATE_EXCEPTION = 3;

/**
 * The user doesn't have privileges to complete the requested action.
 */
public static final int PERMISSIONS_EXCEPTION = 4;

/**
 * The node bean is invalid and can't be used in the requested action.
 */
public static final int INVALID_BEAN_EXCEPTION = 6;

/**
 * The user doesn't have recursive privileges on the file/folder.
 */
public static final int RECURSIVE_PERMISSIONS_EXCEPTION = 7;

/**
 * Exception thrown when a service call is invalid and the bean input is invalid
 */
public static final int VALIDATION_EXCEPTION = 8;

/**
 * Authentication failed.
 */
public static final int AUTHENTICATION_EXCEPTION = 9;

/**
 * The argument to the call is invalid
 */
public static final int ILLEGAL_ARGUMENT_EXCEPTION = 10;

/**
 * Operation is not valid in the entity containment hierarchy.
 */
public static final int CONTAINMENT_EXCEPTION = 11;

/**
 * The file/folder that was changed has since been modified by another user/process.
 */
public static final int NODE_MODIFIED_EXCEPTION = 12;

/**
 * Construct an exception with the proper code, message and cause
 * @param exceptionCode exception code
 * @param message description of the exception
 * @param cause cause
 */
public RepositoryServerException(int exceptionCode, String message, Throwable cause)
{
    super(exceptionCode, message, cause);
}

/**
 * Construct an exception with the proper code and message
 * @param exceptionCode exception code
 * @param message description of the exception
 */
public RepositoryServerException(int exceptionCode, String message)
{
    super(exceptionCode, message);
}

/**
 * Construct an exception with the proper code and cause
 * @param exceptionCode exception code
 * @param cause cause
 */
public RepositoryServerException(int exceptionCode, Throwable cause)
{
    super(exceptionCode, cause);
}

/**
 * Construct an exception with the proper code
 * @param exceptionCode exception code
 */
public RepositoryServerException(int exceptionCode)
{
    super(exceptionCode);
}

} // End RepositoryServerException class

// End RepositoryServerException.java
