/*
 * Stand-in for the repository server's object model exception (p21.server.model): a failed
 * operation on the object hierarchy, with the server's error code. The codes the stand-in
 * uses: om001 missing path, om002 wrong kind of entity, om003 path already taken,
 * om004 no permission (cause: a PermissionException), om005 checked out state,
 * om012 invalid name, om089 required property missing.
 */
package com.ralnoro.ibiomatics.p21.server.model;

public class ObjectModelException extends Exception {

	private String code;

	public ObjectModelException(String code, String message) {
		this(code, message, null);
	}

	public ObjectModelException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
