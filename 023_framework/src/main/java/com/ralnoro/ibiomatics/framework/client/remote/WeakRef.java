/*
 * Weak reference that keeps a Token and a ServletApplicationHelper beside its referent; both stay
 * readable through the getters after the referent is collected and get() returns null.
 */
package com.ralnoro.ibiomatics.framework.client.remote;

import com.ralnoro.ibiomatics.framework.remote.Token;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakRef extends WeakReference {

    private Token token;

    private ServletApplicationHelper servletApplicationHelper;

    WeakRef(Object referent, Token token, ServletApplicationHelper servletApplicationHelper) {
        super(referent);
        this.token = token;
        this.servletApplicationHelper = servletApplicationHelper;
    }

    /**
     * Only this constructor registers a queue, so only these instances are enqueued once their
     * referent is cleared.
     */
    WeakRef(Object referent, ReferenceQueue q, Token token, ServletApplicationHelper servletApplicationHelper) {
        super(referent, q);
        this.token = token;
        this.servletApplicationHelper = servletApplicationHelper;
    }

    Token getToken() {
        return token;
    }

    ServletApplicationHelper getServletApplicationHelper() {
        return servletApplicationHelper;
    }

}
