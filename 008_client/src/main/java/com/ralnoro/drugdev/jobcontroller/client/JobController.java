/*
 * Runs one pass of the job controller. It checks the mandatory JVM system properties and loads the
 * process-management service and server beans from a Spring XML file. It then fetches a tagged
 * process snapshot, decides the actions for each process, carries out the consequences, writes one
 * CSV history row per process and, if configured, mails a digest. execute drives this sequence,
 * and the single list of SddProcessConsequences built by determineActions is shared by
 * performActions, the history loop and the mailer. execute must set the timestamp and both bean
 * fields before performActions, because performActions passes them to the consequence controller.
 * Errors reading the action or consequence configuration are logged, not thrown, so the run
 * continues with whatever list was built.
 */
package com.ralnoro.drugdev.jobcontroller.client;

import com.ralnoro.drugdev.jobcontroller.client.actions.ActionController;
import com.ralnoro.drugdev.jobcontroller.client.actions.ComparatorNotSupportedException;
import com.ralnoro.drugdev.jobcontroller.client.consequences.ConsequenceController;
import com.ralnoro.drugdev.jobcontroller.client.mail.MailController;
import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementServer;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class JobController {

    /**
     * Keys of JVM system properties, read through System.getProperty. The first five checked by
     * checkStartupOptions are mandatory, and the rest are optional.
     */
    public static final String SYSPROP_DATA_ROOT         = "jc_log_dir";
    public static final String SYSPROP_LOG4J_CONFIG      = "log4j.configuration";
    public static final String SYSPROP_SDD_HOST          = "sdd.host";
    public static final String SYSPROP_SDD_USERID        = "sdd.userid";
    public static final String SYSPROP_SDD_PASSWORD      = "sdd.password";
    public static final String SYSPROP_TAG_DEFS          = "jc_tag_defs";
    public static final String SYSPROP_ACTION_DEFS       = "jc_action_defs";
    public static final String SYSPROP_CONSEQUENCE_DEFS  = "jc_consequence_defs";
    public static final String SYSPROP_HTTPS_PROXYHOST   = "https.proxyHost";
    public static final String SYSPROP_HTTPS_PROXYPORT   = "https.proxyPort";
    public static final String SYSPROP_MAIL_SMTPHOST     = "jc_smtp_host";
    public static final String SYSPROP_MAIL_TO           = "jc_digest_to";
    
    
    /**
     * Fallback configuration paths, used only when the matching system property is unset.
     */
    public static final String DEFAULT_TAG_DEFS_FILE         = "conf/sddRules.xml";
    public static final String DEFAULT_ACTION_DEFS_FILE      = "conf/sddActions.xml";
    public static final String DEFAULT_CONSEQUENCE_DEFS_FILE = "conf/sddConsequenceDefs.xml";
    
    /**
     * One pattern formats the run timestamp in the info log lines and every history row, and is
     * handed to the consequence controller as execution.log.dateformat. Its output has a literal T
     * between the date and the time of day.
     */
    private static final String LOG_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * FileSystemXmlApplicationContext resolves a plain path like this one against the current
     * working directory.
     */
    private static final String SPRING_CONFIG_FILE          = "conf/spring-config.xml";
    private static final String SPRING_JOBCONTROLLER_BEAN   = "jobControllerService";
    private static final String SPRING_JOBCONTROLLER_BEAN_2 = "jobControllerServer";
    /**
     * Passed to the consequence controller under the dir.logs key, next to the data root
     * directory.
     */
    private static final String SASLOG_DIR                  = "logs";

    
    private Log log = LogFactory.getLog(JobController.class);
    /**
     * Named logger that receives the CSV header and data rows, kept apart from the class logger so
     * that the log4j configuration can route history to its own destination.
     */
    private Log logHistory = LogFactory.getLog("jc_history");
    private List digestText = new ArrayList();
    
    private ProcessManagementService pmService = null;
    private ProcessManagementServer pmServer = null;
    
    /**
     * Set once at the start of execute and read by performActions, so every consequence and every
     * history row of a run shares one instant.
     */
    private Calendar timestamp = null;
    
    
    /**
     * Starts processing only when no mandatory property is missing. Otherwise it prints each
     * missing property, followed by the usage text, to standard output and returns without running
     * anything.
     */
    public static void main (String[] args) throws Exception{

    	List startupIssues = checkStartupOptions();
    	if (startupIssues.isEmpty()){
        JobController clientObj = new JobController();
        clientObj.execute(args);        
    	} else {
    		StringBuffer msg = new StringBuffer();
    		msg.append("*** Critical Startup Options are missing ***\n");
    		msg.append("The system can not start up for the following reasons:\n");
    		for (int i=0;i<startupIssues.size();i++){
    			msg.append(startupIssues.get(i) + "\n");
    		}
    		msg.append("\n");
        System.out.println(msg);
    		printUsage();
    	}
   }
   
   /**
    * Steps run in a fixed order: load beans, resolve the three config paths, fetch processes,
    * determine actions, perform consequences, write history, then optionally mail.
    */
   protected void execute(String[] args) throws Exception {
       SimpleDateFormat sdf = new SimpleDateFormat(LOG_DATE_FORMAT);
       
       // Ultimately everything we do will be based on current process snapshot
       // So grab the timestamp just once here, to be passed around
       timestamp = Calendar.getInstance();
       log.info("====================================================================");
       log.info("--> Starting Job Controller processing at:       " + sdf.format(timestamp.getTime()));
       
       // A new Spring context is built on every run, and both beans are cast to the interfaces the
       // consequence controller later receives.
       ApplicationContext ac = new FileSystemXmlApplicationContext(SPRING_CONFIG_FILE);
       pmService = (ProcessManagementService)ac.getBean(SPRING_JOBCONTROLLER_BEAN);
       pmServer  = (ProcessManagementServer)ac.getBean(SPRING_JOBCONTROLLER_BEAN_2);

       String taggingConfigLocation =null;
       
       taggingConfigLocation = System.getProperty(SYSPROP_TAG_DEFS);
       if(taggingConfigLocation == null) {
        	taggingConfigLocation = DEFAULT_TAG_DEFS_FILE;
       }
       
        String actionConfigLocation = System.getProperty("jc_action_defs");
        if(actionConfigLocation == null) {
        			actionConfigLocation = DEFAULT_ACTION_DEFS_FILE;
       }
       
       String consequenceConfigLocation = System.getProperty("jc_consequence_defs");
       if(consequenceConfigLocation == null) {
       		consequenceConfigLocation = DEFAULT_CONSEQUENCE_DEFS_FILE;
    		}
       
       	// The tagging rules are sent to the service as XML text, not as a path. If the file cannot
       	// be read, an empty or partial string is sent instead.
       	String taggingConfigAsString = readConfigIntoString(taggingConfigLocation);

       log.debug ("calling getProcessesWithDiskTags");
       // determineActions casts each element of this list to ProcessDescriptor.
       List processes = pmService.getProcessesWithDiskTags(true, taggingConfigAsString);
       log.debug ("finished calling getProcessesWithDiskTags");
       	 
       // performActions works on the same list determineActions returns, so the loop below can
       // read which consequences were applied to each process.
       List sddProcessConseqList = determineActions(actionConfigLocation, processes);
       performActions(consequenceConfigLocation, sddProcessConseqList);
       SddProcessConsequences sddProcessConseq = null;
       SddProcess sddProcess = null;

       Iterator conseqNameIter = null;
       Set conseqNameSet = null;
       
       // Now each of the consequences have been executed, log what was done
       StringBuffer logMessage = new StringBuffer();
       StringBuffer tags = new StringBuffer();
       String[] tagArray = null;
       String tagItem = null;
       int tagNum = 0;
       // One history row per process. The header row is written only before the first entry, so an
       // empty list writes nothing at all.
       for (int i=0;i<sddProcessConseqList.size();i++){
       	// if its the first record, then give them the column headings on top
       	if (i==0){
       		logMessage.delete(0, logMessage.length());
	           // The header names 19 columns. Each data row gives 17 comma-terminated fields, then
	           // the action field, then tags, which keeps the counts equal.
	           logMessage.append("# timestamp,host,processId,sddUser,started,elapsedTime,cpuTime,cpuPercent,memSize,memPercent,");
	           logMessage.append("sasworkPath,sasworkSize,sasworkSizeUnits,sasutilPath,sasutilSize,sasutilSizeUnits,managedServer,action,tags");
	           logHistory.info(logMessage);
       	}
       	
       		sddProcessConseq = (SddProcessConsequences)sddProcessConseqList.get(i);
       		sddProcess =  sddProcessConseq.getSddProcess();
       	
           logMessage.delete(0, logMessage.length());
       		// Every row in a run carries the same run timestamp, not the time it was written.
       		logMessage.append(sdf.format(timestamp.getTime()) + ",");
       		logMessage.append(sddProcess.getHost() + ",");					//host
       		logMessage.append(sddProcess.getProcessId() + ",");			//processId
       		// A null user becomes an empty field. Other null values would print as the text null,
       		// because of string concatenation.
       		logMessage.append((sddProcess.getSddUser() == null ? "" : sddProcess.getSddUser()) + ",");	//sddUser
       		logMessage.append(sddProcess.getStarted() + ",");		//started
       		logMessage.append(sddProcess.getElapsedTime() + ",");	//elapsedTime
      		logMessage.append(sddProcess.getCpuTime() + ",");			// cpuTime
       		logMessage.append(sddProcess.getCpuPercent() + ",");	// cpuPercent
       		logMessage.append(sddProcess.getMemSize() + ",");			// memSize
       		logMessage.append(sddProcess.getMemPercent() + ",");	// memPercent
       		logMessage.append(sddProcess.getSasworkPath() + ",");	// sasworkPath
       		logMessage.append(sddProcess.getSasworkSize() + ",");// sasworkSize
       		logMessage.append(sddProcess.getSasworkSizeUnits() + ","); // sasworkSizeUnits
       		logMessage.append(sddProcess.getSasutilPath() + "," );//sasutilPath
       		logMessage.append(sddProcess.getSasutilSize() + ","); //sasutilSize
       		logMessage.append(sddProcess.getSasutilSizeUnits()+ ","); // sasutilSizeUnits
       		logMessage.append(sddProcess.getManagedServer() + ",");	// ManagedServer 
       		
          // The keys of the consequence map form the action column. They are joined with single
          // spaces so the column holds no commas, and they appear in the map's iteration order. A
          // process with no consequences gets an empty field.
          conseqNameSet = sddProcessConseq.getProcessConsequences().keySet();
          if (!conseqNameSet.isEmpty()){
        		conseqNameIter = conseqNameSet.iterator();
       		while (conseqNameIter.hasNext()){
       			logMessage.append((String)conseqNameIter.next());
       			if (conseqNameIter.hasNext()){
       				logMessage.append(' ');
       			}
       		}
          }
          logMessage.append(",");
        	// Begin display of tags
        	log.debug("GETTING TAGS");
        	tags.delete(0,tags.length());
        	// Tags are space-joined and any comma inside a tag is turned into a space. For
        	// example, tags {"big,disk", "old"} become the field "big disk old", so the row still
        	// splits into 19 columns.
        	tagArray = sddProcess.getTags();
        	for (tagNum=0;tagNum<tagArray.length;tagNum++){
        		log.debug("inside tag loop");
        		if (tagNum>0){
        			tags.append(" ");
        		}
        		tagItem = tagArray[tagNum];
        		tagItem = tagItem.replace(',',' ');
        		tags.append(tagItem);
        		log.debug("tagItem is " + tagItem);
        	}
        	logMessage.append(tags);
           // Sends the finished row for this process to the jc_history logger.
           logHistory.error(logMessage);
        } //end of loop through process history data
       
       
       // A digest is mailed only when both the SMTP host and the recipient properties are set. The
       // mailer receives the full consequence list.
       if (
       		(System.getProperty(SYSPROP_MAIL_SMTPHOST) != null)
       	&&	(System.getProperty(SYSPROP_MAIL_TO) != null)
       ){
       		MailController mailer = new MailController();
       		mailer.sendMail(sddProcessConseqList);
       }
       log.info("<-- Completed processing for process started at: " + sdf.format(timestamp.getTime()));
   }
   
   /**
    * Reads the config file into a string and returns the String representation
    * @param taggingFileLocation the config to read
    */
   public String readConfigIntoString(String taggingFileLocation)
   {
   	// Lines are joined with their line terminators removed. On any IOException, including a
   	// missing file, the stack trace is printed and whatever was read so far, possibly an empty
   	// string, is returned.
   	StringBuffer taggingConfig = new StringBuffer();
      try {
        // reading and parsing the config.
        File inputFile = new File(taggingFileLocation);
        BufferedReader input =  new BufferedReader(new FileReader(inputFile));
        try {
          String line = null; 
          while (( line = input.readLine()) != null){
          	taggingConfig.append(line);
          }
        }
        finally {
          // Runs only once the reader was opened, so the file handle is released even if readLine
          // fails.
          input.close();
        }
      }
      catch (IOException ex){
        ex.printStackTrace();
      }
   	return taggingConfig.toString();
   }
   
   /**
    * Check that all mandatory options were passed on startup. If anything is missing, accumulate messages to the caller
    * @return List containing messages of any missing mandatory options
    */
   private static List checkStartupOptions(){
   	// Checks five mandatory properties, each adding one message when absent. For example, if only
   	// sdd.password is missing, the list holds one entry, and an empty list lets main proceed.
   	List startupIssues = new ArrayList();
   	if (System.getProperty(SYSPROP_LOG4J_CONFIG) == null){
   		startupIssues.add("Mandatory JVM argument " + SYSPROP_LOG4J_CONFIG + " was not provided.  The logging system will not be initialized properly.");
   	}
   	if (System.getProperty(SYSPROP_SDD_HOST) == null){
   		startupIssues.add("Mandatory JVM argument " + SYSPROP_SDD_HOST + " was not provided.");
   	}
   	if (System.getProperty(SYSPROP_SDD_USERID) == null){
   		startupIssues.add("Mandatory JVM argument " + SYSPROP_SDD_USERID + " was not provided.");
   	}
   	if (System.getProperty(SYSPROP_SDD_PASSWORD) == null){
   		startupIssues.add("Mandatory JVM argument " + SYSPROP_SDD_PASSWORD + " was not provided.");
   	}
   	if (System.getProperty(SYSPROP_DATA_ROOT) == null){
   		startupIssues.add("Mandatory JVM argument " + SYSPROP_DATA_ROOT + " was not provided.");
   	}
   	return startupIssues;
   }
   
   
   /**
    * Displays the usage message 
    */
   public static void printUsage(){
   	// Prints the mandatory properties first and then the optional ones, naming the fallback file
   	// for each of the three config paths.
   	List usage = new ArrayList();
   	LogFactory.getLog(JobController.class);
   	usage.add("Usage:");
   	usage.add ("path_to_jre/bin/java ");
   	usage.add("     -D" + SYSPROP_LOG4J_CONFIG + "=file:conf/log4j.xml");
   	usage.add("     -D" + SYSPROP_SDD_HOST + "=your_sdd_hostname");
   	usage.add("     -D" + SYSPROP_SDD_USERID + "=sdd_userid_to_use");
   	usage.add("     -D" + SYSPROP_SDD_PASSWORD + "=password_for_userid");
   	usage.add("     -D" + SYSPROP_DATA_ROOT + "=the_directory_to_store_history_in");
   	usage.add("     -D" + SYSPROP_TAG_DEFS + "=path_to_the_tagging_def_xml_file    <- OPTIONAL, default is " + DEFAULT_TAG_DEFS_FILE);
   	usage.add("     -D" + SYSPROP_ACTION_DEFS + "=path_to_the_action_def_xml_file  <- OPTIONAL, default is " + DEFAULT_ACTION_DEFS_FILE);
   	usage.add("     -D" + SYSPROP_CONSEQUENCE_DEFS + "=path_to_the_consequence_def_xml_file  <- OPTIONAL, default is " + DEFAULT_CONSEQUENCE_DEFS_FILE);
   	usage.add("     -D" + SYSPROP_HTTPS_PROXYHOST + "=address_of_proxy_host  <- OPTIONAL");
   	usage.add("     -D" + SYSPROP_HTTPS_PROXYPORT + "=port_of_proxy_host  <- OPTIONAL");
   	usage.add("     -D" + SYSPROP_MAIL_SMTPHOST + "=smtp_mail_host  <- OPTIONAL");
   	usage.add("     -D" + SYSPROP_MAIL_TO + "=email_to_receive_digest_of_actions  <- OPTIONAL");

   	for (int i=0;i<usage.size();i++){
   		System.out.println(usage.get(i));
   	}
   }

	/**
	 * Loops through the sddProcesses in a list, invoking a little logic against
	 * each to determine if there's an action to perform on this specific
	 * process.
	 * 
	 * @param actionConfigLocation path of the XML file defining the actions
	 * @param processes list of ProcessDescriptor objects to evaluate
	 */
	public List determineActions (String actionConfigLocation, List processes){
		
		// Loads the action definitions, checks they are complete, wraps each descriptor as an
		// SddProcess and lets the ActionController decide the consequences. If reading,
		// completeness or comparator evaluation fails, the empty list created below is returned
		// unchanged, so no consequences, history rows or mail follow.
		log.debug(">>>");
		List sddProcessConseqList = new ArrayList();
		Document docActions = null;
		boolean errorFound = false;
		ActionController ac = null;
		
		try {
			// Any exception while reading or parsing is caught below and turned into errorFound,
			// which skips all later steps.
			docActions = XmlUtils.readXmlDocFromFile(actionConfigLocation);
			if (log.isTraceEnabled()){
				log.trace("Attempting to read action config file: " + actionConfigLocation);
				XmlUtils.printXml(log, docActions,"trace");
			}
		}
		catch (Exception e){
			errorFound=true;
			log.error("Unable to read the XML action config: " + actionConfigLocation);
			log.error (e.toString());
			e.printStackTrace();
		}
		// try to set up the controller now
		if (!errorFound){
			ac = new ActionController();
			// The controller is configured from the Actions child of the root element. isComplete
			// then decides whether evaluation is allowed.
			ac.setupActionsFromXmlElement(docActions.getRootElement().getChild("Actions"));
			if (!ac.isComplete()){
				errorFound=true;
				log.error("The action config file (" + actionConfigLocation + ")is incomplete:");
				log.error(ac.getCompletenessIssues().toString());
			}
		}
		
		// having read the action config and performed all is-complete-check,
		// lets evalulate the process list
		if (!errorFound) {
			List sddProcessesList = new ArrayList();
			SddProcess sddProcess = null;
			// Start by copying the content of processes into sddProcessesList

			for (int i = 0; i < processes.size(); i++) {
				// Each descriptor is wrapped as an SddProcess, so the action rules read process
				// values through its getters.
				sddProcess = new SddProcess((ProcessDescriptor) processes.get(i));
				sddProcessesList.add(sddProcess);
			}
			try {
				// The returned list replaces the empty one only if evaluation finishes without a
				// ComparatorNotSupportedException.
				sddProcessConseqList = ac.evaluateProcesses(sddProcessesList);
			} catch (ComparatorNotSupportedException e) {
				errorFound = true;
				log.error("The action congiguration contained an invalid comparator, msg was: "
						+ e.toString());
				e.printStackTrace();
			}
		}
		
		if (log.isDebugEnabled()){
				SddProcessConsequences sddProcCons = null;
				for (int i=0; i<sddProcessConseqList.size(); i++){
					sddProcCons = (SddProcessConsequences)sddProcessConseqList.get(i);
					log.trace(sddProcCons.toString());
				}
		}
		
		log.debug("<<<");
		return (sddProcessConseqList);
	}
	
	/**
	 * Mirrors determineActions for the consequence definitions: read the XML, configure a
	 * ConsequenceController from the ConsequenceDefs child, check completeness, then run the
	 * consequences. Any failure is logged and skips execution, leaving the list as it was.
	 */
	private void performActions (String configLocation, List sddProcessConseqList){

		log.debug(">>>");
		Document doc = null;
		boolean errorFound = false;
		ConsequenceController cc = null;
		
		try {
			doc = XmlUtils.readXmlDocFromFile(configLocation);
			if (log.isTraceEnabled()){
				log.trace("Attempting to read config file: " + configLocation);
				XmlUtils.printXml(log, doc,"trace");
			}
		}
		catch (Exception e){
			errorFound=true;
			log.error("Unable to read the XML config: " + configLocation);
			log.error (e.toString());
			e.printStackTrace();
		}
		log.trace("Prior to setup of action controller, errorFound=" + errorFound);
		if (!errorFound) {
			cc = new ConsequenceController();
			cc.setupActionsFromXmlElement(doc.getRootElement().getChild("ConsequenceDefs"));
			if (!cc.isComplete()) {
				errorFound = true;
				log.error("The action config file (" + configLocation + ")is incomplete:");
				log.error(cc.getCompletenessIssues().toString());
			}
		}
		log.trace("Prior to setup of properties to be passed to controller, errorFound=" + errorFound);
		if (!errorFound){
			// Build up a property map to pass to the consequence controller,
			// including the timestamp taken at the start of this run.
			String dataRootDir = System.getProperty(SYSPROP_DATA_ROOT);

			// Runtime context for the consequences: data root, log directory name, both
			// process-management beans, the run timestamp and its date format, each under a string
			// key.
			Map propertyMap = new HashMap();
			propertyMap.put("path.data.root", dataRootDir);
			propertyMap.put("dir.logs", SASLOG_DIR);
			propertyMap.put("processmanagement.service",pmService);
			propertyMap.put("processmanagement.server",pmServer);
			// The same Calendar that execute stamps on every history row, so consequence output
			// and history agree on the run time.
			propertyMap.put("execution.timestamp", timestamp);
			propertyMap.put("execution.log.dateformat", LOG_DATE_FORMAT);
			if (log.isTraceEnabled())
				log.trace("# of processes to be processed: " + sddProcessConseqList.size());
			// Runs after the completeness check. On an empty list it is called all the same, with
			// nothing to process.
			cc.performConsequences(propertyMap, sddProcessConseqList);

		}
		
		if (log.isTraceEnabled()){
			SddProcessConsequences sddProcCons = null;
			for (int i=0; i<sddProcessConseqList.size(); i++){
				sddProcCons = (SddProcessConsequences)sddProcessConseqList.get(i);
				log.trace(sddProcCons.toString());
			}
		}
		log.debug("<<<");
	}
}
