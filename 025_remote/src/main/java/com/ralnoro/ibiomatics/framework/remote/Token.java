package com.ralnoro.ibiomatics.framework.remote;

import java.io.Serializable;

/**
 * Names a server side object for its client proxies: the id the server's
 * object table registered it under, and the interface the proxies expose.
 * Two tokens are equal when their ids are, so a token that came over the
 * wire finds its object again.
 */
public class Token implements Serializable {

	private String id;

	private Object remotedInterface;

	public Token(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Object getRemotedInterface() {
		return remotedInterface;
	}

	public void setRemotedInterface(Object remotedInterface) {
		this.remotedInterface = remotedInterface;
	}

	public boolean equals(Object o) {
		return (o instanceof Token) && id.equals(((Token) o).id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return id + " (" + remotedInterface + ")";
	}
}
