package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.CommonConstants;

/**
 * This exception is thrown when a node cannot be modified because of a
 * conflicting modification.
 * 
 */

public class NodeModifiedException extends Exception {

	private static final long serialVersionUID = Long.parseLong(CommonConstants
			.getRAPIVersion());

	/**
	 * Constructs a new NodeModifiedException with null as its detail message. The
	 * cause is not initialized, and may subsequently be initialized by a call to
	 * Throwable.initCause
	 */
	public NodeModifiedException() {
	}

	/**
	 * Constructs a new NodeModifiedException with the specified detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call
	 * to Throwable.initCause
	 * 
	 * @param message
	 *          the detail message
	 */
	public NodeModifiedException(String message) {
		super(message);
	}

	/**
	 * Constructs a new NodeModifiedException with the specified cause and a
	 * detail message of (cause==null ? null : cause.toString()) (which
	 * typically contains the class and detail message of cause).
	 * 
	 * @param cause
	 *          the cause (which is saved for later retrieval by the
	 *          Throwable.getCause() method). (A null value is permitted, and
	 *          indicates that the cause is nonexistent or unknown.)
	 */
	public NodeModifiedException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new NodeModifiedException with the specified detail message
	 * and cause.
	 * 
	 * @param message
	 *          the detail message
	 * @param cause
	 *          the cause (which is saved for later retrieval by the
	 *          Throwable.getCause() method). (A null value is permitted, and
	 *          indicates that the cause is nonexistent or unknown.)
	 */
	public NodeModifiedException(String message, Throwable cause) {
		super(message, cause);
	}

}
