package com.ralnoro.drugdev.remote.sasmacro.command;

import com.ralnoro.drugdev.remote.admin.Policy;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseUserCommand serves as a base class for the specific user commands.
 *
 */
public abstract class BaseUserCommand extends BaseCommand {
	public String userid;
	/**
	 * Constructor for BaseUserCommand
	 * @param userid The User ID that this command will act upon
	 */
	public BaseUserCommand( String userid ) {
		this.userid = userid;
	}

	/**
	 * The ID of the user that this command acts on.
	 * @return The user ID
	 */
	public String getUserid() {
		return userid;
	}

	public static List getAllPolicies() {
		List policyNames = new ArrayList();
		List allPolicies = Policy.getAll();
		for(int indx=0; indx < allPolicies.size(); indx++){
			policyNames.add(((Policy)allPolicies.get(indx)).getValue());
		}
		return policyNames;
	}
}
