/*
 * Keeps application objects in memory in a three-level map, from user to class name to id, and
 * records for each user when one of them was last requested. createApplication returns the object
 * already held for a triple or builds one from the named class's no-argument constructor.
 * removeApplication prunes each level it empties and drops the user once nothing remains. Every
 * method that reads or changes the two maps does so under the instance lock, and the workspace,
 * scheduler, logging and encryption calls throw UnsupportedOperationException.
 */
package com.ralnoro.ibiomatics.framework.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The resource supervisor kept in memory: it creates the applications its users
 * ask for by class name, keeps each one per user, application name and id, and
 * removes them again. The file workspace, scheduler and encryption services are
 * not offered here.
 */
public class ResourceSupervisorAdapter implements ResourceSupervisorInterface {

	private static Log log = LogFactory.getLog(ResourceSupervisorAdapter.class.getName());

	/** userId -> (appName -> (appId -> application)) */
	private Map applications = new HashMap();

	/** userId -> Long, the last time one of the user's applications was asked for */
	private Map lastAccess = new HashMap();

	public ResourceSupervisorAdapter() {
	}

	public void checkConnection() {
	}

	public void runGarbageCollector() {
		System.gc();
	}

	public String getVMMemoryInfo() {
		Runtime rt = Runtime.getRuntime();
		return "free=" + rt.freeMemory() + " total=" + rt.totalMemory() + " max=" + rt.maxMemory();
	}

	/**
	 * The inner maps are LinkedHashMaps, so getResourcesForUser lists a user's classes and ids in
	 * the order they were first created.
	 */
	public synchronized Object createApplication(String userId, String appName, String appId) throws Exception {
		Map apps = (Map) applications.get(userId);
		if (apps == null) {
			apps = new LinkedHashMap();
			applications.put(userId, apps);
		}
		Map ids = (Map) apps.get(appName);
		if (ids == null) {
			ids = new LinkedHashMap();
			apps.put(appName, ids);
		}
		Object app = ids.get(appId);
		if (app == null) {
			log.debug("Creating " + appName + " (" + appId + ") for " + userId);
			// A missing class, or one without an accessible no-argument constructor, throws here,
			// so no object is stored under that id.
			app = Class.forName(appName).newInstance();
			ids.put(appId, app);
		}
		// Reused and new objects both count as an access and restart the clock that
		// getAllAppsInactiveTime reads.
		lastAccess.put(userId, new Long(System.currentTimeMillis()));
		return app;
	}

	public synchronized String[] getUsersWithResources() {
		return (String[]) applications.keySet().toArray(new String[0]);
	}

	/**
	 * Flattens the user's tree into {appName, appId} pairs: one class with ids 1 and 2 gives two
	 * pairs, and an unknown user gives an empty array.
	 */
	public synchronized String[][] getResourcesForUser(String userId) {
		List ret = new ArrayList();
		Map apps = (Map) applications.get(userId);
		if (apps != null) {
			for (Iterator i = apps.entrySet().iterator(); i.hasNext();) {
				Map.Entry app = (Map.Entry) i.next();
				for (Iterator j = ((Map) app.getValue()).keySet().iterator(); j.hasNext();) {
					ret.add(new String[] { (String) app.getKey(), (String) j.next() });
				}
			}
		}
		return (String[][]) ret.toArray(new String[0][]);
	}

	/**
	 * @return the seconds since one of the user's applications was last asked for
	 */
	public synchronized int getAllAppsInactiveTime(String userId, boolean returnAndReset) {
		long now = System.currentTimeMillis();
		Long last = (Long) lastAccess.get(userId);
		// A user not yet seen starts the clock now and gets 0. Otherwise the result is whole
		// seconds: last at 10000 ms and now 12500 ms gives 2. returnAndReset also restarts the
		// clock.
		if (returnAndReset || last == null) {
			lastAccess.put(userId, new Long(now));
		}
		return last == null ? 0 : (int) ((now - last.longValue()) / 1000);
	}

	public void forceCleanUpForUser(String userId) {
		removeApplications(userId);
	}

	public synchronized void removeApplication(String userId, String appName, String appId) {
		Map apps = (Map) applications.get(userId);
		if (apps == null) {
			return;
		}
		Map ids = (Map) apps.get(appName);
		if (ids != null) {
			ids.remove(appId);
			if (ids.isEmpty()) {
				apps.remove(appName);
			}
		}
		// An unknown class or id changes nothing, but the user is still dropped here, access time
		// included, if no classes remain.
		if (apps.isEmpty()) {
			removeApplications(userId);
		}
	}

	public synchronized void removeApplications(String userId) {
		log.debug("Removing the applications of " + userId);
		applications.remove(userId);
		lastAccess.remove(userId);
	}

	public Object getFileWorkspace(String userId) {
		throw new UnsupportedOperationException("No file workspace");
	}

	public void clearFileWorkspace(String userId, Date olderThan) {
		throw new UnsupportedOperationException("No file workspace");
	}

	public void reloadLoggingConfiguration() {
		throw new UnsupportedOperationException("Logging is configured by the host");
	}

	/**
	 * Removes the applications of all users.
	 */
	public synchronized void shutDown() {
		applications.clear();
		lastAccess.clear();
	}

	public Object getSchedulerService() {
		throw new UnsupportedOperationException("No scheduler service");
	}

	public void setEncryptionFacilityPassword(char[] pwd) {
		throw new UnsupportedOperationException("No encryption facility");
	}

	public String encrypt(String in) {
		throw new UnsupportedOperationException("No encryption facility");
	}

	public String decrypt(String in) {
		throw new UnsupportedOperationException("No encryption facility");
	}
}
