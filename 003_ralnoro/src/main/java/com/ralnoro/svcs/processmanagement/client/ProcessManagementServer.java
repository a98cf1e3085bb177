package com.ralnoro.svcs.processmanagement.client;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;

/**
 * Serves the manifest and logs of a SAS process, and the users whose
 * processes may be seen or controlled.
 */
public interface ProcessManagementServer {

	/**
	 * @return the users allowed ("_ALL_" allows everyone).
	 */
	public Set getProcessUsersAllowed();

	/**
	 * @return the users denied.
	 */
	public Set getProcessUsersDenied();

	/**
	 * Writes the manifest of the process's SASWORK folder to out.
	 */
	public void writeManifestForProcess(ProcessDescriptor pd, OutputStream out)
			throws IOException;

	/**
	 * Writes the logs of the process's SASWORK folder to out.
	 */
	public void writeLogsForProcess(ProcessDescriptor pd, OutputStream out)
			throws IOException;
}
