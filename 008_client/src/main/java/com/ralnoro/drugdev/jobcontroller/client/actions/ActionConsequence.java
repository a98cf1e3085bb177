package com.ralnoro.drugdev.jobcontroller.client.actions;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The consequence of an action
 *
 */
public class ActionConsequence {

	private static final String XML_ATTR_CONSEQUENCETYPE = "type";
	private String consequenceType = "";


	/**
	 * Default constructor
	 */
	public ActionConsequence(){
	}


	/**
	 * @return Name of the Consequence
	 */
	public String getConsequenceName() {
		return consequenceType;
	}
	/**
	 * @param consequenceName The Consequence name to set.
	 */
	public void setConsequenceName(String consequenceName) {
		this.consequenceType = consequenceName;
	}
	

	/**
	 * Initialise this instance from an XML document element
	 * @param e the element containing definitions for this ActionConsequence. This is
	 * defined in the element with name specified by Action.XML_ELEMENT_ACTIONCONSEQUENCE
	 */
	public void setupFromXml(Element e) {
		String consequence = e.getAttributeValue(XML_ATTR_CONSEQUENCETYPE);
		if(consequence==null){
			this.setConsequenceName("");
		} else {
			this.setConsequenceName(consequence);
		}
	}


	/**
	 * List of issues preventing the use of this consequence
	 * @return List of strings
	 */
	public List getCompletenessIssues() {
		List issues = new ArrayList();
		if(consequenceType==null || consequenceType.equals("")){
			issues.add("Missing consequence type.");
		}
		return issues;
	}
	
	/**
	 * Flag indicating if this consequence has been fully defined
	 * @return Boolean flag
	 */
	public boolean isComplete(){
		return getCompletenessIssues().size()==0;
	}

}
