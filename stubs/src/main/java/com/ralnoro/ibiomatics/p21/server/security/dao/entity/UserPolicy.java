/*
 * Stand-in for the repository server's security realm (p21.server.security.dao.entity):
 * one policy (a named right, e.g. UserManager) held by a user.
 */
package com.ralnoro.ibiomatics.p21.server.security.dao.entity;

public class UserPolicy {

	private String value;

	public UserPolicy(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
