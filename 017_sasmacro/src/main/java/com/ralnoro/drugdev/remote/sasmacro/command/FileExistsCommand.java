/*
 * Reports whether a file exists at a repository path by fetching it through the session's
 * repository service.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

public class FileExistsCommand extends BaseFileCommand {

    public FileExistsCommand(String sddFilePath) {
        // Only the repository path is used; the local path slot is passed an empty string.
        super("", sddFilePath);
    }

    public void execute(DefaultResult result) {
        // make sure we have a valid session
        if (!SessionHolder.checkSession(result)) {
            return;
        }

        Session session = SessionHolder.getSession();
        try {
            // A null from getFile yields -4 with a does-not-exist message and any file found
            // yields 1; an exception during lookup goes to ExceptionHandler instead of either
            // code.
            RemoteFile remoteFile = session.getServiceManager().getRepositoryService().
                getFile(new FileBean(getSddPath()));

            if (remoteFile == null) {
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
