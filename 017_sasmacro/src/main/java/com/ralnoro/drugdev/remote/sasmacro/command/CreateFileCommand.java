/*
 * Uploads a local file into the repository as a new typed file. execute checks the session, builds
 * a FileBean for the repository path and type, opens the local file as a stream and attaches it as
 * contents, then asks the repository service to create the file. The stream is closed in finally
 * once createFile returns or fails.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.type.TypeBean;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class CreateFileCommand extends BaseFileCommand {

    private static Logger log = BaseCommand.getLog();

    private String type;

    public CreateFileCommand(String localFilePath, String sddFilePath, String type) {
        super(localFilePath, sddFilePath);
        this.type = type;
    }

    public void execute(DefaultResult result) {
    	// make sure we have a valid session
        if( !SessionHolder.checkSession(result) ) {
            return;
        }

        Session session = SessionHolder.getSession();
        log.debug( "executing CreateFileCommand with: localFilePath=" + getLocalPath() +
            " sddFilePath=" + getSddPath() +
            " and type=" + type );

        TypeBean type2Create = new TypeBean(type);
        FileBean file2Create = new FileBean(getSddPath(), type2Create);
        // read the contents into a stream
        FileInputStream fis = null;
        try{
        	// A missing or unreadable local file throws here and reaches ExceptionHandler with fis
        	// still null, so the finally block skips the close.
        	fis = new FileInputStream(getLocalPath());
        	file2Create.setContents(fis);

        	session.getServiceManager().getRepositoryService().
        		createFile(file2Create);

        	result.init(0, "All good.");

        } catch(Exception e) {
        	ExceptionHandler.handleException( e, result );
        } finally {
        	// A failure while closing is swallowed so it cannot replace the result already set.
        	try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				// not much we can do with this
			}
        }
    }
}
