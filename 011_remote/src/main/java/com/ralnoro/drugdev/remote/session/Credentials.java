package com.ralnoro.drugdev.remote.session;

/**
 * An implementation of this interface represents a credential
 * used to authenticate a user. 
 */
public interface Credentials {
	
}
