/*
 * Fetches the property map of a repository container and returns it in a PropertiesResult. execute
 * checks the session, looks the container up by path, and passes its properties along with code 0.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.Map;

import org.apache.log4j.Logger;

public class GetContainerPropsCommand extends BasePropertyCommand {

    private static Logger log = BaseCommand.getLog();

    public GetContainerPropsCommand(String sddContainerPath) {
       super(sddContainerPath);
    }

    public void execute(PropertiesResult result) {
        // The path is logged before the session check, so it appears even when execute returns
        // early.
        log.debug("Executing GetContainerPropertiesCommand with path: " + objID);

      //check session
        if (!SessionHolder.checkSession(result)) {
            return;
        }
        Session session = SessionHolder.getSession();
        try {

            RemoteContainer remoteContainer = session.getServiceManager().getRepositoryService().
                getContainer(new ContainerBean(objID));

            // A missing container gets no code of its own: the thrown InvalidNodeException lands
            // in the catch below and is reported by ExceptionHandler like any other failure.
            if (remoteContainer == null) {
                throw new InvalidNodeException("The object does not exist. " + objID);
            }

            Map nodeProps = remoteContainer.getProperties();

            result.init(0, "All good.", nodeProps);

        } catch (Exception e) {
            ExceptionHandler.handleException(e, result);
        }
    }
}
