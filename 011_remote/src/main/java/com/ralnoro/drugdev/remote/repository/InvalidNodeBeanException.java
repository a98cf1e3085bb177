package com.ralnoro.drugdev.remote.repository;

/**
 * This exception is returned by the Repository Service to indicate
 * that the Node bean was missing required data or provided conflicting
 * data to operations. The Repository Service will throw this
 * exception if the Node bean is missing information required for 
 * types such as Node Id and path. 
 * 
 */
public class InvalidNodeBeanException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 */
	public InvalidNodeBeanException() {
		super();
	}
	
	/**
	 * Constructor which accepts an error message describing the exception details
	 * 
	 * @param message Descriptive string as to the reason for the exception
	 */
	public InvalidNodeBeanException(String message) {
		super(message);
	}
	
	/**
	 * Constructor which accepts another exception describing the proper error
	 * 
	 * @param t Throwable which might be the proximate cause of this exception 
	 */
	public InvalidNodeBeanException(Throwable t) {
		super(t);
	}
	
	/**
	 * Constructor which accepts an error message and another exception describing 
	 * the proper error
	 * 
	 * @param message Descriptive string as to the reason for the exception
	 * @param t Throwable which might be the proximate cause of this exception
	 */
	public InvalidNodeBeanException(String message, Throwable t) {
		super(message, t);
	}
}
