/*
 * Exception for the process server that passes one of the integer codes declared here, with an
 * optional message and cause, to the matching ServerException constructor.
 */
package com.ralnoro.drugdev.remote.server.process;

import com.ralnoro.drugdev.remote.server.ServerException;

/**
 * The ServerException of a ProcessServer.
 * 
 */
public class ProcessServerException extends ServerException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for the exceptionCode argument, numbered 1 to 6.
	 */
	public static final int INVALID_PROCESS_EXCEPTION = 1;
	public static final int NO_REPOSITORY_EXCEPTION = 2;
	public static final int NO_RESOURCESUPER_EXCEPTION = 3;
	public static final int NO_APPLICATIONS_EXCEPTION = 4;
	public static final int NO_PROCESSEDITOR_POLICY = 5;
	public static final int CANNOT_CREATE_PROCESS = 6;

	/**
	 * The constructors are protected, so only this package and subclasses can create instances.
	 */
	protected ProcessServerException(int exceptionCode, String msg, Throwable cause) {
		super(exceptionCode, msg, cause);
	}

	protected ProcessServerException(int exceptionCode, String msg) {
		super(exceptionCode, msg);
	}

	protected ProcessServerException(int exceptionCode, Throwable cause) {
		super(exceptionCode, cause);
	}

	protected ProcessServerException(int exceptionCode) {
		super(exceptionCode);
	}
}
