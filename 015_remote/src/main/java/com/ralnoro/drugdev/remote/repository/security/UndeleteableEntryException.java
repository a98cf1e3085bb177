/*
 * Checked exception for an entry that may not be deleted; it forwards the message and cause
 * through four constructors to Exception.
 */
package com.ralnoro.drugdev.remote.repository.security;

import com.ralnoro.drugdev.remote.CommonConstants;

public class UndeleteableEntryException extends Exception
{
    /**
     * Tied to the remote API version, so a copy serialised under another version fails to
     * deserialise.
     */
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

   public UndeleteableEntryException  () { super(); }
   public UndeleteableEntryException  ( String msg ) { super( msg ); }
    public UndeleteableEntryException  ( Throwable throwable ) { super( throwable ); }
     public UndeleteableEntryException  ( String msg, Throwable throwable ) { super( msg, throwable); }
}
