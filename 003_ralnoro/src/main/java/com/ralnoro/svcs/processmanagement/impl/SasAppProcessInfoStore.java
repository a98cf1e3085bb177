package com.ralnoro.svcs.processmanagement.impl;

import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stores information about a process. It is meant to store information
 * related to processes on the system that were reported by the SDD using
 * the Process Runner Service.
 * This may be used store process information that has been gathered from
 * form the os (e.g. pid) and then looked up to get additional information
 * like the "scriptName" or "handle" that is returned by the SDD process
 * Runner server.
 * 
            HashMap
       __/__________\__
      /                 \
    pid              pid    pid
   /  \               |      |
startDate  startDate startDate  startDate
\    /        |        |        |
SasAppProcessInfo       SasAppProcessInfo         ...
 *****************************************************************************/
public class SasAppProcessInfoStore
{
	private static final Log log = LogFactory.getLog(SasAppProcessInfoStore.class);
	
	// Key = Integer, Value = Map (Key = Date, Value = SasAppProcess
	private Map processIdsMap = new HashMap();
	
	public void addProcess(SasAppProcess process)
	{
		if (process != null)
		{
			Integer pid = new Integer(process.getPid());
			Map processStartedMap = null;

			// If a list (Map) for the PID is not found, create and add it and add the process to the list
			if (!this.processIdsMap.containsKey(pid))
			{
				// Start the info object
				processStartedMap = new TreeMap();
				processStartedMap.put(process.getDateStarted(), process);
				
				this.processIdsMap.put(pid, processStartedMap);
			}
			// If a list (Map) for the PID is found, add the process to the list
			else
			{
				processStartedMap = (Map)this.processIdsMap.get(pid);
				processStartedMap.put(process.getDateStarted(), process);
			}
		}
	}
	
	public void clear()
	{
		log.debug( ">>> clear" );
			
		Set idSet = this.processIdsMap.entrySet();
		Iterator iterIdMap = idSet.iterator();
		Map processStartedMap = null;
		
		// For each element in the top-level map, clear the 2nd-level map
		while (iterIdMap.hasNext())
		{
			processStartedMap = (Map) ((Map.Entry)iterIdMap.next()).getValue();
			processStartedMap.clear(); // Remove all elements from the map
		}
		this.processIdsMap.clear(); // Remove all elements from the big-map
		
		log.debug( "<<< clear" );
	}
	
  /**********************************************
   * This returns the process that has been started (reported by the SDD) that matches the given 
   * os process Id.
   * The match on a process is done base on (1) the os pid and (2) the os process started time.
   * @param pd The ProcessDescriptor that contains the ProcessId of the matching 
   *           process to find.
   * @return the process that was reported (by  the SDD) that matches the give os 
   *         process Id.  Null if no matching process was found.
  /**********************************************/
	public SasAppProcess findMatchingProcesses(ProcessDescriptor pd, int processStartedMatchWindow)
	{	
		log.debug( ">>> findMatchingProcesses " + (pd == null ? "null" : String.valueOf(pd.getPid())) + ", " + processStartedMatchWindow );
		
		SasAppProcess closestSasAppProcess = null;
		
		// Increment the match window by one second to compensate for accuracy issues
		// with this we will always get the closest time match.
		processStartedMatchWindow++;

		if (pd != null)
		{
			// Will perform the search for regardless of KEY
			Integer pid = new Integer(pd.getPid());
			Date pidStartedDate = pd.getStarted();
			
			// Match Window begin and end date range
			Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			cal.setTime(pidStartedDate);
			cal.add(Calendar.SECOND, (-1 * processStartedMatchWindow));
			Date startWindowDate = cal.getTime();
			
			cal.setTime(pidStartedDate);
			cal.add(Calendar.SECOND, processStartedMatchWindow);
			Date endWindowDate = cal.getTime();
			
			// If the os process id is found then get the corresponding map.
			// Otherwise will not continue.
			if (this.processIdsMap.containsKey(pid))
			{
				// This contains a date for each application session.
				Map processStartedMap = (Map)this.processIdsMap.get(pid);			
				
				// Key is the Date that the application session started.
				Set appStartDates = processStartedMap.keySet();
				Iterator iterAppStartDates = appStartDates.iterator();
				Date appStartDate = null;
				SasAppProcess sasAppProcess = null;
				
				// Store execution time difference to determine which SasAppProcess is closest to the os process.
				// Default to an hour after the os process started.
				long closestDiff = 3600000;
				long thisDiff = 0;
				
				// For each application session date
				while (iterAppStartDates.hasNext())
				{
					appStartDate = (Date)iterAppStartDates.next();
		
					// If the application process is within the matching window then further process.
					// Otherwise, nothing can be done with it so skip the iterator forward
					if (appStartDate.after(startWindowDate) && appStartDate.before(endWindowDate))
					{
						// We want to keep the one that is started the closest to the OS process. So get the
						// math.abs difference in time.
						thisDiff = appStartDate.getTime() - pidStartedDate.getTime();
						if (thisDiff < 0)
						{
							thisDiff *= -1;
						}
						
						if (thisDiff < closestDiff)
						{
							closestDiff = thisDiff; // new value
							closestSasAppProcess = (SasAppProcess)processStartedMap.get(appStartDate);
						}
					}
				}	// End While (appStartDates)
			}	
			
			if (closestSasAppProcess != null)
			{
				log.trace( "Closest matching SDD process to os process" + pid + " (calculated start " + pidStartedDate + ") was " + closestSasAppProcess.getPid() + ", " + closestSasAppProcess.getUser() + ", " + closestSasAppProcess.getDateStarted());
			}
			else
			{
				// Written out as trace since we don't always expect to find one.
				log.trace("There was no application reported process that were "
						+"within the matching window for the o/s process id"+"\n"
						+"app window start date (based on the ps info) after:  " + startWindowDate+"\n"
						+"app window end   date (based on the ps info) before: " + endWindowDate+"\n"
						+"os process calculated start time: " + pidStartedDate+"\n"
						+"os process id:                    " + pid+"\n");
			}
		}
		
		log.debug( "<<< findMatchingProcesses" );	
		
		return closestSasAppProcess;
	}
	
    /**********************************************
     * printToLog
     * Prints the complete contents of the SasAppProcessInfoStore to the log.
     * 
     * @param logLevel name of the logging level.
    /**********************************************/
	public void printToLog(String logLevel)
	{
		log.debug( ">>> printToLog " + logLevel );
		
		// Local variables
		char newline = '\n';
		TimeZone tz = TimeZone.getTimeZone("GMT:00"); // Set to GMT since the date stored in the topMap are GMT
		DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
		dateFormat.setTimeZone(tz);
		StringBuffer lines = new StringBuffer(newline + "START: Contents of SasAppProcessInfoStore:" + newline);
		Set idKeysSet = null;
		Iterator iterIdKeys = null;
		Integer idKey = null;
		Map startDateMap = null;
		Iterator iterStartDateKeys = null;
		Date startDateKey = null;
		SasAppProcess sasAppProcess = null;
		
		idKeysSet = this.processIdsMap.keySet();
		iterIdKeys = idKeysSet.iterator();
		while(iterIdKeys.hasNext())
		{
			idKey = (Integer)iterIdKeys.next();
			lines.append("   " + idKey + "=" + newline);
			
			startDateMap = (Map) this.processIdsMap.get(idKey);
			iterStartDateKeys = startDateMap.keySet().iterator();
			while(iterStartDateKeys.hasNext())
			{
				startDateKey = (Date)iterStartDateKeys.next();
				sasAppProcess = (SasAppProcess) startDateMap.get(startDateKey);
				
				lines.append("      "+dateFormat.format(startDateKey)+"="
						+sasAppProcess.getHostname()+", "
						+sasAppProcess.getUser() + newline);
			}
		}
		
		// Output to the log
		lines.append("END: Contents of SasAppProcessInfoStore" + newline);
		if (logLevel.equalsIgnoreCase("fatal"))
		{
			if (log.isFatalEnabled())
				log.fatal(lines.toString());
		}
		else if (logLevel.equalsIgnoreCase("error"))
		{
			if (log.isErrorEnabled())
				log.error(lines.toString());
		}
		else if (logLevel.equalsIgnoreCase("warn"))
		{
			if (log.isWarnEnabled())
				log.warn(lines.toString());
		}
		else if (logLevel.equalsIgnoreCase("info"))
		{
			if (log.isInfoEnabled())
				log.info(lines.toString());
		}
		else if (logLevel.equalsIgnoreCase("debug"))
		{
			if (log.isDebugEnabled())
				log.debug(lines.toString());
		}
		else if (logLevel.equalsIgnoreCase("trace"))
		{
			if (log.isTraceEnabled())
				log.trace(lines.toString());
		}
		
		log.debug( "<<< printToLog" );	
	}
}
