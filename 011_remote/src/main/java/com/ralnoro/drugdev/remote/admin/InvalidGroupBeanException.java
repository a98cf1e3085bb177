/*
 * Checked exception declared by the four GroupService methods that take a GroupBean: create, get,
 * update and exists.
 */
package com.ralnoro.drugdev.remote.admin;

public class InvalidGroupBeanException extends Exception
{
	/**
	 * Fixed serialization version, so serialized instances stay compatible while it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidGroupBeanException()
	{
		super();
	}

	public InvalidGroupBeanException(String message)
	{
		super(message);
	}

	public InvalidGroupBeanException(Throwable cause)
	{
		super(cause);
	}

	public InvalidGroupBeanException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
