package com.ralnoro.drugdev.remote.repository;

/**
 * This exception is returned by the Repository Service to indicate
 * an error during a containment operation that is not related to permission or the validity of a containership
 * relationship. 
 * 
 */
public class ContainmentException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default constructor
	 */
	public ContainmentException() {
		super();
	}
	
	/**
	 * Constructor which accepts an error message describing the exception details
	 * 
	 * @param message Descriptive string as to the reason for the exception
	 */
	public ContainmentException(String message) {
		super(message);
	}
	
	/**
	 * Constructor which accepts another exception describing the proper error
	 * 
	 * @param t Throwable which might be the proximate cause of this exception 
	 */
	public ContainmentException(Throwable t) {
		super(t);
	}
	
	/**
	 * Constructor which accepts an error message and another exception describing the proper error
	 * 
	 * @param message Descriptive string as to the reason for the exception
	 * @param t Throwable which might be the proximate cause of this exception
	 */
	public ContainmentException(String message,  Throwable t) {
		super(message, t);
	}
}
