/*
 * Answers whether a repository container exists at a given path by fetching it through the
 * session's repository service and mapping the outcome to a status code on the caller's result.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

public class ContainerExistsCommand extends BaseContainerCommand {

    public ContainerExistsCommand(String sddPath) {
        super(sddPath);
    }

    public void execute(DefaultResult result) {

        // make sure we have a valid session
        if (!SessionHolder.checkSession(result)) {
            return;
        }

        Session session = SessionHolder.getSession();
        try {
            // A null lookup means absent, so the result gets -4 with a does-not-exist message,
            // while any container found gives 1; lookup failures go to ExceptionHandler instead of
            // either code.
            RemoteContainer remoteContainer = session.getServiceManager().getRepositoryService().
                getContainer(new ContainerBean(getSddPath()));

            if (remoteContainer == null) {
                result.init(-4,
                    "The object does not exist.");
            } else {
                result.init(1,
                    "The object exists.");
            }

        } catch (Exception e) {
            ExceptionHandler.handleException(e, result);
        }
    }

}
