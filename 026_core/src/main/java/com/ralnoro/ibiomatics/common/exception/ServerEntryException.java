package com.ralnoro.ibiomatics.common.exception;

/**
 * The failure of an operation on one entry (file or folder) of the repository.
 */
public class ServerEntryException extends Exception {

	private String path;

	/**
	 * @param path the repository path of the entry
	 * @param message what went wrong
	 */
	public ServerEntryException(String path, String message) {
		super(message);
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
