/*
 * Copies one repository container to another path through the session's repository service,
 * reporting 0 on success or handing any failure to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

public class CopyContainerCommand extends BaseCopyCommand {

    public CopyContainerCommand( String sddSrcPath, String sddDstPath) {
        super(sddSrcPath, sddDstPath);
    }

    public void execute(DefaultResult result) {
        // make sure we have a valid session
        if( !SessionHolder.checkSession(result) ) {
            // Without a valid session, execute returns before any remote call is made.
            return;
        }

        Session session = SessionHolder.getSession();
        try{
        	// Both ends are wrapped as ContainerBean from the paths held by BaseCopyCommand; the
        	// success code is set only after copyNode returns without throwing.
        	session.getServiceManager().getRepositoryService().
        		copyNode(new ContainerBean( getSrcPath()), new ContainerBean( getDstPath()));

        	result.init(0, "All good.");

        } catch(Exception e) {
        	ExceptionHandler.handleException( e, result );
        }
    }
}
