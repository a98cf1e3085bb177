/*
 * Creates a repository container of a named type at a given path. execute checks the session,
 * builds a TypeBean and a ContainerBean from the constructor arguments, and asks the repository
 * service to create it, reporting 0 or passing failures to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.type.TypeBean;

import org.apache.log4j.Logger;

public class CreateContainerCommand extends BaseContainerCommand {

    private static Logger log = BaseCommand.getLog();

    /**
     * Type name given at construction, wrapped in a TypeBean only when execute runs.
     */
    private String type;

    public CreateContainerCommand(String sddContainerPath, String type) {
        super(sddContainerPath);
        this.type = type;
    }

    public void execute(DefaultResult result) {
    	// make sure we have a valid session
        if( !SessionHolder.checkSession(result) ) {
            return;
        }

        Session session = SessionHolder.getSession();
        // Logged before the beans are built, so the path and type appear in the debug log even if
        // creation later fails.
        log.debug( "executing CreateContainerCommand with: sddContainerPath=" + getSddPath() +
            " and type=" + type );

        TypeBean type2Create = new TypeBean(type);
        ContainerBean container2Create = new ContainerBean(getSddPath(), type2Create);

        try{
        	session.getServiceManager().getRepositoryService().
        		createContainer(container2Create);

        	result.init(0, "All good.");

        } catch(Exception e) {
        	ExceptionHandler.handleException( e, result );
        }
    }
}
