/*
 * A checked exception holding just a message, serialized under the shared API version as its id.
 */
package com.ralnoro.drugdev.remote.repository;

import com.ralnoro.drugdev.remote.CommonConstants;

public class InvalidNodeException extends Exception
{
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public InvalidNodeException  ( String msg ) { super( msg ); }
}
