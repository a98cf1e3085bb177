/*
 * Keeps the current thread's domain token in a thread-local and uses it to find a temporary
 * folder. A token must be set on the thread before getTempDir runs, because the lookup reads only
 * this thread's value. A thread that never set one sees null.
 */
package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelWrapper;

import java.io.File;

public class DomainTokenHolder {

	public static final String REMOTE_DOMAIN_FLAG = "com.ralnoro.drugdev.remote.domain";
	public static final String REMOTE_DOMAIN_NAME = "SDD_REMOTE";
	public static final String LOCAL_DOMAIN_NAME = "SDD_LOCAL";
	
	private static final ThreadLocal domainTokenTls = new ThreadLocal();

	public static void setDomainToken(DomainToken domainToken)
	{
		domainTokenTls.set(domainToken);
	}

	public static DomainToken getDomainToken()
	{
		return (DomainToken) domainTokenTls.get();
	}

	public static void clearDomainToken()
	{
		// Stores null rather than removing the entry, so later gets on this thread return null.
		domainTokenTls.set(null);
	}

	public static File getTempDir() throws Exception {
		ObjectModelWrapper om = null;
		try {
			// Any failure in the lookup is rethrown with the original cause attached.
			om = BeanManager.getObjectModelBean(getDomainToken());
		} catch (Exception e) {
			throw new Exception("Can't get tempdir from object model bean", e);
		}
		// For example, a temporary root of "/tmp" gives "/tmp/RemoteAPI".
		String tmpPath = om.getTemporaryAreaRoot() + "/RemoteAPI";
		File tmpDir = new File(tmpPath);
		// mkdir creates only the last level, so the temporary root must already exist. A path that
		// already exists as a plain file skips mkdir and is rejected by the next check.
		if (!tmpDir.exists() && !tmpDir.mkdir()) {		
			throw new Exception("Temp dir doesn't exist: " + tmpPath);
		}
		if (!tmpDir.isDirectory()) {
			throw new Exception("Temp dir is a file: " + tmpPath);			
		}
		return tmpDir;
	}
}
