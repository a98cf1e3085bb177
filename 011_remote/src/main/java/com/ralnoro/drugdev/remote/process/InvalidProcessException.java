/*
 * Checked exception with an optional message, declared by every ProcessService method.
 */
package com.ralnoro.drugdev.remote.process;

public class InvalidProcessException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidProcessException(){
		super();
	}
	
	public InvalidProcessException(String message){
		super(message);
	}
}
