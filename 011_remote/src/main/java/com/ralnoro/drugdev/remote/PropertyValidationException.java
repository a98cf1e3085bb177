/*
 * Checked exception whose four constructors hand message and cause straight to Exception; none of
 * the shown methods declare it.
 */
package com.ralnoro.drugdev.remote;

public class PropertyValidationException extends Exception
{
	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	public PropertyValidationException()
	{
		super();
	}

	public PropertyValidationException(String message)
	{
		super(message);
	}

	public PropertyValidationException(Throwable cause)
	{
		super(cause);
	}

	public PropertyValidationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
