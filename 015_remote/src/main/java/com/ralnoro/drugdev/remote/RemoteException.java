/*
 * A checked exception that can be built from a message, a cause, or both.
 */
package com.ralnoro.drugdev.remote;

public class RemoteException extends Exception
{
    /**
     * The API version string must parse as a long, or loading this class fails with a
     * NumberFormatException.
     */
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public RemoteException  ( String msg ) { super( msg ); }
    public RemoteException  ( String msg, Throwable cause ) { super( msg, cause ); }
    public RemoteException  ( Throwable cause ) { super( cause ); }
}
