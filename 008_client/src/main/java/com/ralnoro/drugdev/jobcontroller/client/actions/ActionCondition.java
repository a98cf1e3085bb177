package com.ralnoro.drugdev.jobcontroller.client.actions;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Represents a single boolean condition that can be evaluated
 * against SddProcess objects. This class is abstract and can be
 * extended to represent a single fact about a SddProcess or
 * a combination of multiple facts (see CompositeActionCondition)
 *
 */
public abstract class ActionCondition {

	/**
	 * List of issues that will prevent this instance from being
	 * used in evaluations until they are resolved.
	 * @return List of Strings that describe any issues
	 */
	public abstract List getCompletenessIssues();
	
	
	/**
	 * Flag indicating if this condition has been fully defined
	 * @return Boolean flag
	 */
	public final boolean isComplete() {
		boolean isComplete = true;
		List issues = getCompletenessIssues();
		if(issues==null){
			issues = new ArrayList();
		}
		int numIssues = issues.size();
		if(numIssues > 0){
			isComplete=false;
		}
		return isComplete;
	}
	
	/**
	 * Evaluates an SddProcess against this condition's criteria.
	 * @param pd
	 * @return True if the condition holds for the SddProcess, False otherwise.
	 */
	public abstract boolean evaluate(SddProcess pd) throws ComparatorNotSupportedException;

	/**
	 * Initialise this instance from an XML document element
	 * @param e the element containing definitions for this ActionCondition
	 */
	public abstract void setupFromXml(Element e);

}
