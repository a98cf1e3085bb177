/*
 * Builds a plain-text digest of the actions taken against processes and emits it as one
 * error-level message on the "jc_digest" logger instead of real email. sendMail delegates to
 * renderMessageByProcess, which writes a fixed header and then a block for each process that has
 * consequences. Each SddProcessConsequences supplies two maps keyed by the same consequence
 * strings: one maps each consequence to a set of description strings, the other maps it to a
 * Boolean outcome.
 */
package com.ralnoro.drugdev.jobcontroller.client.mail;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;
import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * Logic for formatting the report details to be sent by email.
 */
public class MailController {

  private static final char newline = '\n';
  private Log log;
  /**
   * Named logger category, so the digest text goes to whatever appender is configured for
   * "jc_digest".
   */
  private Log logDigest;

  /** Constructor. */
  public MailController() {
    log = LogFactory.getLog(MailController.class);
    logDigest = LogFactory.getLog("jc_digest");
  }
  
  /**
   * Prepare the message to be sent. 
   * 
   * This will be sent via a logging appender rather than an actual email
   * in the client.
   */
  public void sendMail(List sddProcessConseqList) {
    
    StringBuffer messageBody = new StringBuffer();
    
    messageBody.append(renderMessageByProcess(sddProcessConseqList));
    
    // The whole digest is logged as one message, so the appender receives it in one piece.
    logDigest.error(messageBody.toString());
  }

  /**
   * Display the processes that got reported and the consequences.
   */
  protected StringBuffer renderMessageByProcess(List sddProcessConseqList) {

    StringBuffer messageBodyPart = new StringBuffer();

    SddProcessConsequences sddProcessConseq = null;
    // Set only when some process has a non-empty consequence map; it decides whether the closing
    // notice is appended.
    boolean processesWereReported = false;

    messageBodyPart.append("The following processes had actions taken against them:\n");
    messageBodyPart.append("Host/ProcessId/SDDuser:\n");
    messageBodyPart.append("   Consequence - outcome\n");
    messageBodyPart.append("      Reason " + "\n\n");
 
    
    Iterator iterProcesses = sddProcessConseqList.iterator();
    SddProcess sddProcess = null;
    Map processConsequences = null;
    Map processConsequencesOutcome = null;
    Iterator iterCons = null;
    Iterator iterDescs = null;
    String conseq = null;
    String desc = null;
    Boolean conseqOutcome = null;

    while (iterProcesses.hasNext()) {

      sddProcessConseq = (SddProcessConsequences) iterProcesses.next();
      sddProcess = sddProcessConseq.getSddProcess();
      processConsequences = sddProcessConseq.getProcessConsequences();
      processConsequencesOutcome = sddProcessConseq.getProcessConsequencesOutcome();

      // Processes with no consequences produce no lines at all.
      if (processConsequences.size() > 0) {

        processesWereReported = true;
        
        messageBodyPart.append(
            sddProcess.getHost() + "/" + sddProcess.getProcessId() + "/" + sddProcess.getSddUser()
                + ":" + newline );

        iterCons = processConsequences.keySet().iterator();
        while (iterCons.hasNext()) {
          conseq = (String) iterCons.next();
          messageBodyPart.append("   " + conseq);
          
          // Check for outcome (missing if not found).
          conseqOutcome = (Boolean) processConsequencesOutcome.get(conseq);          
          // A consequence key missing from the outcome map prints MISSING, true prints OK, and
          // false prints FAIL; e.g. key "kill" mapped to false gives "   kill - FAIL".
          if (conseqOutcome == null) {
            messageBodyPart.append(" - MISSING");
          } else {
            if (conseqOutcome.booleanValue()) {
              messageBodyPart.append(" - OK");              
            } else {
              messageBodyPart.append(" - FAIL");
            }

          }
          messageBodyPart.append(newline);
          
          // Each consequence value must be a Set of Strings or the casts throw; each description
          // is printed six spaces in, under its consequence.
          iterDescs = ((Set) processConsequences.get(conseq)).iterator();
          while (iterDescs.hasNext()) {
            desc = (String) iterDescs.next();
            messageBodyPart.append("      " + desc + newline );
          }
        }
      }
    }
    // Reached when the list is empty or every process had an empty consequence map.
    if (!processesWereReported) {
      messageBodyPart.append("\n*** There were no processes that were required actioning ***"+ "\n");
    }
    return messageBodyPart;
  }
}
