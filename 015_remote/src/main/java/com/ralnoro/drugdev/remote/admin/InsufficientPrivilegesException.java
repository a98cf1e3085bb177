/*
 * Checked exception reporting that the user may not perform an operation; each constructor only
 * forwards its message and cause to Exception.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.CommonConstants;

/**
 *  Indicates that the user was not allowed to perform a certain operation.
 *
 */
public class InsufficientPrivilegesException extends Exception {

    /**
     * Taken from RAPI_version in api.properties and parsed as a long, so the shared properties
     * must load and hold a numeric value before this class can initialise.
     */
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public InsufficientPrivilegesException() {
    }

    public InsufficientPrivilegesException(String message) {
        super(message);
    }

    public InsufficientPrivilegesException(Throwable cause) {
        super(cause);
    }

    public InsufficientPrivilegesException(String message, Throwable cause) {
        super(message, cause);
    }

}
