package com.ralnoro.ibiomatics.common.exception;

import java.util.Iterator;
import java.util.List;

/**
 * The failure of an operation on a tree of entries: one ServerEntryException
 * for each entry on which it failed.
 */
public class RecursiveServerException extends Exception {

	private List exceptions;

	/**
	 * @param message what went wrong
	 * @param exceptions the ServerEntryExceptions of the entries in error
	 */
	public RecursiveServerException(String message, List exceptions) {
		super(message);
		this.exceptions = exceptions;
	}

	/**
	 * @return the ServerEntryExceptions of the entries in error
	 */
	public Iterator getExceptions() {
		return exceptions.iterator();
	}
}
