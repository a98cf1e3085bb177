/*
 * Each consequence class implements this contract, and ConsequenceDef instantiates it
 * reflectively. The constants are the keys under which callers put values into the property map
 * passed to execute. The returned boolean is recorded by ConsequenceDef as the outcome for that
 * consequence type.
 */
package com.ralnoro.drugdev.jobcontroller.client.consequences;

import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;

import java.util.Map;

public interface ConsequenceExecutor {
  public static final String PROP_PATH_DATA_ROOT                = "path.data.root";
  public static final String PROP_DIR_LOGS                      = "dir.logs";
  public static final String PROP_PROCESSMANAGEMENT_SERVICE     = "processmanagement.service";
  public static final String PROP_PROCESSMANAGEMENT_SERVER      = "processmanagement.server";
  public static final String PROP_EXECUTION_TIMESTAMP           = "execution.timestamp";
  public static final String PROP_LOG_DATE_FORMAT               = "execution.log.dateformat";
  
  public boolean execute( Map propertyMap, SddProcessConsequences sddProcessConsequences );

}
