package com.ralnoro.drugdev.jobcontroller.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Describes the actions to perform (and if successful) on an individual process.  One process 
 * can have multiple actions associated with it.  Each of the actions can have multiple 
 * reasons why they need to be performed.
 */
public class SddProcessConsequences {
	
	private SddProcess sddProcess = null;
	private Map processConsequences = new HashMap ();
	private Map processConsequencesOutcome = new HashMap ();
	
	public SddProcessConsequences (SddProcess sddProcess){
		this.sddProcess = sddProcess;
	}
	
	
	/**
	 * Makes a note that this consequence, multiple calls to the same actionConsequence will cause it simply to be a collection of all reasons
	 * @param actionConsequence name (unique identifier) of the conseqeunce
	 * @param actionDescription description of *why* this consequence is needing to be acted on
	 */
	public void addProcessConsequence (String actionConsequence, String actionDescription){
		// anything missing?  bail 
		if ( actionConsequence == null || actionConsequence.equals("") || actionDescription == null)return;
		
		// store in hashmap
		Set reasons = (Set) processConsequences.get(actionConsequence);
		if (reasons == null){
			reasons = new HashSet();
			processConsequences.put(actionConsequence, reasons);
		}
		reasons.add(actionDescription);
	}

	/**
	 * Marks this consequence with whether or not it was a successful execution (used to capture post-consequence-execution)
	 * @param actionConsequence name (unique identifier) of the conseqeunce
	 * @param outcome true if successfully was able to be executed, false if there were errors
	 */
	public void addProcessConsequenceOutcome (String actionConsequence, Boolean outcome){
		// anything missing?  bail 
		if ( actionConsequence == null || actionConsequence.equals("") || outcome == null)return;
		
		// store in hashmap
		processConsequencesOutcome.put(actionConsequence, outcome);
	}

	/**
	 * Returns a pointer to the SddProcess instance that is being processed (and was created from the DTO referenced in getPd()
	 * @return the SddProcess object that is being worked on
	 */
	public SddProcess getSddProcess() {
		return sddProcess;
	}
	
	/**
	 * Returns the local Map of pointers to details about the consequences that determined post-consequence execution
	 * @return Map containing key=action consequence name, value=Set of Strings representing reasons why this consequence for this instance was determined
	 */
	public Map getProcessConsequences() {
		return processConsequences;
	}
	
	
	/**
	 * Returns the local Map of pointers to details about the consequences that determined post-consequence execution
	 * @return Map containing key=action consequence name, value=Boolean to denote if it was successfully able to be executed or not
	 */
	public Map getProcessConsequencesOutcome() {
		return processConsequencesOutcome;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		if (processConsequences.size() == 0){
			sb.append(sddProcess.getProcessId() + " has no consequences");
		} else {
			sb.append(sddProcess.getProcessId() + " has the following consequences ");
			Iterator iterCons = processConsequences.keySet().iterator();
			Iterator iterDescs = null;
			String conseq = null;
			String desc = null;
			Boolean conseqOutcome = null;
			while (iterCons.hasNext()){
				conseq = (String)iterCons.next();
				sb.append(conseq + "(");
				iterDescs = ((Set)processConsequences.get(conseq)).iterator();
				while (iterDescs.hasNext()){
					desc = (String) iterDescs.next();
					sb.append(desc);
					if (iterDescs.hasNext()){
						sb.append(", ");
					}
				}
				sb.append(")");
				conseqOutcome = (Boolean)processConsequencesOutcome.get(conseq);
				if (conseqOutcome == null){
					sb.append("-missing");
				} else {
					sb.append("-" + conseqOutcome);
				}
				
				if (iterCons.hasNext()){
					sb.append(", ");
				}
			}
		}
		return sb.toString();
	}
}
