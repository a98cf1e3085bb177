/*
 * A checked exception whose constructors pass their message and cause, when given, to Exception,
 * so getMessage and getCause return them; the no-argument form has neither.
 */
package com.ralnoro.ibiomatics.common.exception;

/**
 * An exception that carries the exception that caused it.
 */
public class ChainedException extends Exception {

	public ChainedException() {
		super();
	}

	public ChainedException(String pMsg) {
		super(pMsg);
	}

	public ChainedException(Throwable pEx) {
		super(pEx);
	}

	public ChainedException(String pMsg, Throwable pEx) {
		super(pMsg, pEx);
	}

	public ChainedException(String pCode, String pMsg) {
		this(pCode, pMsg, null);
	}

	public ChainedException(String pCode, String pMsg, Throwable pEx) {
		super(pMsg, pEx);
	}
}
