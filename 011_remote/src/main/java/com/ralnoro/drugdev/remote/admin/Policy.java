package com.ralnoro.drugdev.remote.admin;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides a method of creating user and group policy objects.
 * @see User
 * @see GroupPolicy
 * @see Group
 * @see UserService
 * @see GroupService
 * @see AdminService
 */
public class Policy {

	/**
	 *	The string value of the Policy
	 */
	private String policy;

	/**
	 * Default Policy that allows the user to retire items
	 */
	public static final Policy USER_POLICY_ARCHIVER = new Policy("Archiver");

	/**
	 * Default Policy that allows a user to audit repository items
	 */
	public static final Policy USER_POLICY_AUDITOR = new Policy("Auditor");

	/**
	 * Default Policy that allows the user to run the permission report
	 */
	public static final Policy USER_POLICY_PERMISSIONS_REPORT = new Policy("PermissionsReport");

	/**
	 * Default Policy that allows a user to create and manage groups
	 */
	public static final Policy USER_POLICY_GROUP_MANAGER = new Policy("GroupManager");

	/**
	 * Default Policy that allows the user to create, manage and assign policies
	 */
	public static final Policy USER_POLICY_POLICY_MANAGER = new Policy("PolicyManager");

	/**
	 * Default Policy that allows the user to sign items in the repository
	 */
	public static final Policy USER_POLICY_SIGNER = new Policy("Signer");

	/**
	 * Default Policy that allows a user to create and manage repository users
	 */
	public static final Policy USER_POLICY_USER_MANAGER = new Policy("UserManager");

	/**
	 * Default Policy that allows the user to designate signers for repository items
	 */
	public static final Policy USER_POLICY_SIGNER_DESIGNATOR = new Policy("SignerDesignator");

	/**
	 * Default Policy that allows the user to edit objects based on the System Documenter 
	 * WADL file
	 */
	public static final Policy USER_POLICY_DOCUMENTER = new Policy("Documenter");

	/**
	 * Default Policy that allows the user to change ownership of items
	 */
	public static final Policy USER_POLICY_OWNER_MANAGER = new Policy("OwnerManager");

	/**
	 * Default Policy that allows the user to manage items in Trashcan
	 */
	public static final Policy USER_POLICY_TRASHCAN_MANAGER = new Policy("TrashcanManager");

	/**
	 * Default Policy that allows the user to manage the context menu
	 */
	public static final Policy USER_POLICY_SYSTEM_MANAGER = new Policy("SystemManager");

	/**
	 * Default Policy that allows the user to undo the checkout of items
	 */
	public static final Policy USER_POLICY_UNDO_CHECKOUT = new Policy("UndoCheckout");

	/**
	 * Default policy for access to the data exploration menu option in the user interfaces.
	 */
	public static final Policy USER_POLICY_DATA_EXPLORER = new Policy("DataExplorer");

	/**
	 * Default policy for access to the process viewing menu option in the user interfaces.
	 */
	public static final Policy USER_POLICY_PROCESS_EDITOR = new Policy("ProcessEditor");

	/**
	 * Default policy for access to the job editor menu option in the user interfaces.
	 */
	public static final Policy USER_POLICY_JOB_EDITOR = new Policy("JobEditor");

	/**
	 * Default policy for access to the job results viewer in the user interfaces.
	 */
	public static final Policy USER_POLICY_JOB_RESULTS_VIEWER = new Policy("JobResultsViewer");

	/**
	 * Default policy for access to importing data in the user interfaces.
	 */
	public static final Policy USER_POLICY_ADVANCED_LOADER = new Policy("AdvancedLoader");
	
	/**
	 * Default policy for access to the Clinical Trial Definition editor in the
	 * user interfaces.
	 */
	public static final Policy USER_POLICY_STUDY_DEFINITION_EDITOR = new Policy("StudyDefinitionEditor");

	/**
	 * Default policy for access to the data definition manager in the user interfaces.
	 */
	public static final Policy USER_POLICY_DATA_DEFINITION_EXPLORER = new Policy("DataDefinitionExplorer");

	/**
	 * Default policy for access to the scheduler administration in the user interfaces.
	 */
	public static final Policy USER_POLICY_SCHEDULER = new Policy("Scheduler");

	/**
	 * Default policy for access to the Drug Discovery Console in the user interfaces.
	 */
	public static final Policy USER_POLICY_CONSOLE = new Policy("Console");

	/**
	 * Default policy for access to the SAS Process Manager in the user interfaces.
	 */
	public static final Policy USER_POLICY_SAS_PROCESS_MANAGER = new Policy("SASManager");
	
	/**
	 * Creates a new policy.
	 * @param policy The policy string.
	 */
	protected Policy(String policy) {
		setValue(policy);
	}

	/**
	 * Returns the value of the policy.
	 */
	public String getValue() {
		return(policy);
	}

	/**
	 * Sets the value of the policy
	 * @param policy The policy string.
	 */
	protected void setValue(String policy) {
		this.policy=policy;
	}

	   /**
		* Compares this <code>Policy</code> object to the one passed
		* to <code>equals</code>.  If the policy values
		* of both of the <code>Policy</code> objects are the same,
		* <code>equals</code> returns true.
	    * @param obj the object being compared.
		* @return true if the policy objects are equal.
		* @see Object#equals(Object) equals
		*/
	   @Override
	public boolean equals(Object obj) {

		return (obj instanceof Policy && this.policy.equals(((Policy)obj).getValue()));

	}

	/**
	 * This method returns a List of all the available user policies.
	 */
	public static List getAll() {

		ArrayList policyList = new ArrayList();
		policyList.add(USER_POLICY_ARCHIVER);
		policyList.add(USER_POLICY_AUDITOR);
		policyList.add(USER_POLICY_DOCUMENTER);
		policyList.add(USER_POLICY_GROUP_MANAGER);
		policyList.add(USER_POLICY_POLICY_MANAGER);
		policyList.add(USER_POLICY_SIGNER);
		policyList.add(USER_POLICY_SIGNER_DESIGNATOR);
		policyList.add(USER_POLICY_SYSTEM_MANAGER);
		policyList.add(USER_POLICY_UNDO_CHECKOUT);
		policyList.add(USER_POLICY_USER_MANAGER);
		policyList.add(USER_POLICY_TRASHCAN_MANAGER);
		policyList.add(USER_POLICY_OWNER_MANAGER);
		policyList.add(USER_POLICY_PERMISSIONS_REPORT);
		policyList.add(USER_POLICY_DATA_EXPLORER);
		policyList.add(USER_POLICY_PROCESS_EDITOR);
		policyList.add(USER_POLICY_JOB_EDITOR);
		policyList.add(USER_POLICY_JOB_RESULTS_VIEWER);
		policyList.add(USER_POLICY_ADVANCED_LOADER);
		policyList.add(USER_POLICY_STUDY_DEFINITION_EDITOR);
		policyList.add(USER_POLICY_DATA_DEFINITION_EXPLORER);
		policyList.add(USER_POLICY_SCHEDULER);
		policyList.add(USER_POLICY_CONSOLE);
		policyList.add(USER_POLICY_SAS_PROCESS_MANAGER);

		return(policyList);

	}

	/**
	 * This method returns the string value of the policy.
	 */
	@Override
	public String toString() {
		return("POLICY: "+policy);
	}
	
	/**
	 * This method returns a list containing the default user policies.
	 */
	public static final List getDefaultUserPolicies() {

		ArrayList policyList = new ArrayList();
		policyList.add(USER_POLICY_DATA_EXPLORER);
		policyList.add(USER_POLICY_PROCESS_EDITOR);
		policyList.add(USER_POLICY_JOB_EDITOR);
		policyList.add(USER_POLICY_JOB_RESULTS_VIEWER);
		policyList.add(USER_POLICY_ADVANCED_LOADER);
		policyList.add(USER_POLICY_STUDY_DEFINITION_EDITOR);
		policyList.add(USER_POLICY_DATA_DEFINITION_EXPLORER);
		policyList.add(USER_POLICY_SCHEDULER);
		policyList.add(USER_POLICY_CONSOLE);
		policyList.add(USER_POLICY_SAS_PROCESS_MANAGER);

		return(policyList);

	}

	/**
	 * This method returns a list containing the default user policy names.
	 */
	public static final List getDefaultUserPolicyNames() {

		List stringPolicyList = new ArrayList();
		stringPolicyList.add(USER_POLICY_DATA_EXPLORER.getValue());
		stringPolicyList.add(USER_POLICY_PROCESS_EDITOR.getValue());
		stringPolicyList.add(USER_POLICY_JOB_EDITOR.getValue());
		stringPolicyList.add(USER_POLICY_JOB_RESULTS_VIEWER.getValue());
		stringPolicyList.add(USER_POLICY_ADVANCED_LOADER.getValue());
		stringPolicyList.add(USER_POLICY_STUDY_DEFINITION_EDITOR.getValue());
		stringPolicyList.add(USER_POLICY_DATA_DEFINITION_EXPLORER.getValue());
		stringPolicyList.add(USER_POLICY_SCHEDULER.getValue());
		stringPolicyList.add(USER_POLICY_CONSOLE.getValue());
		stringPolicyList.add(USER_POLICY_SAS_PROCESS_MANAGER.getValue());

		return(stringPolicyList);

	}


}
