/*
 * Turns a policy name given as text into one of the Policy constants. It then asks the user
 * service for the users holding that policy and returns that list in a ListResult with code 0.
 * Names compare without regard to case, so "signer" and "SIGNER" both select the signer policy. An
 * unknown name throws inside the try block, as a service failure does, so both are reported
 * through the exception handler instead of reaching the caller.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.Policy;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.List;

import org.apache.log4j.Logger;

public class GetUsersWithPolicyCommand extends BaseCommand {

	private static Logger log = BaseCommand.getLog();
	/**
	 * Set once by the constructor. If it is null, the first equalsIgnoreCase throws a
	 * NullPointerException, which the handler also catches.
	 */
	private String policy = null;

	public GetUsersWithPolicyCommand(String policyToCheck) {
		policy = policyToCheck;
	}

	public void execute(ListResult result) {
		// Logged before the session check, so the attempt is recorded even when there is no
		// session.
		log.debug("Executing GetUsersWithPolicyCommand with policy: " + policy);

		if (!SessionHolder.checkSession(result)) {
			return;
		}

		Session session = SessionHolder.getSession();
		Policy policybean = null;
		try {
			// Each branch maps one accepted name to a constant. The accepted text does not always
			// follow the constant's name: "SASManager" selects USER_POLICY_SAS_PROCESS_MANAGER. To
			// accept a further policy, add a branch before the final else.
			if (policy.equalsIgnoreCase("Archiver"))
				policybean = Policy.USER_POLICY_ARCHIVER;
			else if (policy.equalsIgnoreCase("Auditor"))
				policybean = Policy.USER_POLICY_AUDITOR;
			else if (policy.equalsIgnoreCase("Documenter"))
				policybean = Policy.USER_POLICY_DOCUMENTER;
			else if (policy.equalsIgnoreCase("GroupManager"))
				policybean = Policy.USER_POLICY_GROUP_MANAGER;
			else if (policy.equalsIgnoreCase("PolicyManager"))
				policybean = Policy.USER_POLICY_POLICY_MANAGER;
			else if (policy.equalsIgnoreCase("Signer"))
				policybean = Policy.USER_POLICY_SIGNER;
			else if (policy.equalsIgnoreCase("SignerDesignator"))
				policybean = Policy.USER_POLICY_SIGNER_DESIGNATOR;
			else if (policy.equalsIgnoreCase("SystemManager"))
				policybean = Policy.USER_POLICY_SYSTEM_MANAGER;
			else if (policy.equalsIgnoreCase("UndoCheckout"))
				policybean = Policy.USER_POLICY_UNDO_CHECKOUT;
			else if (policy.equalsIgnoreCase("UserManager"))
				policybean = Policy.USER_POLICY_USER_MANAGER;
			else if (policy.equalsIgnoreCase("TrashcanManager"))
				policybean = Policy.USER_POLICY_TRASHCAN_MANAGER;
			else if (policy.equalsIgnoreCase("OwnerManager"))
				policybean = Policy.USER_POLICY_OWNER_MANAGER;
			else if (policy.equalsIgnoreCase("PermissionsReport"))
				policybean = Policy.USER_POLICY_PERMISSIONS_REPORT;
			else if (policy.equalsIgnoreCase("DataExplorer"))
				policybean = Policy.USER_POLICY_DATA_EXPLORER;
			else if (policy.equalsIgnoreCase("ProcessEditor"))
				policybean = Policy.USER_POLICY_PROCESS_EDITOR;
			else if (policy.equalsIgnoreCase("JobEditor"))
				policybean = Policy.USER_POLICY_JOB_EDITOR;
			else if (policy.equalsIgnoreCase("JobResultsViewer"))
				policybean = Policy.USER_POLICY_JOB_RESULTS_VIEWER;
			else if (policy.equalsIgnoreCase("AdvancedLoader"))
				policybean = Policy.USER_POLICY_ADVANCED_LOADER;
			else if (policy.equalsIgnoreCase("StudyDefinitionEditor"))
				policybean = Policy.USER_POLICY_STUDY_DEFINITION_EDITOR;
			else if (policy.equalsIgnoreCase("DataDefinitionExplorer"))
				policybean = Policy.USER_POLICY_DATA_DEFINITION_EXPLORER;
			else if (policy.equalsIgnoreCase("Scheduler"))
				policybean = Policy.USER_POLICY_SCHEDULER;
			else if (policy.equalsIgnoreCase("Console"))
				policybean = Policy.USER_POLICY_CONSOLE;
			else if (policy.equalsIgnoreCase("SASManager"))
				policybean = Policy.USER_POLICY_SAS_PROCESS_MANAGER;
			else {
				// The name is checked before any service call, so an unknown name never reaches
				// the server.
				throw new Exception("Invalid policy: " + policy);
			}

			// The service's list is handed over as returned, without the per-user wrapping that
			// GetUsersCommand applies.
			List users = session.getServiceManager().getUserService().getUsersWithPolicy(policybean);

			result.init(0, "All good.", users);
		}
		catch (Exception e) {
			ExceptionHandler.handleException(e, result);
		}
	}
}
