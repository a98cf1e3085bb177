package com.ralnoro.ibiomatics.ofs.core.security;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <code>AuthenticationToken</code> is initialized with LinkedHashMap
 * list of keys and display name pairs to be used to generate the
 * authentication login dialog.
 *
 */
public
class AuthenticationToken
{

    /**
     * Constructs a new instance of AuthenticationToken.
     * Initializes the key and display Name pairs required
     * for the login dialog.
     *
     */
    public AuthenticationToken(LinkedHashMap info){
        this.authenticationInfo = info;
    }

    /**
     * Fetches the key/displayName pairs from the AuthenticatonToken.
     * This is used by the OFSAPI to generate the login dialog.
     *
     * @return Map
     */
    public Map getAuthenticationInfo(){ return Collections.unmodifiableMap(this.authenticationInfo); }

    LinkedHashMap authenticationInfo = null;       // Map of key-value pairs (user,password)

}
