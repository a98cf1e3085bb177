package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.CommonConstants;

/**
 * An exception thrown when a node is in an invalid state when trying to create
 * a new node or update an existing node.
 * 
 */

public class InvalidNodeBeanException extends Exception {

	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	/**
	 * Constructs a new InvalidNodeBeanException with null as its detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call
	 * to Throwable.initCause
	 */
	public InvalidNodeBeanException() {
	}

	/**
	 * Constructs a new InvalidNodeBeanException with the specified detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call
	 * to Throwable.initCause
	 * 
	 * @param message
	 *          the detail message
	 */
	public InvalidNodeBeanException(String message) {
		super(message);
	}

	/**
	 * Constructs a new InvalidNodeBeanException with the specified cause and a
	 * detail message of (cause==null ? null : cause.toString()) (which
	 * typically contains the class and detail message of cause).
	 * 
	 * @param cause
	 *          the cause (which is saved for later retrieval by the
	 *          Throwable.getCause() method). (A null value is permitted, and
	 *          indicates that the cause is nonexistent or unknown.)
	 */
	public InvalidNodeBeanException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new InvalidNodeBeanException with the specified detail message
	 * and cause.
	 * 
	 * @param message
	 *          the detail message
	 * @param cause
	 *          the cause (which is saved for later retrieval by the
	 *          Throwable.getCause() method). (A null value is permitted, and
	 *          indicates that the cause is nonexistent or unknown.)
	 */
	public InvalidNodeBeanException(String message, Throwable cause) {
		super(message, cause);
	}

}
