/*
 * Exercises ApplicationFactory with its local and servlet connection types. The local tests check
 * that applications are cached per class name and id until released, and which messages refuse a
 * bad connection type or class. The servlet tests feed ServletApplicationHelper pings into the
 * factory's timeout checking. A listener copies the warning and shutdown events into a blocking
 * queue, and each poll has a time limit, so a missing event fails the test instead of hanging it.
 */
package com.ralnoro.ibiomatics.framework.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ApplicationFactoryTest {

	private static ApplicationFactory factory(String connectionType) throws Exception {
		Map args = new HashMap();
		args.put("connectionType", connectionType);
		// The nanoTime suffix gives each factory a distinct user name.
		args.put("username", "factory" + System.nanoTime());
		return new ApplicationFactory(args);
	}

	@Test
	public void localFactoryCreatesThroughResourceSupervisor() throws Exception {
		ApplicationFactory factory = factory("local");
		Object app = factory.createApplication("java.util.ArrayList", "1");
		assertTrue(app instanceof ArrayList);
		// The same class and id give back the cached instance, another id gives a new one, and
		// after releaseApplication the same id gives a new one too.
		assertSame(app, factory.createApplication("java.util.ArrayList", "1"));
		assertNotSame(app, factory.createApplication("java.util.ArrayList", "2"));
		factory.releaseApplication(app, "java.util.ArrayList", "1");
		assertNotSame(app, factory.createApplication("java.util.ArrayList", "1"));
	}

	@Test
	public void unknownConnectionTypeAndClassAreRefused() throws Exception {
		try {
			// The constructor itself throws for an unknown connection type, before any application
			// is created.
			factory("carrier-pigeon");
			fail();
		} catch (Exception e) {
			assertEquals("Unknown connection type: carrier-pigeon", e.getMessage());
		}
		try {
			factory("local").createApplication("no.such.App", "1");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("Connection to server NOT established"));
		}
	}

	/** A server that does not answer the ping is a timed-out session: the listener hears the shutdown. */
	@Test
	public void unansweredPingShutsDown() throws Exception {
		Map args = new HashMap();
		args.put("connectionType", "servlet");
		// No servlet answers under "/gone", so every ping fails.
		args.put("connectionURL", WebApp.start() + "/gone");
		args.put("username", "factory" + System.nanoTime());
		// The timeout is long next to the check interval, so the shutdown the test waits for comes
		// from the failed ping rather than from inactivity.
		args.put("TIMEOUT", "1800");
		args.put("TIMEOUTCHECKINTERVAL", "5");
		args.put("servletApplicationHelper", new ServletApplicationHelper(null, args));
		final BlockingQueue events = new ArrayBlockingQueue(10);
		// the ping thread starts with the factory: the listener hears the ping after the first
		ApplicationFactory factory = new ApplicationFactory(args);
		factory.addApplicationTimeoutShutdownListener(new ApplicationTimeoutShutdownListenerAdapter() {
			public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e) {
				events.add("warning");
			}

			public void timeoutShutdown(ApplicationTimeoutShutdownEvent e) {
				// The failed-ping shutdown is expected to carry no data, so it is recorded as
				// plain "shutdown".
				events.add(e.getData() == null ? "shutdown" : "shutdown with data");
			}
		});
		assertEquals("shutdown", events.poll(30, TimeUnit.SECONDS));
	}

	/**
	 * The warning comes once when the inactive time gets within one check interval of the
	 * timeout, again after activity; the shutdown when the timeout is reached.
	 */
	@Test
	public void timeoutWarnsOnceThenShutsDown() throws Exception {
		// Each entry is the reply of one ping. Against TIMEOUT 5 and interval 1, 0 gives nothing,
		// 4 reaches within one interval and warns, the second 4 stays silent, 1 counts as
		// activity, the next 4 warns again, and 5 shuts down.
		final int[][] pings = { { 0 }, { 4 }, { 4 }, { 1 }, { 4 }, { 5 } };
		Map args = new HashMap();
		args.put("connectionType", "servlet");
		args.put("connectionURL", "http://localhost/none");
		args.put("TIMEOUT", "5");
		args.put("TIMEOUTCHECKINTERVAL", "1");
		args.put("servletApplicationHelper", new ServletApplicationHelper(null, args) {
			int next = 0;

			// Replaces the network ping with the scripted replies; keepAlive is ignored.
			public int[] pingServer(boolean keepAlive) {
				// After the last reply the pinging thread blocks, so no event follows the expected
				// three.
				if (next == pings.length) {
					try {
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
					}
				}
				return pings[next++];
			}
		});
		final BlockingQueue events = new ArrayBlockingQueue(10);
		// The first scripted reply is 0, which raises no event, so that ping can pass before the
		// listener is registered without changing the expected sequence.
		ApplicationFactory factory = new ApplicationFactory(args);
		factory.addApplicationTimeoutShutdownListener(new ApplicationTimeoutShutdownListenerAdapter() {
			public void timeoutShutdownWarning(ApplicationTimeoutShutdownEvent e) {
				int[] data = (int[]) e.getData();
				events.add("warning " + data[0] + " " + data[1]);
			}

			public void timeoutShutdown(ApplicationTimeoutShutdownEvent e) {
				events.add("shutdown " + ((int[]) e.getData())[0]);
			}
		});
		assertEquals("warning 4 1", events.poll(30, TimeUnit.SECONDS));
		assertEquals("warning 4 1", events.poll(30, TimeUnit.SECONDS));
		assertEquals("shutdown 5", events.poll(30, TimeUnit.SECONDS));
	}
}
