/*
 * Updates the properties of a repository file named by path. It loads the file, gets its type's
 * property definitions, and asks the PropertiesResult to validate its pending properties against
 * them. Only the editable properties are written with updateNode. The result code is 0 after the
 * update, 2 when no property is left to write, and otherwise whatever the exception handler sets.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.type.RemoteType;

import org.apache.log4j.Logger;

public class SetFilePropsCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();

	public SetFilePropsCommand(String sddPath) {
		super(sddPath);
	}

	public void execute(PropertiesResult result) {
		if (!SessionHolder.checkSession(result)) {
			return;
		}
		Session session = SessionHolder.getSession();
		log.debug("executing SetFilePropsCommand with: sddPath=" + objID);

		try {
			RemoteFile remoteFileBean = session.getServiceManager().getRepositoryService().getFile(new FileBean(objID));
			// A null file means the path names no file. It is thrown as InvalidNodeException so
			// the handler reports it.
			if (remoteFileBean == null) {
				throw new InvalidNodeException("The object does not exist. " + objID);
			}

			RemoteType remoteType = session.getServiceManager().getTypeService().getType(remoteFileBean.getType());
			// Validation below depends on these type definitions being set first.
			result.setValidTypeProperties(remoteType.getProperties());

			result.validateProperties();

			if (!result.hasEditableProperties()) {
				// Leaves the stored file untouched and exits with code 2.
				result.init(2, "There were no valid properties to update.");
				return;
			}

			// Starts from the fetched file, then replaces its properties with only the validated,
			// editable ones before the update.
			FileBean bean = new FileBean(remoteFileBean);
			bean.setProperties(result.getEditableProperties());

			session.getServiceManager().getRepositoryService().updateNode(bean);

			result.init(0, "All good.");
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
