/*
 * Builds an authenticated Session for a server host. Each call loads a fresh Spring context from
 * clientConfig.xml and points seven HTTP invoker proxy factories at endpoints under the host URL.
 * It then picks the remote or local session bean by a system property and connects it before
 * returning.
 */
package com.ralnoro.drugdev.remote.session;

import com.ralnoro.drugdev.remote.RemoteException;

import java.net.URL;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class SessionFactory {

	/**
	 * System property that selects the session bean; when it is absent, the remote session is
	 * used.
	 */
	private static final String REMOTE_FLAG = "com.ralnoro.drugdev.remote.session";

	public static Session newSession(URL host, Credentials credentials)
		throws AuthenticationException, PasswordExpiredException,
		UserInactiveException, UserRetiredException, RemoteException, UnsupportedCredentialsException {
		
		// read the remote flag system property
		String sessionPropValue = System.getProperty(REMOTE_FLAG);
		boolean connect = true;
		// Boolean.valueOf gives true only for "true" in any letter case, so a value such as "yes"
		// or "1" selects the local session.
		if (sessionPropValue != null) {
			connect = Boolean.valueOf(sessionPropValue);
		}

		// preset the HTTPS proxy user name
		System.setProperty("deployment.proxy.https.username", "dummy");
		
		// based on configuration, set the service urls
		ApplicationContext appCtx = new ClassPathXmlApplicationContext("clientConfig.xml");
		HttpInvokerProxyFactoryBean serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&repositoryServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/RepositoryServerExporter");
		serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&adminServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/AdminServerExporter");
		serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&typeServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/TypeServerExporter");
		serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&groupServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/GroupServerExporter");
		serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&userServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/UserServerExporter");
		serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&sasServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/SASServerExporter");
		serverBean = (HttpInvokerProxyFactoryBean)appCtx.getBean("&auditServer");
		serverBean.setServiceUrl(host.toString() + "/remoting/AuditServerExporter");
		
		// retrieves the Session implementation based on config
		Session ret = (Session)appCtx.getBean(connect ? "session" : "sessionLocal");
		
		// invoke the connect command 
		((SessionAuthenticator)ret).connect(host, credentials);
		// Reached only if connect returns normally; its exceptions propagate to the caller and no
		// session is returned.
		return ret;
	}
}
