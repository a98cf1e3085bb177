/*
 * A checked exception that carries only a message; its serial id is the shared API version number.
 */
package com.ralnoro.drugdev.remote;

public class MethodNotFoundException extends Exception
{
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public MethodNotFoundException  ( String msg ) { super( msg ); }
}
