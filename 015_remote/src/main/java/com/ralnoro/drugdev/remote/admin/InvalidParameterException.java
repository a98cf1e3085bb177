/*
 * A checked exception holding just a message, serialized under the shared API version as its id.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.CommonConstants;

public class InvalidParameterException extends Exception
{
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public InvalidParameterException  ( String msg ) { super( msg ); }
}
