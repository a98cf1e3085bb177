/*
 * A checked exception with neither a message nor a cause; its serial id is the shared API version.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.CommonConstants;

public class AuthenticationException extends Exception
{
    private static final long serialVersionUID = Long.parseLong( CommonConstants.getRAPIVersion() );

    public AuthenticationException  () { super(); }
}
