/*
 * Tests the server-object proxies of a remote session against the embedded web app. Server objects
 * are obtained by interface name, called through client proxies and removed with destroy, and
 * server exceptions arrive as the cause of the client-side exception. It also pings through the
 * session's servlet helper, reached by reflection. Finally, it runs HttpProxyGen in a child JVM
 * and checks that the proxy sources it writes compile.
 */
package com.ralnoro.ibiomatics.framework.server.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.client.SessionRemote;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.server.admin.AdminServer;
import com.ralnoro.drugdev.remote.server.admin.AdminServerException;
import com.ralnoro.drugdev.remote.server.type.ServerType;
import com.ralnoro.drugdev.remote.server.type.TypeServer;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;
import com.ralnoro.ibiomatics.framework.remote.HttpProxyGen;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.junit.Test;

public class ProxyServletTest {

	private static SessionRemote connect() throws Exception {
		return (SessionRemote) SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				WebApp.settings().getProperty("admin.userid"), WebApp.settings().getProperty("admin.password").toCharArray()));
	}

	@Test
	public void serverObjectsAreCreatedInvokedAndRemoved() throws Exception {
		SessionRemote session = connect();
		// The answer is a client proxy implementing the named interface, so it is cast to that
		// interface.
		TypeServer types = (TypeServer) session.getServerObject(TypeServer.class.getName());
		ServerType[] all = types.getServerTypes();
		// The message lists the returned types in case the assertion fails.
		assertTrue(Arrays.asList(all).toString(), all.length > 0 && types.getServerType("folder") != null);
		AdminServer admin = (AdminServer) session.getServerObject(AdminServer.class.getName());
		assertTrue(Arrays.asList(admin.getUserIds()).contains(WebApp.settings().getProperty("admin.userid")));
		((ClientProxy) admin).destroy();
		try {
			admin.getUserIds();
			fail("removed, yet answered");
		} catch (Exception e) {
			// The server's refusal arrives wrapped, so the check reads the cause's message.
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("No server object for token"));
		}
		((ClientProxy) types).destroy();
	}

	@Test
	public void serverExceptionComesBack() throws Exception {
		AdminServer admin = (AdminServer) connect().getServerObject(AdminServer.class.getName());
		try {
			// The current password given is wrong, so the server must refuse the change with
			// AdminServerException.
			admin.changePassword("wrong".toCharArray(), "Other123".toCharArray());
			fail("changed the password with a wrong one");
		} catch (Exception e) {
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof AdminServerException);
		}
	}

	@Test
	public void pingAnswersTheInactiveSeconds() throws Exception {
		SessionRemote session = connect();
		Field helper = SessionRemote.class.getDeclaredField("servletApplicationHelper");
		helper.setAccessible(true);
		// Checks that a ping answers a one-element array, both with and without keepAlive.
		int[] times = ((ServletApplicationHelper) helper.get(session)).pingServer(false);
		assertEquals(1, times.length);
		assertEquals(1, ((ServletApplicationHelper) helper.get(session)).pingServer(true).length);
	}

	@Test
	public void httpProxyGenWritesProxiesThatCompile() throws Exception {
		// The temporary directory under target is the child's working directory, and the generated
		// sources are then expected directly inside it.
		File dir = Files.createTempDirectory(new File("target").toPath(), "proxygen").toFile();
		String cp = System.getProperty("java.class.path");
		// The child gets the test classpath so it can load HttpProxyGen and TypeServer.
		Process gen = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
				HttpProxyGen.class.getName(), "-sp", "gen", "-cp", "gen", "-rs", "off", TypeServer.class.getName())
				.directory(dir).inheritIO().start();
		assertEquals(0, gen.waitFor());
		// Compiles both generated proxies against the test classpath; run returns 0 only when
		// compilation succeeds.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-cp", cp, "-d", dir.getPath(),
				new File(dir, "TypeServer_ServerProxy.java").getPath(), new File(dir, "TypeServer_ClientProxy.java").getPath()));
	}
}
