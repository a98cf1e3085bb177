package com.ralnoro.ibiomatics.common;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A username and password kept in the user's preferences under a key (the
 * server's host name), so an application can log in again without asking.
 */
public class UsernamePasswordPersistedCredentials {

	private static Log log = LogFactory.getLog(UsernamePasswordPersistedCredentials.class.getName());

	private static final String USERNAME = "username";

	private static final String PASSWORD = "password";

	private String username;

	private char[] password;

	public UsernamePasswordPersistedCredentials(String username, char[] password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public char[] getPassword() {
		return password;
	}

	/**
	 * @return the credentials saved under the key; empty ones if none are saved
	 */
	public static UsernamePasswordPersistedCredentials load(String key) {
		Preferences node = node(key);
		return new UsernamePasswordPersistedCredentials(node.get(USERNAME, ""), node.get(PASSWORD, "").toCharArray());
	}

	public void save(String key) {
		Preferences node = node(key);
		node.put(USERNAME, username);
		node.put(PASSWORD, String.valueOf(password));
		try {
			node.flush();
		} catch (BackingStoreException e) {
			log.error("Cannot save the credentials for " + key, e);
		}
	}

	public static void delete(String key) {
		try {
			Preferences root = Preferences.userNodeForPackage(UsernamePasswordPersistedCredentials.class);
			if (root.nodeExists(key)) {
				root.node(key).removeNode();
				root.flush();
			}
		} catch (BackingStoreException e) {
			log.error("Cannot delete the credentials for " + key, e);
		}
	}

	private static Preferences node(String key) {
		return Preferences.userNodeForPackage(UsernamePasswordPersistedCredentials.class).node(key);
	}
}
