package com.ralnoro.drugdev.jobcontroller.client.actions;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;
import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;
import com.ralnoro.drugdev.jobcontroller.client.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * Represents a group of actions
 *
 */
public class ActionController {

	//constants for XML document field names
	public static final String XML_ELEMENT_ACTIONS = "Actions";
	public static final String XML_ELEMENT_GLOBALEXCLUDES = "GlobalExcludes";
	public static final String XML_ELEMENT_CONSEQUENCEDEFS = "ConsequenceDefs";
	
	private static final Log log = LogFactory.getLog(ActionController.class);
	
	private ActionCondition defaultExclude = null;
	private List actionList = new ArrayList();


	/**
	 * Default constructor
	 */
	public ActionController(){
	}


	/**
	 * Initialise this instance from an XML document element
	 * @param e the element containing definitions for this ActionController. This is
	 * defined in the element with name specified by ActionController.XML_ELEMENT_ACTIONS
	 */
	public void setupActionsFromXmlElement(Element e) {
			
			Element eTmp = null;
			ActionCondition ac = null;
			Action action=null;
			List children = null;
			
			//set up actions
			if(e!=null){
				//set up default exclude criteria
				eTmp = e.getChild(ActionController.XML_ELEMENT_GLOBALEXCLUDES);
				if(log.isTraceEnabled()){
					log.trace("global exclude element:");
					XmlUtils.printXml(log, eTmp, "trace");
				}
				if(eTmp!=null){
					log.trace("Setting up global exclusion criteria");
					ac = new CompositeActionCondition();
					ac.setupFromXml(eTmp);
					this.defaultExclude = ac;
				}
				
				//set up list of actions
				children = e.getChildren(Action.XML_ELEMENT_ACTION);
				for(int i=0; i < children.size(); i++){
					eTmp = (Element)children.get(i);
					action = new Action();
					action.setupFromXml(eTmp);
					actionList.add(action);
				}

			}
	}
	
	/**
	 * List of any issues with the ins and outs of this Action Controller
	 * @return List of Strings with any issues to be fixed before
	 * the Action Controller is considered complete
	 */
	public List getCompletenessIssues() {
		List issues = new ArrayList();
		if(defaultExclude!=null){
			issues.addAll(defaultExclude.getCompletenessIssues());
		}
		Action action = null;
		for(int i=0; i < actionList.size(); i++){
			action = (Action) actionList.get(i);
			issues.addAll(action.getCompletenessIssues());
		}
		return issues;
	}
	
	
	/**
	 * Flag indicating if the all this Action Controller's sub-individual
	 * actions have been fully defined
	 * @return Boolean flag
	 */
	public boolean isComplete(){
		return getCompletenessIssues().size()==0;
	}
	
	
	/**
	 * Evaluates each individual Action against the SddProcess. Returns
	 * a SddProcessConsequences instance containing all consequences of the
	 * process that are valid for one or more of the Action instances.
	 * @param sddProcessesList The list of SddProcess instances to be processed against the Action List
	 * @return List of SddProcessConsequences instances with the consequences, that are valid for the Actions
	 * defined here, for each SddProcess
	 * @throws ComparatorNotSupportedException
	 */
	public List evaluateProcesses(List sddProcessesList) throws ComparatorNotSupportedException{
		List sddProcessConsequencesList = new ArrayList();
		SddProcess sddProcess = null;
		SddProcessConsequences sddProcessConsequences = null;
		Action includesAction = null;
		String includesActionDesc = null;
		List includesActionConsequences = null;
		if(sddProcessesList!=null){
			for(int i=0; i < sddProcessesList.size(); i++){
				sddProcess = (SddProcess)sddProcessesList.get(i);
				sddProcessConsequences = new SddProcessConsequences(sddProcess);
				if(defaultExclude == null || !defaultExclude.evaluate(sddProcess)){
					//if sddProcess is not excluded globally, then evaluate against individual actions
					for(int ixAction = 0; ixAction < actionList.size(); ixAction++){
						includesAction = (Action)actionList.get(ixAction);
						if(includesAction.evaluate(sddProcess)){
							includesActionDesc = includesAction.getDescription();
							includesActionConsequences = includesAction.getConsequences();
							log.trace(includesActionDesc+" "+includesActionConsequences);
							for(int ixCons = 0; ixCons < includesActionConsequences.size(); ixCons++){
								sddProcessConsequences.addProcessConsequence(
									((ActionConsequence)includesActionConsequences.get(ixCons)).getConsequenceName(),
									includesActionDesc
								);
							}
						}
					}
				}
				sddProcessConsequencesList.add(sddProcessConsequences);
			}
		}
		return sddProcessConsequencesList;
	}

}
