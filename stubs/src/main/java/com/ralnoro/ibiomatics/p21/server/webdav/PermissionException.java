/*
 * Stand-in for the repository server's WebDAV permission exception (p21.server.webdav):
 * the acting user lacks the permission an operation needs.
 */
package com.ralnoro.ibiomatics.p21.server.webdav;

public class PermissionException extends WebDAVException {

	public PermissionException(String message) {
		super("wd004", message);
	}
}
