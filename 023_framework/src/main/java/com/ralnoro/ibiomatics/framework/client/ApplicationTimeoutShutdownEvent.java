package com.ralnoro.ibiomatics.framework.client;

import java.util.EventObject;

/**
 * Sent by the ApplicationFactory to its ApplicationTimeoutShutdownListeners when the
 * server session is about to time out or has timed out; the data is what the last
 * ping of the server returned.
 */
public class ApplicationTimeoutShutdownEvent extends EventObject {

	private Object data = null;

	public ApplicationTimeoutShutdownEvent(ApplicationFactory source) {
		super(source);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
