/*
 * Declares a client session that can be checked and invalidated, supplies a service manager, and
 * stores attributes by key.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.ServiceManager;

public interface Session {

	public abstract boolean isValid();

	public abstract void invalidate();

	public abstract ServiceManager getServiceManager();

	public abstract Object getAttribute(String key);

	public abstract Object setAttribute(String key, Object value);

	public abstract Object removeAttribute(String key);

}
