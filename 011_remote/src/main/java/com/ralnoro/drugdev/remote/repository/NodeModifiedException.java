package com.ralnoro.drugdev.remote.repository;

/**
 * This exception is returned by the Repository Service to indicate
 * an error when the last modified date specified does not match the 
 * actual last modified date. This can be used to support optimistic locking
 * for services which do not support locking objects.
 * 
 */
public class NodeModifiedException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor
	 */
	public NodeModifiedException() {
		super();
	}
	
	/**
	 * Constructor which accepts an error message describing the exception details
	 * 
	 * @param message Descriptive string as to the reason for the exception
	 */
	public NodeModifiedException(String message) {
		super(message);
	}
	
	/**
	 * Constructor which accepts another exception describing the proper error
	 * 
	 * @param t Throwable which might be the proximate cause of this exception 
	 */
	public NodeModifiedException(Throwable t) {
		super(t);
	}
	
	/**
	 * Constructor which accepts an error message and another exception describing the proper error
	 * 
	 * @param message Descriptive string as to the reason for the exception
	 * @param t Throwable which might be the proximate cause of this exception
	 */
	public NodeModifiedException(String message,  Throwable t) {
		super(message, t);
	}
}
