/*
 * Checked exception for an invalid process, declared by both SASService methods; it offers only
 * the no-argument and message constructors.
 */
package com.ralnoro.drugdev.remote.sas;

import com.ralnoro.drugdev.remote.CommonConstants;

public class InvalidProcessException extends Exception
{
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public InvalidProcessException  () { super(); }
    public InvalidProcessException  ( String msg ) { super( msg ); }
}
