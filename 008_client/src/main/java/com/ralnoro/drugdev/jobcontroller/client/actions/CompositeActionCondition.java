package com.ralnoro.drugdev.jobcontroller.client.actions;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Container class for ActionCondition instances. This
 * class can combine any number of ActionCondition instances
 * including other CompositeActionCondition instances. ActionCondition
 * instances can be combined using 'and', 'or' or 'not' and
 * evaluated in order with an overall True or False result.
 *
 */
public class CompositeActionCondition extends ActionCondition {

	//constants for XML document field names
	public static final String XML_ELEMENT_ACTIONBRACKET = "ActionBracket";
	public static final String XML_ATTR_CONDITION = "condition";
	private static final String DEFAULT_LOGICALCONDITION = "or";
	
	private Log log = LogFactory.getLog(CompositeActionCondition.class);
	
	private List actionConditionsList = new ArrayList();

	private String logicalCondition = DEFAULT_LOGICALCONDITION;
	
	/**
	 * Constructor
	 */
	public CompositeActionCondition() {
		super();
	}
	
	
	/**
	 * Evaluates an SddProcess against the combined conditions.
	 * @param pd
	 * @return True if the combined conditions hold for the SddProcess, False otherwise.
	 */
	@Override
	public boolean evaluate(SddProcess pd) throws ComparatorNotSupportedException {
		boolean currentResult = false;
		log.trace("isComplete: "+isComplete()+" number of conditions: "+actionConditionsList.size());
		if(isComplete()){
			ActionCondition ac = null;
			boolean individualResult = false;
			// Results fold left to right with no short-circuit, so every child is evaluated and
			// any exception from a later child still propagates. With "and" over [true, false,
			// true] the result goes true, false, false.
			for(int i=0; i < actionConditionsList.size(); i++){
				ac = (ActionCondition)actionConditionsList.get(i);
				individualResult = ac.evaluate(pd);
				if(i==0){
					currentResult = individualResult;
					log.trace("i=0 currentResult="+currentResult);
					// With "not" only the first child's result is negated. Later children match
					// neither the "or" nor the "and" branch, so they are evaluated but do not
					// change the result.
					if(logicalCondition.equals("not")){
						currentResult = !currentResult;
					}
				} else {
					if(logicalCondition.equals("or")){
						//c or i
						log.trace("evaluating (c+i) "+currentResult+" or "+individualResult);
						currentResult = currentResult || individualResult;
					} else if(logicalCondition.equals("and")){
						//c and i
						log.trace("evaluating (c+i) "+currentResult+" and "+individualResult);
						currentResult = currentResult && individualResult;
					}
				}
				log.trace("new currentResult="+currentResult);
			}
		}
		// False when isComplete() fails or the list is empty. With an unrecognised logical
		// condition the first child's result is returned unchanged.
		return currentResult;
	}
	
	/**
	 * @return The actionConditionsList of this CompositeActionCondition
	 */
	public List getActionConditionsList() {
		return actionConditionsList;
	}
	/**
	 * @param actionConditionsList The actionConditionsList to set.
	 */
	public void setActionConditionsList(List actionConditionsList) {
		this.actionConditionsList = actionConditionsList;
	}
	
	/**
	 * @return The logicalCondition of this CompositeActionCondition
	 */
	public String getLogicalCondition() {
		return logicalCondition;
	}
	/**
	 * @param logicalCondition The logicalCondition to set.
	 */
	public void setLogicalCondition(String logicalCondition) {
		this.logicalCondition = logicalCondition;
	}
	
	
	/**
	 * List of any issues with the completeness of this condition
	 * @return List of Strings with any issues to be resolved before
	 * the condition is considered complete
	 */
	@Override
	public List getCompletenessIssues() {
		List issues = new ArrayList();
		// The operator names are matched case-sensitively here and in evaluate, so "AND" is
		// reported as invalid.
		if(!logicalCondition.equals("or") && !logicalCondition.equals("not") && !logicalCondition.equals("and")){
			issues.add("Condition is not valid \""+logicalCondition+"\".");
		}
		for(int i=0; i < actionConditionsList.size(); i++){
			issues.addAll(((ActionCondition)actionConditionsList.get(i)).getCompletenessIssues());
		}
		return issues;
	}


	/**
	 * Initialises this instance from the supplied XML element
	 */
	@Override
	public void setupFromXml(Element element) {
		// Clearing first makes a repeated call replace the children rather than append to them.
		// The list is held by reference, so this also empties any list passed to
		// setActionConditionsList.
		this.actionConditionsList.clear();
		String condition = element.getAttributeValue(XML_ATTR_CONDITION);
		// A missing condition attribute falls back to "or".
		if(condition==null){
			this.setLogicalCondition(CompositeActionCondition.DEFAULT_LOGICALCONDITION);
		} else {
			this.setLogicalCondition(condition);
		}
		List subElements = element.getChildren();
		Element subElement = null;
		ActionCondition ac = null;
		for(int i = 0; i < subElements.size(); i++){
			subElement = (Element)subElements.get(i);
			// Child elements with any other name are skipped. An ActionBracket child recurses, so
			// brackets may nest to any depth.
			if(subElement.getName().equals(IndividualActionCondition.XML_ELEMENT_ACTIONCONDITION)){
				ac = new IndividualActionCondition();
			} else if(subElement.getName().equals(CompositeActionCondition.XML_ELEMENT_ACTIONBRACKET)){
				ac = new CompositeActionCondition();
			} else {
				continue;
			}
			log.trace("setting up sub-element and adding to list");
			ac.setupFromXml(subElement);
			this.actionConditionsList.add(ac);
		}
	}
}
