package com.ralnoro.drugdev.remote.sas;

/**
 *	Represents an exception thrown as the result of an invalid process.
 *
 */
public class InvalidProcessException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception with no associated message.
	 */
	public InvalidProcessException() {
		super();
	}
	/**
	 * Creates a new exception with the specified message.
	 * @param message The exception message
	 */
	public InvalidProcessException(String message) {
		super(message);
	}
}
