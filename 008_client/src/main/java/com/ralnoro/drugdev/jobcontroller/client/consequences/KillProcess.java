/*
 * Kills one process through the process management service taken from the property map. Both the
 * SddProcess and the service must be present, and each missing one is logged before processing
 * stops. It returns true only when killProcesses returns without an IOException.
 */
package com.ralnoro.drugdev.jobcontroller.client.consequences;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;
import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KillProcess implements ConsequenceExecutor {
  private Log log = LogFactory.getLog( KillProcess.class );
  
  public KillProcess() {
    super();
  }

  public boolean execute( Map propertyMap, SddProcessConsequences sddProcessConsequences ) {
    log.debug( ">>>" );
    boolean             success     = false;
    boolean             errorFound  = false;
    SddProcess          sddProcess      = sddProcessConsequences.getSddProcess();
    ProcessManagementService pmService = (ProcessManagementService)propertyMap.get( PROP_PROCESSMANAGEMENT_SERVICE );
    if( sddProcess == null ) {
      log.error( "The SDD process must be passed in and cannot be null." );
      errorFound = true;
    }
    if( pmService == null ) {
      log.error( "The process management server must be passed in and cannot be null." );
      errorFound = true;
    }
    if( errorFound == true ) {
      log.error( "The processing will be stopped because of the above issues." );
    }
    else {
      // killProcesses takes a list, so the process's Pd is wrapped in a one-element list.
      List killList = new ArrayList();
      killList.add( sddProcess.getPd() );
      try {
        // The second argument is passed as true on every call.
        pmService.killProcesses( killList, true );
        success = true;
      }
      catch (IOException e) {
        log.error( "Error killing process (" + sddProcess.getProcessId() + "), reason was: " + e.getMessage() );
        e.printStackTrace();
      }
    }
    log.debug( "<<<" );
    return success;
  }
}
