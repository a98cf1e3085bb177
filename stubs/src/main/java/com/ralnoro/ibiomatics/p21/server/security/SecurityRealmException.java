/*
 * Stand-in for the repository server's security realm (p21.server.security): thrown when
 * a user or group is not found, already exists, or a value is refused.
 */
package com.ralnoro.ibiomatics.p21.server.security;

public class SecurityRealmException extends Exception {

	public SecurityRealmException(String message) {
		super(message);
	}
}
