package com.ralnoro.drugdev.remote.process;

import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.server.process.ServerProcess;
import com.ralnoro.drugdev.remote.server.process.ServerProcessFileParameter;
import com.ralnoro.drugdev.remote.server.process.ServerProcessFolderParameter;
import com.ralnoro.drugdev.remote.server.process.ServerProcessIgnoredParameter;
import com.ralnoro.drugdev.remote.server.process.ServerProcessUnknownParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A class used to describe the process files used to drive execution on the
 * server.
 */

public class RemoteProcessImpl implements RemoteProcess {

	/**
	 * The SAS code which actually drives execution of the process
	 */

	private String sasCode = null;

	/**
	 * The list of parameters describing the variables used by the SAS code portion of
	 * the process.
	 */

	private List parameters = null;

	/**
	 * The file which holds the process.
	 */

	private RemoteFile processFile = null;

	/**
	 * Builds a client-side process from a server process, converting its
	 * parameters into client parameter objects.
	 * 
	 * @param serverProcess
	 *            - the process as returned by the server
	 * @param processFile
	 *            - the file which holds the process
	 * 
	 */

	public RemoteProcessImpl(ServerProcess serverProcess, RemoteFile processFile) {
		this.sasCode = serverProcess.getSASCode();
		List parms = serverProcess.getParameters();
		List clientParms = new ArrayList(parms != null ? parms.size() : 0);
		ServerProcessFileParameter serverFileP;
		ProcessFileParameter fileP;
		ServerProcessFolderParameter serverFolderP;
		ProcessFolderParameter folderP;
		ServerProcessUnknownParameter serverUnknownP;
		ProcessUnknownParameter unknownP;
		ServerProcessIgnoredParameter serverIgnoredP;
		ProcessIgnoredParameter ignoredP;

		for (int i = 0; i < (parms != null ? parms.size() : 0); i++) {

			if (parms.get(i) instanceof ServerProcessFileParameter) {
				serverFileP = (ServerProcessFileParameter) parms.get(i);
				fileP = new ProcessFileParameter(serverFileP.getId(),
						serverFileP.getLabel(), serverFileP.getDomainPath(),
						serverFileP.getFileName(), serverFileP.isRead(),
						serverFileP.isWrite(), serverFileP.isRelative());
				clientParms.add(fileP);

			} else if (parms.get(i) instanceof ServerProcessFolderParameter) {

				serverFolderP = (ServerProcessFolderParameter) parms.get(i);
				folderP = new ProcessFolderParameter(serverFolderP.getId(),
						serverFolderP.getLabel(), serverFolderP.getDomainPath(),
						serverFolderP.isAllFiles(), serverFolderP.getFiles(),
						serverFolderP.isRead(), serverFolderP.isWrite(),
						serverFolderP.isRelative());
				clientParms.add(folderP);

			} else if (parms.get(i) instanceof ServerProcessUnknownParameter) {

				serverUnknownP = (ServerProcessUnknownParameter) parms.get(i);
				unknownP = new ProcessUnknownParameter(serverUnknownP.getId(),
						serverUnknownP.getType());
				clientParms.add(unknownP);

			} else if (parms.get(i) instanceof ServerProcessIgnoredParameter) {

				serverIgnoredP = (ServerProcessIgnoredParameter) parms.get(i);
				ignoredP = new ProcessIgnoredParameter(serverIgnoredP.getId());
				clientParms.add(ignoredP);
			}
		}

		this.parameters = clientParms;
		this.processFile = processFile;
	}

	/***************************************************************************
	 * Implements the RemoteProcess inteface getProcessFile() method
	 **************************************************************************/

	public RemoteFile getProcessFile() {
		return this.processFile;
	}

	/***************************************************************************
	 * Implements the RemoteProcess inteface getSASCode() method
	 **************************************************************************/

	public String getSASCode() {
		return this.sasCode;
	}

	/***************************************************************************
	 * Implements the RemoteProcess inteface getParameters() method
	 **************************************************************************/

	public List getParameters() {
		return this.parameters;
	}
}
