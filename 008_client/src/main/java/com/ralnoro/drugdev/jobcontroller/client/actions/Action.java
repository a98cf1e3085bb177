package com.ralnoro.drugdev.jobcontroller.client.actions;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;
import com.ralnoro.drugdev.jobcontroller.client.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Contains details about a single Action including inclusion
 * and exclusion criteria and consequences.
 *
 */
public class Action {
	private static final Log log = LogFactory.getLog(Action.class);
	
	//constants for XML document field names
	public static final String XML_ELEMENT_ACTION = "Action";
	public static final String XML_ELEMENT_DESCRIPTION = "Description";
	public static final String XML_ELEMENT_DESCRIPTIONTEXT = "DescriptionText";
	public static final String XML_ELEMENT_ACTIONCONDITIONS = "ActionConditions";
	public static final String XML_ELEMENT_INCLUDE = "Include";
	public static final String XML_ELEMENT_EXCLUDE = "Exclude";
	public static final String XML_ELEMENT_ACTIONCONSEQUENCES = "ActionConsequences";
	public static final String XML_ELEMENT_ACTIONCONSEQUENCE = "ActionConsequence";
	
	private String description = "";
	private ActionCondition include = null;
	private ActionCondition exclude = null;
	private List consequences = new ArrayList();


	/**
	 * Default constructor
	 */
	public Action(){
	}


	/**
	 * @return The include of this Action
	 */
	public ActionCondition getInclude() {
		return include;
	}
	/**
	 * @param include The include to set.
	 */
	public void setInclude(ActionCondition include) {
		this.include = include;
	}
	
	/**
	 * @return The exclude of this Action
	 */
	public ActionCondition getExclude() {
		return exclude;
	}
	/**
	 * @param exclude The exclude to set.
	 */
	public void setExclude(ActionCondition exclude) {
		this.exclude = exclude;
	}
	
	/**
	 * List of ActionConsequence instances for this action
	 * @return The consequences of this Action
	 */
	public List getConsequences() {
		return consequences;
	}
	/**
	 * @param consequences The consequences to set.
	 */
	public void setConsequences(List consequences) {
		this.consequences = (consequences==null ? new ArrayList() : consequences);
	}
	
	/**
	 * @return The description of this Action
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * List of any issues with the completeness of this Action
	 * @return List of Strings with any issues to be resolved before
	 * the Action is considered complete
	 */
	public List getCompletenessIssues() {
		List issues = new ArrayList();
		if(description==null || description.equals("")){
			issues.add("The action description cannot be missing or empty.");
		}
		if(include==null){
			issues.add("The inclusion criteria cannot be missing or empty.");
		} else {
			issues.addAll(include.getCompletenessIssues());
		}
		if(exclude!=null){
			issues.addAll(exclude.getCompletenessIssues());
		}
		if(consequences==null || consequences.size()==0){
			issues.add("The action has no consequences defined so serves no purpose.");
		}
		return issues;
	}
	
	/**
	 * Flag indicating if all required properties for this Action
	 * have be set.
	 * @return Boolean flag
	 */
	public boolean isComplete(){
		return getCompletenessIssues().size()==0;
	}


	/**
	 * Initialise this instance from an XML document element
	 * @param e the element containing definitions for this Action. This is
	 * defined in the element with name specified by Action.XML_ELEMENT_ACTION
	 */
	public void setupFromXml(Element e){

		Element eTmp = null;
		Element eTmpAc = null;
		ActionCondition ac = null;

		//set up description
		eTmp = e.getChild(XML_ELEMENT_DESCRIPTION);
		if(eTmp != null){
			eTmp = eTmp.getChild(XML_ELEMENT_DESCRIPTIONTEXT);
			if(eTmp != null){
				this.setDescription(eTmp.getValue());
			}
		}
		
		//set up inclusion and exclusion criteria
		eTmpAc = e.getChild(XML_ELEMENT_ACTIONCONDITIONS);
		if(eTmpAc != null){
			eTmp = eTmpAc.getChild(XML_ELEMENT_INCLUDE);
			if(log.isTraceEnabled()){
				log.trace("include element:");
				XmlUtils.printXml(log, eTmp, "trace");
			}
			if(eTmp!=null){
				log.trace("Setting up inclusion criteria");
				ac = new CompositeActionCondition();
				ac.setupFromXml(eTmp);
				this.include = ac;
			}
			
			eTmp = eTmpAc.getChild(XML_ELEMENT_EXCLUDE);
			if(log.isTraceEnabled()){
				log.trace("exclude element:");
				XmlUtils.printXml(log, eTmp, "trace");
			}
			if(eTmp!=null){
				log.trace("Setting up exclusion criteria");
				ac = new CompositeActionCondition();
				ac.setupFromXml(eTmp);
				this.exclude = ac;
			}
		}
		
		//set up consequences
		eTmpAc = e.getChild(XML_ELEMENT_ACTIONCONSEQUENCES);
		if(log.isTraceEnabled()){
			log.trace("consequences element:");
			XmlUtils.printXml(log, eTmpAc, "trace");
		}
		List consequences = new ArrayList();
		if(eTmpAc!=null){
			List children = eTmpAc.getChildren(XML_ELEMENT_ACTIONCONSEQUENCE);
			ActionConsequence aCons = null;
			for(int i=0; i < children.size(); i++){
				eTmp = (Element)children.get(i);
				if(log.isTraceEnabled()){
					log.trace(" setting up consequence from:");
					XmlUtils.printXml(log, eTmp, "trace");
				}
				aCons = new ActionConsequence();
				aCons.setupFromXml(eTmp);
				consequences.add(aCons);
			}
		}
		this.setConsequences(consequences);

	}

	/**
	 * Evaluates an SddProcess against this Action's criteria.
	 * @param pd
	 * @return True if this Action is included for the SddProcess, False otherwise.
	 */
	public boolean evaluate(SddProcess pd){
		boolean result = false;
		try {
			log.trace("   about to evaluate exclusion criteria");
			boolean excluded = (exclude==null ? false : exclude.evaluate(pd));
			log.trace("   process was excluded: "+excluded);
			if(!excluded){
				result = include.evaluate(pd);
				log.trace("   process was included: "+result);
			}
		} catch (ComparatorNotSupportedException e) {
			log.error(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get ActionConsequences that are valid for an individual SddProcess
	 * @param pd
	 * @return List of ActionConsequence instances
	 */
	public List getConsequencesForProcess(SddProcess pd){
		List returnList = new ArrayList();
		if(this.evaluate(pd)){
			returnList.addAll(this.consequences);
		}
		return returnList;
	}

}
