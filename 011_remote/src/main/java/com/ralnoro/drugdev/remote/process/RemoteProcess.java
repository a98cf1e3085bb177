package com.ralnoro.drugdev.remote.process;

import com.ralnoro.drugdev.remote.repository.RemoteFile;

/**
 * <p>Title: RemoteProcess</p>
 * <p>Description: This abstraction represents the process that lies in the domain.
 * </p>
 */

public interface RemoteProcess extends Process {
	/**
	 * Gets the file that this process points to
	 * @return the process file
	 */
	public RemoteFile getProcessFile();
}
