package com.ralnoro.drugdev.jobcontroller.client.actions;

/**
 * Exception to indicate that requested comparison criteria
 * is not currently supported.
 * 
 */
public class ComparatorNotSupportedException extends Exception {

	/**
	 * Constructor
	 * @param message Defines the specific error message
	 */
	public ComparatorNotSupportedException(String message) {
		super(message);
	}

}
