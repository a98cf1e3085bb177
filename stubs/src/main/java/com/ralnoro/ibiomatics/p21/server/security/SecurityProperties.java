/*
 * Stand-in for the repository server's security settings (p21.server.security): read from
 * the stand-in's settings file repository-server.properties.
 */
package com.ralnoro.ibiomatics.p21.server.security;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SecurityProperties {

	private static Long passwordExpiration;

	/** How long a password lasts, in milliseconds (the callers add it to the password date). */
	public static synchronized Long getPasswordExpiration() {
		if (passwordExpiration == null) {
			Properties props = new Properties();
			InputStream in = SecurityProperties.class.getClassLoader().getResourceAsStream("repository-server.properties");
			try {
				props.load(in);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("Error reading repository-server.properties", e);
			}
			long days = Long.parseLong(props.getProperty("password.expiration.days").trim());
			passwordExpiration = new Long(days * 24L * 60L * 60L * 1000L);
		}
		return passwordExpiration;
	}
}
