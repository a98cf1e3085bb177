/*
 * Stand-in for the repository server's security realm (p21.server.security.dao.entity):
 * a user's account, the part of the user that logging in checks.
 */
package com.ralnoro.ibiomatics.p21.server.security.dao.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Account {

	/** How dates are written in the user XML (see UserMarshaller). */
	static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	/** The fields by their names in the user XML; values as written there, an empty value is no value. */
	private Map fields = new HashMap();

	String get(String name) {
		return (String) fields.get(name);
	}

	void set(String name, String value) {
		if (value == null || value.length() == 0) {
			fields.remove(name);
		} else {
			fields.put(name, value);
		}
	}

	void set(String name, Date value) {
		set(name, value == null ? null : new SimpleDateFormat(DATE_FORMAT).format(value));
	}

	public Date getPasswordDate() {
		try {
			return new SimpleDateFormat(DATE_FORMAT).parse(get("password-date"));
		} catch (ParseException e) {
			throw new IllegalStateException("Bad password date: " + get("password-date"));
		}
	}

	public String getPassword() {
		return get("password");
	}

	public boolean isPasswordReset() {
		return Boolean.valueOf(get("password-reset")).booleanValue();
	}

	/** One of active, inactive, retired. */
	public String getStatus() {
		return get("status");
	}

	public boolean isRetired() {
		return "retired".equals(getStatus());
	}
}
