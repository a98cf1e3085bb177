/*
 * Applies policy additions and removals from a ListResult to one user through the session's user
 * service. execute checks the session first. It turns each non-empty add or remove list of policy
 * names into Policy constants with setPolicies and records them on a single UserBean. It sends one
 * update only if at least one of the two lists had entries. The outcome is written back into the
 * same result as a status code and message, and exceptions are passed to ExceptionHandler.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.Policy;
import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.sasmacro.ExceptionHandler;
import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.ListResult;
import com.ralnoro.drugdev.remote.session.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command class for setting a user's policies.
 */
public class SetUserPoliciesCommand extends BaseUserCommand {

  private static Logger log = BaseCommand.getLog();

  /**
  * Constructs a SetUserPoliciesCommand object.
  * @param userId the userId
  */
  public SetUserPoliciesCommand(String userId) {
    super(userId);
  }


  /**
  * Execute the command.
  * @param result the result
  */
  public void execute(ListResult result) {

    // If the check fails, execute returns before building a bean or calling the user service.
    if (!SessionHolder.checkSession(result)) {
      return;
    }

    Session session = SessionHolder.getSession();
    log.debug("executing SetUserPoliciesCommand with: userId=" + userid);
    UserBean bean = new UserBean(userid);
    try {
      boolean havePoliciesToUpdate = false;

      // Only emptiness of the raw name list decides the flag, so a list holding only unrecognized
      // names still sets havePoliciesToUpdate even though setPolicies returns nothing for it.
      List addPolicies = new ArrayList(result.getAddList());
      if (!addPolicies.isEmpty()) {
        bean.addPolicies(setPolicies(addPolicies));
        havePoliciesToUpdate = true;
      }

      List removePolicies = new ArrayList(result.getRemoveList());
      if (!removePolicies.isEmpty()) {
        bean.removePolicies(setPolicies(removePolicies));
        havePoliciesToUpdate = true;
      }

      // Both changes go out in one update call. For example, add ["Signer"] with an empty remove
      // list gives one update and code 0. Two empty lists give code -21 and no service call.
      if (havePoliciesToUpdate) {
        session.getServiceManager().getUserService().update(bean);

        result.init(0, "All good.");
      } else {
        result.init(-21, "There were no policies to process.");
      }
    } catch (Exception e) {
      // This also catches failures from setPolicies, such as a cast error on a non-String entry or
      // a null entry, so they reach the result rather than the caller.
      ExceptionHandler.handleException(e, result);
    }
  }


  /**
  * Convert the Strings into Policy objects.
  * @param policies the list of Strings for the policies
  * @return List
  */
  public static List setPolicies(List policies) {

    // Each name is matched case-insensitively against the fixed names below and added in input
    // order. Unknown names are dropped silently and duplicates are kept. For example, ["signer",
    // "Bogus", "SIGNER"] gives [USER_POLICY_SIGNER, USER_POLICY_SIGNER].
    List policyList = new ArrayList(policies.size());

    for (int ii = 0 ; ii < policies.size() ; ii++ ) {
      // The cast fails on a non-String element, and a null element fails on the equalsIgnoreCase
      // call below.
      String policyName = (String)policies.get(ii);

      if (policyName.equalsIgnoreCase("Archiver")) {
        policyList.add(Policy.USER_POLICY_ARCHIVER);
      } else if (policyName.equalsIgnoreCase("Auditor")) {
        policyList.add(Policy.USER_POLICY_AUDITOR);
      } else if (policyName.equalsIgnoreCase("Documenter")) {
        policyList.add(Policy.USER_POLICY_DOCUMENTER);
      } else if (policyName.equalsIgnoreCase("GroupManager")) {
        policyList.add(Policy.USER_POLICY_GROUP_MANAGER);
      } else if (policyName.equalsIgnoreCase("PolicyManager")) {
        policyList.add(Policy.USER_POLICY_POLICY_MANAGER);
      } else if (policyName.equalsIgnoreCase("Signer")) {
        policyList.add(Policy.USER_POLICY_SIGNER);
      } else if (policyName.equalsIgnoreCase("SignerDesignator")) {
        policyList.add(Policy.USER_POLICY_SIGNER_DESIGNATOR);
      } else if (policyName.equalsIgnoreCase("SystemManager")) {
        policyList.add(Policy.USER_POLICY_SYSTEM_MANAGER);
      } else if (policyName.equalsIgnoreCase("UndoCheckout")) {
        policyList.add(Policy.USER_POLICY_UNDO_CHECKOUT);
      } else if (policyName.equalsIgnoreCase("UserManager")) {
        policyList.add(Policy.USER_POLICY_USER_MANAGER);
      } else if (policyName.equalsIgnoreCase("TrashcanManager")) {
        policyList.add(Policy.USER_POLICY_TRASHCAN_MANAGER);
      } else if (policyName.equalsIgnoreCase("OwnerManager")) {
        policyList.add(Policy.USER_POLICY_OWNER_MANAGER);
      } else if (policyName.equalsIgnoreCase("PermissionsReport")) {
        policyList.add(Policy.USER_POLICY_PERMISSIONS_REPORT);
      } else if (policyName.equalsIgnoreCase("DataExplorer")) {
        policyList.add(Policy.USER_POLICY_DATA_EXPLORER);
      } else if (policyName.equalsIgnoreCase("ProcessEditor")) {
        policyList.add(Policy.USER_POLICY_PROCESS_EDITOR);
      } else if (policyName.equalsIgnoreCase("JobEditor")) {
        policyList.add(Policy.USER_POLICY_JOB_EDITOR);
      } else if (policyName.equalsIgnoreCase("JobResultsViewer")) {
        policyList.add(Policy.USER_POLICY_JOB_RESULTS_VIEWER);
      } else if (policyName.equalsIgnoreCase("AdvancedLoader")) {
        policyList.add(Policy.USER_POLICY_ADVANCED_LOADER);
      } else if (policyName.equalsIgnoreCase("StudyDefinitionEditor")) {
        policyList.add(Policy.USER_POLICY_STUDY_DEFINITION_EDITOR);
      } else if (policyName.equalsIgnoreCase("DataDefinitionExplorer")) {
        policyList.add(Policy.USER_POLICY_DATA_DEFINITION_EXPLORER);        
      } else if (policyName.equalsIgnoreCase("Scheduler")) {
        policyList.add(Policy.USER_POLICY_SCHEDULER);
      } else if (policyName.equalsIgnoreCase("Console")) {
        policyList.add(Policy.USER_POLICY_CONSOLE);
      } else if (policyName.equalsIgnoreCase("SASManager")) {
        policyList.add(Policy.USER_POLICY_SAS_PROCESS_MANAGER);
      }
    }
    
    return policyList;
  }

}
