package com.ralnoro.ibiomatics.common.exception;

/**
 * An exception that carries the exception that caused it and, optionally, a
 * code naming the kind of failure.
 */
public class ChainedException extends Exception {

	private String code;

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
		code = pCode;
	}

	public String getCode() {
		return code;
	}
}
