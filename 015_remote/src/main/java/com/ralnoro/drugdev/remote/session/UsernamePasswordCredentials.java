package com.ralnoro.drugdev.remote.session;

/**
 * Credentials made of a user name and a password.
 */
public class UsernamePasswordCredentials implements Credentials {

	private String username;
	private char[] password;

	public UsernamePasswordCredentials(String username, char[] password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public char[] getPassword() {
		return password;
	}
}
