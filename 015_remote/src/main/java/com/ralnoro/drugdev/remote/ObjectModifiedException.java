package com.ralnoro.drugdev.remote;

/**
 *  Indicates that the object was modified while the property was being set.
 *
 */
public class ObjectModifiedException extends Exception {

    private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    public ObjectModifiedException() {
    }

    public ObjectModifiedException(String message) {
        super(message);
    }

    public ObjectModifiedException(Throwable cause) {
        super(cause);
    }

    public ObjectModifiedException(String message, Throwable cause) {
        super(message, cause);
    }

}
