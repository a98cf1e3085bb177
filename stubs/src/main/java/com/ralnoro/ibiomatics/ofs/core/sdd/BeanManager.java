/*
 * Stand-in for the repository server's bean manager (ofs.core.sdd): hands out the
 * wrappers of this in-memory stand-in for the given domain token.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BeanManager {

	private static Properties settings;

	public static UserManagerWrapper getUserManagerBean(DomainToken domainToken) {
		return new UserManagerWrapper(domainToken);
	}

	public static GroupManagerWrapper getGroupManagerBean(DomainToken domainToken) {
		return new GroupManagerWrapper(domainToken);
	}

	public static ObjectModelWrapper getObjectModelBean(DomainToken domainToken) {
		return new ObjectModelWrapper(domainToken);
	}

	public static WebDAVWrapper getWebDAVBean(DomainToken domainToken) {
		return new WebDAVWrapper(domainToken);
	}

	public static AuditWrapper getAuditBean(DomainToken domainToken) {
		return new AuditWrapper(domainToken);
	}

	/** The stand-in's settings, from repository-server.properties on the classpath. */
	public static synchronized Properties getSettings() {
		if (settings == null) {
			Properties props = new Properties();
			InputStream in = BeanManager.class.getClassLoader().getResourceAsStream("repository-server.properties");
			try {
				props.load(in);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException("Error reading repository-server.properties", e);
			}
			settings = props;
		}
		return settings;
	}
}
