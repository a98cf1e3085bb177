/*
 * Stand-in for the repository server's security settings (p21.server.security): read from
 * the stand-in's settings file repository-server.properties.
 */
package com.ralnoro.ibiomatics.p21.server.security;

import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;

public class SecurityProperties {

	/** How long a password lasts, in milliseconds (the callers add it to the password date). */
	public static Long getPasswordExpiration() {
		long days = Long.parseLong(BeanManager.getSettings().getProperty("password.expiration.days").trim());
		return new Long(days * 24L * 60L * 60L * 1000L);
	}
}
