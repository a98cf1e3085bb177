package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Command class to update a file.
 */
public class UpdateFileCommand extends BaseFileCommand {

  private static Logger log = BaseCommand.getLog();

  /**
  * Constructs an UpdateFileCommand object.
  * @param localFilePath the local path to the file
  * @param sddFilePath the SDD path to the file
  */
  public UpdateFileCommand(String localFilePath, String sddFilePath) {
    super(localFilePath, sddFilePath);
  }

  /**
  * Execute the command.
  * @param result the result
  */
  public void execute(DefaultResult result) {

    if (!SessionHolder.checkSession(result)) {
      return;
    }

    log.debug("Executing UpdateFileCommand with localFilePath: " + getLocalPath() +
              "  sddFilePath: " + getSddPath());

    Session session = SessionHolder.getSession();
    FileBean bean = new FileBean(getSddPath());
    bean.setContents(new File(getLocalPath()));

    try {
      session.getServiceManager().getRepositoryService().updateNode(bean);
      result.init(0, "All good.");

    } catch (Exception e) {
      ExceptionHandler.handleException(e, result);
    }
  }

}
