/*
 * Takes no action beyond debug logging and always returns true. As a result, ConsequenceDef
 * records a true outcome for its type whenever that type is among the process's consequences.
 */
package com.ralnoro.drugdev.jobcontroller.client.consequences;

import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HighlightProcess implements ConsequenceExecutor {
  private Log log = LogFactory.getLog(HighlightProcess.class);

  public HighlightProcess() {
    super();
  }

  public boolean execute( Map propertyMap, SddProcessConsequences sddProcessConsequences ) {
    log.debug( ">>>" );
    log.debug( "<<<" );
    return true;
  }
}
