/*
 * Base checked exception for server calls, carrying an integer code that subclasses define and an
 * optional Serializable payload. Each constructor stores the code and hands the message and cause
 * to Exception's matching constructor.
 */
package com.ralnoro.drugdev.remote.server;

import java.io.Serializable;

/*******************************************************************************
 * Generic server exception
 ******************************************************************************/
public class ServerException extends Exception {

	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());
	
	public static final int INTERNAL_EXCEPTION = -1;
	
	/**
	 * Every constructor overwrites this default with its own argument.
	 */
	private int exceptionCode = INTERNAL_EXCEPTION; 
	/**
	 * Extra data for the receiver. It stays null until setPayload is called, and it is typed
	 * Serializable so it can travel with the serialized exception.
	 */
	private Serializable payload = null;

	public ServerException(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}
		
	public ServerException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public ServerException(int exceptionCode, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionCode;
	}

	public ServerException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}
	
	public int getExceptionCode() {
		return this.exceptionCode;
	}

	public Serializable getPayload() {
		return payload;
	}

	public void setPayload(Serializable payload) {
		this.payload = payload;
	}
}
