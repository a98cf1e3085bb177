/*
 * Wraps one identifier string, which the ServerNodeBean constructors copy into their id field.
 */
package com.ralnoro.drugdev.remote.server.repository;

public class Id {
	
	private String id = null;
	
	public Id(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
}
