/*
 * Updates the properties of a repository container named by path, using the properties pending in
 * the PropertiesResult. It loads the container and fetches its type's property definitions. The
 * result then validates the pending properties against those definitions, and only the editable
 * ones are written back through updateNode. A successful update gives code 0. Code 2 means nothing
 * survived validation and no update was sent.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.PropertiesResult;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.type.RemoteType;

import org.apache.log4j.Logger;

public class SetContainerPropsCommand extends BasePropertyCommand {

	private static Logger log = BaseCommand.getLog();

	public SetContainerPropsCommand(String sddPath) {
		super(sddPath);
	}

	public void execute(PropertiesResult result) {
		if (!SessionHolder.checkSession(result)) {
			return;
		}
		Session session = SessionHolder.getSession();
		log.debug("executing SetContainerPropsCommand with: sddPath=" + objID);

		try {
			RemoteContainer remoteContainerBean = session.getServiceManager().getRepositoryService().getContainer(new ContainerBean(objID));
			// A null lookup becomes InvalidNodeException, so a missing path is reported through
			// the same handler as other failures.
			if (remoteContainerBean == null) {
				throw new InvalidNodeException("The object does not exist. " + objID);
			}

			RemoteType remoteType = session.getServiceManager().getTypeService().getType(remoteContainerBean.getType());
			// Must come before validateProperties, which checks the pending properties against
			// these type definitions.
			result.setValidTypeProperties(remoteType.getProperties());

			result.validateProperties();

			if (!result.hasEditableProperties()) {
				// Returns before updateNode. Code 2 separates "nothing to write" from both success
				// and handler-reported errors.
				result.init(2, "There were no valid properties to update.");
				return;
			}

			// Built from the fetched container rather than from the path alone, then given only
			// the properties that passed validation.
			ContainerBean bean = new ContainerBean(remoteContainerBean);
			bean.setProperties(result.getEditableProperties());

			session.getServiceManager().getRepositoryService().updateNode(bean);

			result.init(0, "All good.");
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
