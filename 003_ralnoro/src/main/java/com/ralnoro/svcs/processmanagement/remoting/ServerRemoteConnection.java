package com.ralnoro.svcs.processmanagement.remoting;

/**
 * The host the service runs its commands on, and the account it runs them as.
 */
public class ServerRemoteConnection {

	private String username;

	private String hostname;

	/**
	 * @param username
	 *            The account the commands run as on the host.
	 * @param hostname
	 *            The host name.
	 */
	public ServerRemoteConnection(String username, String hostname) {
		this.username = username;
		this.hostname = hostname;
	}

	public String getUsername() {
		return username;
	}

	public String getHostname() {
		return hostname;
	}
}
