/*
 * Checked exception that only passes its optional message and cause to Exception; in the shown
 * code only GroupService.update declares it.
 */
package com.ralnoro.drugdev.remote;

public class ObjectModifiedException extends Exception
{
	public ObjectModifiedException()
	{
		super();
	}

	public ObjectModifiedException(String message)
	{
		super(message);
	}

	public ObjectModifiedException(Throwable cause)
	{
		super(cause);
	}

	public ObjectModifiedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
