package com.ralnoro.svcs.processmanagement.client;

import java.io.IOException;
import java.util.List;

/**
 * Lists the SAS processes of the managed hosts and kills them.
 */
public interface ProcessManagementService {

	/**
	 * @param includeDiskUsage
	 *            true to add the sizes of the SASWORK and SASUTIL folders.
	 * @return List of ProcessDescriptor.
	 * @throws IOException
	 */
	public List getProcessesWithDisk(boolean includeDiskUsage)
			throws IOException;

	/**
	 * @param includeDiskUsage
	 *            true to add the sizes of the SASWORK and SASUTIL folders.
	 * @param tagDefinitions
	 *            XML holding a Tagging element, or null for no tags.
	 * @return List of ProcessDescriptor, tagged.
	 * @throws IOException
	 */
	public List getProcessesWithDiskTags(boolean includeDiskUsage,
			String tagDefinitions) throws IOException;

	/**
	 * @param processes
	 *            List of ProcessDescriptor to kill.
	 * @param forceKill
	 *            If true, the force kill command is used.
	 * @return List of string messages, one a process.
	 * @throws IOException
	 */
	public List killProcesses(List processes, boolean forceKill)
			throws IOException;
}
