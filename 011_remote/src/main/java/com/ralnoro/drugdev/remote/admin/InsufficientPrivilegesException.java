/*
 * Checked exception declared by every GroupService method except canManage; its constructors only
 * pass message and cause to Exception.
 */
package com.ralnoro.drugdev.remote.admin;

public class InsufficientPrivilegesException extends Exception
{
	/**
	 * Fixed serialization version; changing it breaks deserialization of instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	public InsufficientPrivilegesException()
	{
		super();
	}

	public InsufficientPrivilegesException(String message)
	{
		super(message);
	}

	public InsufficientPrivilegesException(Throwable cause)
	{
		super(cause);
	}

	public InsufficientPrivilegesException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
