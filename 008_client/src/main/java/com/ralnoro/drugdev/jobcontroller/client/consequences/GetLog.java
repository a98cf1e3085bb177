/*
 * Copies a process's logs from the process management server into a file on disk. It reads six
 * values from the property map and checks that each is present. If all are present, it builds the
 * path data root, logs directory, then formatted timestamp, and creates that last directory. It
 * then streams the logs into a file named after the process id. It returns true only when the
 * write and the close both complete.
 */
package com.ralnoro.drugdev.jobcontroller.client.consequences;

import com.ralnoro.drugdev.jobcontroller.client.SddProcess;
import com.ralnoro.drugdev.jobcontroller.client.SddProcessConsequences;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetLog implements ConsequenceExecutor {
  private Log log = LogFactory.getLog(GetLog.class);

  public GetLog() {
    super();
  }

  public boolean execute( Map propertyMap, SddProcessConsequences sddProcessConsequences ) {
    log.debug( ">>>" );
    boolean             success     = false;
    boolean             errorFound  = false;
    SddProcess          sddProcess      = sddProcessConsequences.getSddProcess();
    // Each value is cast to its expected type, so a map entry of the wrong type throws
    // ClassCastException here, outside any try block.
    String              pathToDataDir   = (String)propertyMap.get( PROP_PATH_DATA_ROOT );
    String              sasLogDir       = (String)propertyMap.get( PROP_DIR_LOGS );
    Calendar            timestamp       = (Calendar)propertyMap.get( PROP_EXECUTION_TIMESTAMP );
    String              dateFormat      = (String)propertyMap.get( PROP_LOG_DATE_FORMAT );
    ProcessManagementServer pmServer     = (ProcessManagementServer)propertyMap.get( PROP_PROCESSMANAGEMENT_SERVER );
    // These checks accumulate rather than return early, so a single run logs every missing value
    // before stopping.
    if( sddProcess == null ) {
      log.error( "The SDD process must be passed in and cannot be null." );
      errorFound = true;
    }
    if( pmServer == null ) {
      log.error( "The process management server must be passed in and cannot be null." );
      errorFound = true;
    }
    if( pathToDataDir == null ) {
      log.error( "The path to the data directory must be passed in and cannot be null." );
      errorFound = true;
    }
    if( sasLogDir == null ) {
      log.error( "The name of the SAS logs directory must be passed in and cannot be null." );
      errorFound = true;
    }
    if( timestamp == null ) {
      log.error( "The timestamp must be passed in and cannot be null." );
      errorFound = true;
    }
    if( dateFormat == null ) {
      log.error( "The format of the log datestamp must be passed in and cannot be null." );
      errorFound = true;
    }
    
    if( errorFound == true ) {
      log.error( "The processing will be stopped because of the above issues." );
    }
    else {
      StringBuffer    pathToThisLogDir  = new StringBuffer();
      pathToThisLogDir.append( pathToDataDir );
      // A separator is added only when the root lacks one, so "/data" and "/data/" both give
      // "/data/" before the logs directory name.
      if( pathToDataDir.endsWith( File.separator ) == false ) {
        pathToThisLogDir.append( File.separator );
      }
      pathToThisLogDir.append( sasLogDir + File.separator );
      // Colons are not allowed in directory names on every platform
      String modifiedDateFormat = dateFormat.replace( ':', '_' );
      SimpleDateFormat sdf = new SimpleDateFormat( modifiedDateFormat );
      pathToThisLogDir.append( sdf.format(timestamp.getTime()) );
      log.debug( "Attempting to create or reuse: " + pathToThisLogDir );
      File saslogDir = new File( pathToThisLogDir.toString() );
	    // mkdir creates only the final directory and its result is not checked. An existing
	    // directory is simply reused. If the parent directory is absent, the FileOutputStream
	    // below throws FileNotFoundException, which is caught.
	    saslogDir.mkdir();
      // The file name depends only on the process id, so a second run with the same timestamp
      // replaces that process's earlier file.
      File newLogFile = new File( pathToThisLogDir.toString(), String.valueOf( sddProcess.getProcessId() ) + ".log" );
      try {
        FileOutputStream fos = new FileOutputStream( newLogFile );
        pmServer.writeLogsForProcess( sddProcess.getPd(), fos );
        fos.close();
        fos = null;
        newLogFile = null;
        // success is set only after the server has written the logs and the stream has closed, so
        // any exception above leaves it false.
        success = true;
      }
      catch( FileNotFoundException e ) {
        log.error( "Error writing log file (not found): " + e.getMessage() );
        e.printStackTrace();
      }
      catch( IOException e ) {
        log.error( "Error writing log file (IO exception): " + e.getMessage() );
        e.printStackTrace();
      }
    }

    log.debug( "<<<" );
    return success;
  }
}
