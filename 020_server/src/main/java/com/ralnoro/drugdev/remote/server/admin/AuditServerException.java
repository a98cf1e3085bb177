package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

/**
 * Exception thrown by the Audit server subsystem
 */
public class AuditServerException extends ServerException 
{

	private static final long	serialVersionUID	= Long
															.parseLong(CommonConstants
																	.getRAPIVersion());

	/**
	 * exception when an exception is thrown by certain actions
	 */
	public static final int AUDIT_SERVER_EXCEPTION = 1;

	/**
	 * Constructs a new <code>AuditServerException</code> instance.
	 * @param exception
	 */
	protected AuditServerException(int exception) 
	{
		super(exception);
	}	

	/**
	 * Constructs a new <code>AuditServerException</code> instance.
	 * @param exception
	 * @param t
	 */
	protected AuditServerException(int exception, Throwable t) 
	{
		super(exception, t);
	}

	/**
	 * Constructs a new <code>AuditServerException</code> instance.
	 * @param exception
	 * @param message
	 */
	protected AuditServerException(int exception, String message) 
	{
		super(exception, message);
	}	

	/**
	 * Constructs a new <code>AuditServerException</code> instance.
	 * @param exception
	 * @param message
	 * @param t
	 */
	protected AuditServerException(int exception, String message, Throwable t) 
	{
		super(exception, message, t);
	}
}
