package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * GetFilePropsCommand.
 * This command returns all properties for the file passed in.
 * 
 * 
 */
public class GetFilePropsCommand extends BasePropertyCommand {
	private static Logger log = getLog();

	/**
     * @param sddFilePath - this is the fully qualified path to the file (include the file name).
	 */
	public GetFilePropsCommand(String sddFilePath) {
		super(sddFilePath);
	}
	
	/**
	 * executes the command, returns all the properties of the file
	 */
	public void execute(PropertiesResult result) {
		log.debug("Executing GetFilePropsCommand with path: " + objID);
		if(!SessionHolder.checkSession(result)) {return;}
		Session session = SessionHolder.getSession();
		
		try {
			RemoteFile remoteFile = session.getServiceManager().getRepositoryService().getFile(new FileBean(objID));
			//check if remoteFile is valid
			if(remoteFile == null) {throw new InvalidNodeException("The object does not exist. "+objID);}
			Map properties = remoteFile.getProperties();
			result.init(0,"All good.",properties);
		} catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
