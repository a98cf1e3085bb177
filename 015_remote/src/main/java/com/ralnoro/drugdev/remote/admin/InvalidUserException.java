/*
 * A checked exception with only a message; its serial id comes from the shared API version.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.CommonConstants;

public class InvalidUserException extends Exception
{
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public InvalidUserException  ( String msg ) { super( msg ); }
}
