/*
 * Stand-in for the repository server's WebDAV exception (p21.server.webdav): a failed
 * WebDAV operation, with the server's error code.
 */
package com.ralnoro.ibiomatics.p21.server.webdav;

public class WebDAVException extends Exception {

	private String code;

	public WebDAVException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
