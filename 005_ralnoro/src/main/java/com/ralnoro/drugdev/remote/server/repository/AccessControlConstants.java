/*
 * Holds three shared string constants, each ending in "@PUBLIC"; the private constructor prevents
 * instantiation.
 */
package com.ralnoro.drugdev.remote.server.repository;

public class AccessControlConstants {
	
	public static final String GROUP_ALL_USERS = "AUTHENTICATED@PUBLIC";
	
	public static final String USER_OWNER = "OWNER@PUBLIC";
	
	public static final String GROUP_ALL_PRINCIPALS = "ALL_PRINCIPALS@PUBLIC";
	
	private AccessControlConstants() {
	}
}
