package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * GetFileContentsCommand.
 * This command gets a file from the repository and writes it to local disk.
 * 
 * 
 */
public class GetFileContentsCommand extends BaseFileCommand {

	private static Logger log = getLog();

	/**
	 * sddFilePath = path to file local to the repository
	 * localFilePath = absolute path to file location
	 */
	public GetFileContentsCommand(String localFilePath, String sddFilePath) {
		super(localFilePath, sddFilePath);
	}
    
	/**
	 * executes the GetFileContentsCommand command
	 */
	public void execute(DefaultResult result) {
		// Without a session the method returns before building a FileBean or contacting the
		// repository.
		if(!SessionHolder.checkSession(result)) {return;}
		Session session = SessionHolder.getSession();

		log.debug("executing GetFileContentsCommand with: localFilePath="+getLocalPath()+" sddFilePath="+getSddPath());
		FileBean fileBean = new FileBean(getSddPath());
		
		try {
			RemoteFile remoteFile = session.getServiceManager().getRepositoryService().getFile(fileBean);
			//check if remoteFile is valid
			if(remoteFile==null) {throw new InvalidNodeException("The object does not exist. "+getSddPath());}
			File tempFile = new File(getLocalPath());
			// Opening the stream creates or truncates the local file first, so a failed
			// getContents leaves an empty or partial file at that path.
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				session.getServiceManager().getRepositoryService().getContents(remoteFile, fos);
			} finally {
				// Closed in finally so the file handle is released even when getContents throws.
				fos.close();
			}
			tempFile.createNewFile();
			result.init(0,"All good.");
		} catch (Exception e) {
			// Every failure, including the InvalidNodeException for a missing repository object,
			// is reported through ExceptionHandler instead of being thrown.
			ExceptionHandler.handleException(e, result);
		}

	}
}
