/*
 * Exception type for this resource server package; every constructor passes its arguments
 * unchanged to the matching ChainedException constructor, so all message, code and cause handling
 * lives in that superclass.
 */
package com.ralnoro.ibiomatics.framework.server;

import com.ralnoro.ibiomatics.common.exception.ChainedException;

/**
 * The base class for this package
 * 
 */
public class ResourceServerException extends ChainedException {
    // //////////////////////////////////////////////////////////////////
    //
    // Constructors
    //                                   
    // //////////////////////////////////////////////////////////////////
    public ResourceServerException() {
        super();
    }

    public ResourceServerException(String pMsg) {
        super(pMsg);
    }

    /**
     * Carries only an underlying cause; no message is given here.
     */
    public ResourceServerException(Throwable pEx) {
        super(pEx);
    }

    public ResourceServerException(String pMsg, Throwable pEx) {
        super(pMsg, pEx);
    }

    /**
     * The code string comes before the message, matching the superclass argument order.
     */
    public ResourceServerException(String pCode, String pMsg) {
        super(pCode, pMsg);
    }

    public ResourceServerException(String pCode, String pMsg, Throwable pEx) {
        super(pCode, pMsg, pEx);
    }

}
