/*
 * Exception type for SAS server failures, carrying an integer code from the constants below along
 * with the optional message and cause that the ServerException base class takes.
 */
package com.ralnoro.drugdev.remote.server.sas;

import com.ralnoro.drugdev.remote.server.ServerException;

public class SASServerException extends ServerException
{
	private static final long serialVersionUID = 1L;

	public static final int INVALID_PROCESS_EXCEPTION = 1;

	public static final int NO_REPOSITORY_EXCEPTION = 2;
	public static final int NO_RESOURCESUPER_EXCEPTION = 3;
	public static final int NO_APPLICATIONS_EXCEPTION = 4;
	public static final int NO_PROCESSEDITOR_POLICY = 5;

	public static final int CANNOT_CREATE_PROCESS = 6;

	/**
	 * These constructors are protected, so only classes in this package or subclasses can create
	 * one, passing one of the codes above.
	 */
	protected SASServerException(int exceptionCode, String message, Throwable cause)
	{
		super(exceptionCode, message, cause);
	}

	protected SASServerException(int exceptionCode, String message)
	{
		super(exceptionCode, message);
	}

	protected SASServerException(int exceptionCode, Throwable cause)
	{
		super(exceptionCode, cause);
	}

	protected SASServerException(int exceptionCode)
	{
		super(exceptionCode);
	}
}
