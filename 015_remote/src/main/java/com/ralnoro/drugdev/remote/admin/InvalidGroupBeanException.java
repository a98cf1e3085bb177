/*
 * Checked exception raised when a GroupBean holds invalid values; each constructor simply hands
 * its message and cause to Exception.
 */
package com.ralnoro.drugdev.remote.admin;

import com.ralnoro.drugdev.remote.CommonConstants;

/**
 *  Exception thrown when a GroupBean is given invalid values.
 *
 */
public class InvalidGroupBeanException extends Exception {

    /**
     * Parses RAPI_version from api.properties, so this class cannot load unless CommonConstants
     * loads and that entry is a valid long.
     */
    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public InvalidGroupBeanException() {
    }

    public InvalidGroupBeanException(String message) {
        super(message);
    }

    public InvalidGroupBeanException(Throwable cause) {
        super(cause);
    }

    public InvalidGroupBeanException(String message, Throwable cause) {
        super(message, cause);
    }

}
