/*
 * Defines a fixed set of named permissions as shared constants, compares them by their string
 * name, and builds lists of them. Callers can get 23 of the constants, with JReview not among
 * them, or the ten defaults for a new user, either as Policy objects or as plain names. Subclasses
 * can create further values through the protected constructor and setter. Because equals compares
 * names, two separate instances holding the same string count as the same permission in lookups
 * such as List.contains.
 */
package com.ralnoro.drugdev.remote.admin;

import java.util.ArrayList;
import java.util.List;

/**
 *  Policy represents a particular permission held by a user.
 * 
 *
 */
public class Policy {

	/**
	 * The name that identifies the permission; getValue, equals and toString all read it.
	 */
	private String policy;

	/**
	 * The stored string need not match the constant's name: USER_POLICY_SAS_PROCESS_MANAGER holds
	 * "SASManager". Match policies by getValue, not by the field name.
	 */
	public static final Policy USER_POLICY_ARCHIVER = new Policy("Archiver");
	public static final Policy USER_POLICY_AUDITOR = new Policy("Auditor");
	public static final Policy USER_POLICY_PERMISSIONS_REPORT = new Policy("PermissionsReport");
	public static final Policy USER_POLICY_GROUP_MANAGER = new Policy("GroupManager");
	public static final Policy USER_POLICY_POLICY_MANAGER = new Policy("PolicyManager");
	public static final Policy USER_POLICY_SIGNER = new Policy("Signer");
	public static final Policy USER_POLICY_USER_MANAGER = new Policy("UserManager");
	public static final Policy USER_POLICY_SIGNER_DESIGNATOR = new Policy("SignerDesignator");
	public static final Policy USER_POLICY_DOCUMENTER = new Policy("Documenter");
	public static final Policy USER_POLICY_OWNER_MANAGER = new Policy("OwnerManager");
	public static final Policy USER_POLICY_TRASHCAN_MANAGER = new Policy("TrashcanManager");
	public static final Policy USER_POLICY_SYSTEM_MANAGER = new Policy("SystemManager");
	public static final Policy USER_POLICY_UNDO_CHECKOUT = new Policy("UndoCheckout");
	public static final Policy USER_POLICY_DATA_EXPLORER= new Policy("DataExplorer");
	public static final Policy USER_POLICY_PROCESS_EDITOR= new Policy("ProcessEditor");
	public static final Policy USER_POLICY_JOB_EDITOR= new Policy("JobEditor");
	public static final Policy USER_POLICY_JOB_RESULTS_VIEWER= new Policy("JobResultsViewer");
	public static final Policy USER_POLICY_ADVANCED_LOADER= new Policy("AdvancedLoader");
	public static final Policy USER_POLICY_STUDY_DEFINITION_EDITOR= new Policy("StudyDefinitionEditor");
	public static final Policy USER_POLICY_DATA_DEFINITION_EXPLORER= new Policy("DataDefinitionExplorer");
	public static final Policy USER_POLICY_SCHEDULER= new Policy("Scheduler");
	public static final Policy USER_POLICY_CONSOLE= new Policy("Console");
	public static final Policy USER_POLICY_SAS_PROCESS_MANAGER= new Policy("SASManager");
	public static final Policy USER_POLICY_JREVIEW = new Policy("JReview");

	/**
	 * Being protected, it can be called only from this package or a subclass; because it stores
	 * the name through setValue, a subclass override of setValue runs during construction.
	 */
	protected Policy(String policy) {
		setValue(policy);
	}

	public String getValue() {
		return policy;
	}

	protected void setValue(String policy) {
		this.policy = policy;
	}

	public boolean equals(Object obj) {
		// A null obj gives false because the instanceof test fails first; any Policy or subclass
		// with the same name matches, so new Policy("Signer") equals USER_POLICY_SIGNER.
		return (((obj instanceof Policy)) && (policy.equals(((Policy) obj).getValue())));
	}

	public static List getAll() {
		// Each call builds a new list of the shared instances, so callers may add or remove
		// entries without affecting other callers. The last ten entries, from DATA_EXPLORER to
		// SAS_PROCESS_MANAGER, are the same defaults, in the same order, that
		// getDefaultUserPolicies returns.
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
		return policyList;
	}

	public String toString() {
		// For display only; equals compares the bare name, so a string such as "POLICY: Signer"
		// will not match any constant's value.
		return "POLICY: " + policy;
	}

	/**
	 * Return a List of the user policies that are set as the default for a new user being created.
	 */
	public static final List getDefaultUserPolicies() {
		// Lists the same ten policies in the same order as getDefaultUserPolicyNames, but each
		// method builds its own list, so both must change together to stay in step.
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
		return policyList;
	}

	/**
	 * Return a List of the names (Strings) of the user policies that are set as the default
	 * for a new user being created.
	 */
	public static final List getDefaultUserPolicyNames() {
		// Holds the getValue strings rather than Policy objects, from "DataExplorer" first to
		// "SASManager" last, so membership checks here compare plain strings.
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
		return stringPolicyList;
	}
}
