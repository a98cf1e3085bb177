package com.ralnoro.ibiomatics.framework.remote;

/**
 * Implemented by the server objects that clients reach through a proxy
 * (see HttpProxyGen and ServerProxy).
 */
public interface Remotable {

	/**
	 * @return the name of the interface that the proxies of this object expose
	 */
	String getRemotedInterface() throws Exception;
}
