package com.ralnoro.drugdev.remote.server;

/**
 * Exception generated from a remoted API server invocations.
 *
 */
public class ServerException extends Exception
{

/**
 * Any unanticipated problems that occur
 */
public static final int INTERNAL_EXCEPTION = -1;

/**
 * Exception code that can be used by the client to
 *  react to the exception. This will be one of the
 * constant values defined in implementing classes
 */
private int exceptionCode = -1;

/**
 * If the exception code indicates that the client should
 * try some type of action to recover from the exception,
 * then this may contain the necessary payload that the
 * exception handling code in the client may need. Usage
 * of the payload is entirely dependant upon the exception
 * type.
 */
private java.io.Serializable payload = null;

/**
 * Construct an exception with the proper code
 * @param exceptionCode exception code
 */
public ServerException(int exceptionCode)
{
    this.exceptionCode = exceptionCode;
}

/**
 * Construct an exception with the proper code and message
 * @param exceptionCode exception code
 * @param message description of the exception
 */
public ServerException(int exceptionCode, String message)
{
    super(message);
    this.exceptionCode = exceptionCode;
}

/**
 * Construct an exception with the proper code and cause
 * @param exceptionCode exception code
 * @param cause Throwable cause
 */
public ServerException(int exceptionCode, Throwable cause)
{
    super(cause);
    this.exceptionCode = exceptionCode;
}

/**
 * Construct an exception with the proper code and message
 * @param exceptionCode exception code
 * @param message description of the exception
 * @param cause cause
 */
public ServerException(int exceptionCode, String message, Throwable cause)
{
    super(message, cause);
    this.exceptionCode = exceptionCode;
}

/**
 * Retrieve the code for the exception
 * @return exception code
 */
public int getExceptionCode()
{
    return exceptionCode;
}

/**
 * Retrieve any payload information the exception may contain
 * @return exception payload
 */
public java.io.Serializable getPayload()
{
    return payload;
}

/**
 * Set payload for exceptions that may involve reacting
 * to the exception in some way.
 * @param payload The payload to set.
 */
public void setPayload(java.io.Serializable payload)
{
    this.payload = payload;
}

} // End ServerException class

// End ServerException.java
