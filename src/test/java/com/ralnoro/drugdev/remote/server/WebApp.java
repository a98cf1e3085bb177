package com.ralnoro.drugdev.remote.server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the web app (src/main/webapp) in Jetty on a free local port, once for all tests.
 */
public class WebApp {

	/**
	 * Base URL of the running app; it stays null until start has booted the server, and that null
	 * check is what limits the JVM to one boot.
	 */
	private static String base;

	public static synchronized String start() throws Exception {
		if (base == null) {
			Server server = new Server();
			// No port is set, so Jetty binds a free port chosen by the system; it can only be read
			// back after server.start.
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			server.addConnector(connector);
			WebAppContext context = new WebAppContext("src/main/webapp", "/sddremote");
			// Classes come from the test classpath first, so the web app and the tests share the
			// same loaded classes.
			context.setParentLoaderPriority(true);
			server.setHandler(context);
			server.start();
			base = "http://127.0.0.1:" + connector.getLocalPort() + "/sddremote";
		}
		return base;
	}

	/** The stand-in's settings: its administrator account. */
	public static Properties settings() throws Exception {
		Properties props = new Properties();
		props.load(WebApp.class.getClassLoader().getResourceAsStream("repository-server.properties"));
		return props;
	}

	/** POSTs the form to the path; answers the body, and keeps the session cookie in cookie[0]. */
	public static String post(String path, String[] form, String[] cookie) throws Exception {
		StringBuffer body = new StringBuffer();
		// The form holds key/value pairs in order and must have even length, or form[i + 1]
		// overruns; only values are encoded, so {"a", "x y"} becomes "a=x+y".
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(start() + path).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		if (cookie[0] != null) {
			con.setRequestProperty("Cookie", cookie[0]);
		}
		OutputStream out = con.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// Only the first Set-Cookie header is read, and its attributes are dropped:
		// "JSESSIONID=abc; Path=/sddremote" is kept as "JSESSIONID=abc".
		String setCookie = con.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			cookie[0] = setCookie.split(";")[0];
		}
		// getInputStream throws on an error status, so a failed request surfaces as an exception
		// rather than as a body.
		InputStream in = con.getInputStream();
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			res.write(b);
		}
		in.close();
		return res.toString("UTF-8");
	}
}
