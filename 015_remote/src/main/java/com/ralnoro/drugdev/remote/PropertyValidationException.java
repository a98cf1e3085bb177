/*
 * Checked exception signalling that a property failed validation; each constructor passes its
 * message and cause straight to Exception.
 */
package com.ralnoro.drugdev.remote;

/**
 *  Exception thrown when a property fails validation.
 *
 */

public class PropertyValidationException extends Exception 
{

    /**
     * Parsed from the RAPI_version entry of api.properties, so loading this class fails with
     * NumberFormatException if that entry is missing or not a long.
     */
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public PropertyValidationException() {
        super();
    }

    public PropertyValidationException(String message) {
        super(message);
    }

    public PropertyValidationException(Throwable cause) {
        super(cause);
    }

    public PropertyValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
