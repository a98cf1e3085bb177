/*
 * Fetches every user from the session's user service and wraps each one in SddMacroRemoteUser. The
 * list is returned in a GetUsersResult. If the constructor's status is one of
 * BasePropertyCommand.USER_STATUS_VALUES, only users whose status matches it (ignoring case) are
 * kept. Any other status, including the default "ALL" unless that set holds it, returns everyone.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SddMacroRemoteUser;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.GetUsersResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GetUsersCommand extends BaseCommand {

	private static Logger log = BaseCommand.getLog();
	/**
	 * Default value, used by the no-argument constructor.
	 */
	private String status = "ALL";
	private boolean filter = false;

	public GetUsersCommand() {
	}

	public GetUsersCommand(String status) {
		this.status = status;
	}

	public void execute(GetUsersResult listResult) {
		log.debug("Executing GetUsersCommand");

		if (!SessionHolder.checkSession(listResult)) {
			return;
		}

		Session session = SessionHolder.getSession();

		// filter depends only on status, which never changes after construction. An unrecognised
		// status therefore returns every user rather than none.
		if (BasePropertyCommand.USER_STATUS_VALUES.contains(this.status)) {
			this.filter = true;
		}
		try {
			List remoteUsers = session.getServiceManager().getUserService().getAll();
			int rowCount = remoteUsers.size();
			// Sized for the full user count, because with no filter every user is added.
			List sddUsers = new ArrayList(rowCount);
			RemoteUser remoteUser = null;
			SddMacroRemoteUser sddMacUser = null;
			for (int i = 0; i < rowCount; i++) {
				remoteUser = (RemoteUser) remoteUsers.get(i);
				sddMacUser = new SddMacroRemoteUser(remoteUser);
				if (this.filter) {
					String userStatus = sddMacUser.getStatus();
					// Case is ignored here, so a user whose status differs from the requested
					// value only in case still matches.
					if (userStatus.equalsIgnoreCase(this.status)) {
						sddUsers.add(sddMacUser);
					}
				}
				else {
					sddUsers.add(sddMacUser);
				}
			}

			listResult.init(0, "All good.", sddUsers);
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, listResult);
		}
	}
}
