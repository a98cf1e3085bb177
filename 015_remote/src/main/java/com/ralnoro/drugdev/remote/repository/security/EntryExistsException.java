/*
 * Checked exception for an entry that already exists; its four constructors forward the message
 * and cause to Exception unchanged.
 */
package com.ralnoro.drugdev.remote.repository.security;

import com.ralnoro.drugdev.remote.CommonConstants;

public class EntryExistsException extends Exception
{
    /**
     * The remote API version string must parse as a long, or loading this class fails.
     */
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public EntryExistsException  () { super(); }
    public EntryExistsException  ( String msg ) { super( msg ); }
    public EntryExistsException  ( Throwable throwable ) { super( throwable ); }
    public EntryExistsException  ( String msg, Throwable throwable ) { super( msg, throwable); }
}
