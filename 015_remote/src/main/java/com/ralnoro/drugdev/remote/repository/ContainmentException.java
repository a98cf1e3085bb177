package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.CommonConstants;

/**
 * This exception is thrown by repository API methods that add or move nodes
 * into a container if a containment infraction occurs.
 * 
 */

public class ContainmentException extends Exception {

	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	/**
	 * Constructs a new ContainmentException with null as its detail message. The
	 * cause is not initialized, and may subsequently be initialized by a call to
	 * Throwable.initCause
	 */
	public ContainmentException() {
		super();
	}

	/**
	 * Constructs a new ContainmentException with the specified detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call
	 * to Throwable.initCause
	 * 
	 * @param message
	 *          the detail message
	 */
	public ContainmentException(String message) {
		super(message);
	}

	/**
	 * Constructs a new ContainmentException with the specified cause and a
	 * detail message of (cause==null ? null : cause.toString()) (which
	 * typically contains the class and detail message of cause).
	 * 
	 * @param cause
	 *          the cause (which is saved for later retrieval by the
	 *          Throwable.getCause() method). (A null value is permitted, and
	 *          indicates that the cause is nonexistent or unknown.)
	 */
	public ContainmentException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new ContainmentException with the specified detail message
	 * and cause.
	 * 
	 * @param message
	 *          the detail message
	 * @param cause
	 *          the cause (which is saved for later retrieval by the
	 *          Throwable.getCause() method). (A null value is permitted, and
	 *          indicates that the cause is nonexistent or unknown.)
	 */
	public ContainmentException(String message, Throwable cause) {
		super(message, cause);
	}

}
