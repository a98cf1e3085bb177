/*
 * Deletes a file node at a repository path through the session's repository service, reporting 0
 * on success or passing failures to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

public class DeleteFileCommand extends BaseFileCommand {

    public DeleteFileCommand(String sddFilePath) {
        // No local file is involved, so only the repository path is kept and the local path slot
        // gets an empty string.
        super("", sddFilePath);
    }

    public void execute(DefaultResult result) {
    	// make sure we have a valid session
        if( !SessionHolder.checkSession(result) ) {
            return;
        }

        Session session = SessionHolder.getSession();

        try{
        	session.getServiceManager().getRepositoryService().
        		deleteNode(new FileBean( getSddPath()));

        	result.init(0, "All good.");

        } catch(Exception e) {
        	ExceptionHandler.handleException(e, result);
        }
    }
}
