/*
 * Runs the process-management web app from its webapp folder in an embedded Jetty server on the
 * loopback address, with its web logs directed to a temporary directory. Each test starts SAS
 * sessions through the sas script, waits for an ERROR line in each session's log and appends a
 * SASPROCESS entry for it to a per-server web log. The tests then read the process list and
 * session files over HTTP with basic authentication, or run JobController in a separate JVM and
 * expect it to save the logs and end the sessions. Every started process goes into a shared list
 * that is destroyed after the class.
 */
package com.ralnoro.svcs.processmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.drugdev.jobcontroller.client.JobController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process-management web app (004_ralnoro/src/main/webapp) in Jetty, over rsh on this machine
 * (.ci/run starts rshd), with stand-in SAS sessions (stubs/src/main/resources/bin/sas).
 */
public class ProcessManagementWebAppTest {

	private static File dir;
	private static Server server;
	private static String base;
	/**
	 * Holds every started session so stop can destroy those still running.
	 */
	private static List sessions = new ArrayList();

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("pmtest").toFile();
		new File(dir, "logs").mkdir();
		// Points the web app at the logs directory where startSession appends entries; the
		// trailing slash lets file names be joined on directly.
		System.setProperty("processmanagement.weblogs", dir + "/logs/");
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// No port is set, so the real port is read from the connector once the server has started.
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext context = new WebAppContext("004_ralnoro/src/main/webapp", "/processmanagement");
		// Loads classes from the test classpath first, ahead of the web app's own loader.
		context.setParentLoaderPriority(true);
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/processmanagement";
	}

	@AfterClass
	public static void stop() throws Exception {
		// Sessions from the listing test are never killed by it, so they end here.
		for (int i = 0; i < sessions.size(); i++) {
			((Process) sessions.get(i)).destroy();
		}
		server.stop();
	}

	/** Starts a SAS session whose program prints an ERROR, and logs it as the SDD does for user on server. */
	private static Process startSession(String name, String user, String server) throws Exception {
		File sysin = new File(dir, name + ".sas");
		// The program's %put line is what puts "ERROR:" into the session log.
		Files.write(sysin.toPath(), "data a; x=1; run;\n%put ERROR: Input data set is empty.;\n".getBytes());
		// Work and utility folders sit under a folder named after the session, so a name with a
		// quote carries that quote into the paths.
		Process p = new ProcessBuilder(new String[] {"stubs/src/main/resources/bin/sas",
				"-work", dir + "/" + name + "/work", "-utilloc", dir + "/" + name + "/util", "-sysin", sysin.getPath()})
				.start();
		sessions.add(p);
		File log = new File(dir, name + "/work/" + name + ".log");
		// Polls up to 100 times at 100 ms, about ten seconds, and goes on without failing if the
		// log never shows the error.
		for (int i = 0; i < 100 && !(log.exists() && Files.readString(log.toPath()).contains("ERROR:")); i++) {
			Thread.sleep(100);
		}
		// get() throws if the platform reports no start time for the process.
		Date started = new Date(p.info().startInstant().get().toEpochMilli());
		FileWriter w = new FileWriter(new File(dir, "logs/web_" + server + ".log"), true);
		// The file is opened for appending, so sessions on the same server share one web log, each
		// logged with its pid, user and start time.
		w.write("<SASPROCESS pid=\"" + p.pid() + "\" hostname=\"localhost\" user=\"" + user + "\" date=\""
				+ new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy").format(started) + "\"/>\n");
		w.close();
		return p;
	}

	private static String get(String path, String user, String password) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		// Basic authentication sends "user:password" encoded in Base64.
		con.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes()));
		// getInputStream throws on HTTP error statuses, so each call here, the refusal included,
		// expects a success status.
		InputStream in = con.getInputStream();
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		in.transferTo(res);
		in.close();
		return res.toString();
	}

	/** JCController lists the session with its SDD user and managed server; FileHandlerServlet gives its manifest and log. */
	@Test
	public void listsAndServesSession() throws Exception {
		Process p = startSession("listed", "pmtest1", "PMServer1");
		String list = get("/processes", "pmadmin", "Pmadmin123");
		// The entry must hold host, pid and SDD user in that order, with the managed server at its
		// end.
		assertTrue(list, list.contains("<ProcessInfo>localhost, " + p.pid() + ", pmtest1, "));
		assertTrue(list, list.contains(", PMServer1</ProcessInfo>"));

		// NOZIP=true asks for plain content, so the log name and its text can be searched
		// directly.
		String files = get("/files?PID=" + p.pid() + "&HOST=localhost&NOZIP=true", "pmadmin", "Pmadmin123");
		assertTrue(files, files.contains("listed.log"));
		assertTrue(files, files.contains("\nERROR: Input data set is empty."));

		// a SASWORK path with a quote in it
		Process q = startSession("o'listed", "pmtest1", "PMServer1");
		// The quote reaches the SASWORK path, and the log must still be found and served.
		files = get("/files?PID=" + q.pid() + "&HOST=localhost&NOZIP=true", "pmadmin", "Pmadmin123");
		assertTrue(files, files.contains("o'listed.log") && files.contains("\nERROR: Input data set is empty."));

		// a denied user is refused
		assertEquals("User 'pmguest' is not authorized to run this application.",
				get("/processes", "pmguest", "Pmguest123").trim());
	}

	/**
	 * JobController, run as the README does, with the shipped rules and actions: the session is tagged ERROR,
	 * GetLog writes its SAS log into jc_log_dir/logs/<time>/<pid>.log and KillProcess ends it.
	 */
	@Test
	public void jobControllerGetsLogAndKillsErroredSession() throws Exception {
		Process p = startSession("killed", "pmtest2", "PMServer2");
		Process q = startSession("o'killed", "pmtest2", "PMServer2");
		File jc = new File(dir, "jc");
		new File(jc, "logs").mkdirs();
		// A separate JVM with the test classpath runs from 008_client, so the relative
		// conf/log4j.xml resolves there; the SDD user is the current OS user.
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Dlog4j.configuration=file:conf/log4j.xml",
				"-Dsdd.host=localhost", "-Dsdd.userid=" + System.getProperty("user.name"), "-Dsdd.password=unused",
				"-Djc_log_dir=" + jc, JobController.class.getName())
				.directory(new File("008_client")).inheritIO().start();
		// JobController must exit with status 0.
		assertEquals(0, run.waitFor());
		// Both sessions ending within ten seconds shows that JobController killed them, the quoted
		// path included.
		assertTrue(p.waitFor(10, TimeUnit.SECONDS));
		assertTrue(q.waitFor(10, TimeUnit.SECONDS));

		// jc/logs was created empty in this test, so its only entry is this run's folder.
		File[] runs = new File(jc, "logs").listFiles();
		String log = Files.readString(new File(runs[0], p.pid() + ".log").toPath());
		// The saved log must list the program's first line with its number as well as the error
		// line.
		assertTrue(log, log.contains("\n1    data a; x=1; run;\n"));
		assertTrue(log, log.contains("\nERROR: Input data set is empty."));
	}
}
