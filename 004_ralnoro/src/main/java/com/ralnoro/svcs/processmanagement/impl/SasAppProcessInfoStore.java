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

public class SasAppProcessInfoStore {
	private static final Log log = LogFactory.getLog(com.ralnoro.svcs.processmanagement.impl.SasAppProcessInfoStore.class);

	private Map  processIdsMap;

	public SasAppProcessInfoStore() {

		// init the map for the find matching processes
		processIdsMap = new HashMap();
	}

	public void addProcess(SasAppProcess process) {
		Integer pid = null;

		if (process != null) {
			// store in in-memory map based on PID and application started date
			pid = new Integer(process.getPid() );
			Map processStartedMap = null;

			// check if we have this key in the map
			if (! processIdsMap.containsKey(pid) ) {
				// need to add new map, sorted by start date
				processStartedMap = new TreeMap();
				// save the SAS Application process info 
				processStartedMap.put(process.getDateStarted(), process);
				// add new map
				processIdsMap.put(pid, processStartedMap);
			} else {
				processStartedMap = (Map) processIdsMap.get(pid);
				// add to the existing map
				processStartedMap.put(process.getDateStarted(), process);
			}
		}
	}

	public void clear() {
		log.debug(">>> clear");

		Set idSet = processIdsMap.entrySet();
		Iterator iterIdMap = idSet.iterator();
		Map processStartedMap = null;

		while (iterIdMap.hasNext()) {
			// clear the existing map
			processStartedMap = (Map) ((Map.Entry)iterIdMap.next()).getValue();
			processStartedMap.clear();
		}
		
		// remove the map for each key
		processIdsMap.clear();

		log.debug("<<< clear");
	}

	/**
	 * Find the closest running SDD process start date within a given number
	 * of seconds for a given PID.<br>
	 * NOTE: anything strictly after the match window start time
	 * and strictly before the match window end time is considered "a match"
	 *
	 * @param pd     a ProcessDescriptor instance.
	 * @param processStartedMatchWindow	plus-minus window in seconds for the timestamp start comparison
	 *
	 * @return SasAppProcess The closest process to the requested time, or null if none found.
	 */
	public SasAppProcess findMatchingProcesses(
		ProcessDescriptor pd,
		int processStartedMatchWindow)
	{
		log.debug(">>> findMatchingProcesses "+(pd != null ? String.valueOf(pd.getPid()) : "null")+", "+processStartedMatchWindow);

		// use these to return the closest match
		long closestDiff = 1 * 60 * 60 * 1000L; // 1 hour
		long thisDiff = 0;
		SasAppProcess closestSasAppProcess = null;

		// NOTE: adjusted the window by +1 to pick up seconds near the boundary
		processStartedMatchWindow++;
		
		if (pd != null) {

			// using these values a lot...
			Integer pid = new Integer(pd.getPid());
			Date pidStartedDate = pd.getStarted();

			// calculate the begin and end window dates
			Date  startWindowDate;
			Date  endWindowDate;
			Calendar cal;

			// do not modify the base date.
			cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			cal.setTime(pidStartedDate);
			cal.add(Calendar.SECOND, -1*processStartedMatchWindow);
			startWindowDate = cal.getTime();
			
			cal.setTime(pidStartedDate);
			cal.add(Calendar.SECOND, processStartedMatchWindow);
			endWindowDate = cal.getTime();


			if (processIdsMap.containsKey(pid) ) {
				// the running processes we've seen for the requested ID
				Map processStartedMap = (Map) processIdsMap.get(pid);
	
				// all the SDD process start times for this pid
				Set appStartDates = processStartedMap.keySet();
	
				Iterator iterAppStartDates = appStartDates.iterator();
	
				Date appStartDate = null;
				SasAppProcess sasAppProcess = null;

				while (iterAppStartDates.hasNext() ) {
					appStartDate = (Date) iterAppStartDates.next();

					// process should only be within the +- window of the passed (calculated) started date ...
					if (appStartDate.after(startWindowDate) 
							&& appStartDate.before(endWindowDate) )
					{
						thisDiff = appStartDate.getTime() - (pidStartedDate.getTime());
	
						// make it positive
						if (thisDiff < 0) thisDiff *= -1;
	
						if (thisDiff < closestDiff) {
							closestDiff = thisDiff;
							sasAppProcess = (SasAppProcess) processStartedMap.get(appStartDate);
							closestSasAppProcess = sasAppProcess;
						}
					}
				}

			}
			
			if (closestSasAppProcess != null) {
	        	log.trace(
	        		"Closest matching SDD process to os process"+pid+
	        		" (calculated start "+ pidStartedDate+
	        		") was " + 
	        			closestSasAppProcess.getPid() +", "+ 
	        			closestSasAppProcess.getUser() +", "+
	        			closestSasAppProcess.getDateStarted()
	        	);
			} else {
	        	log.trace(
	        			"There was no application reported process that were within the matching window for the o/s process id\n"+
	        			"app window start date (based on the ps info) after:  "+ startWindowDate+"\n"+
	        			"app window end   date (based on the ps info) before: "+ endWindowDate+"\n"+
	        			"os process calculated start time: "+ pidStartedDate+"\n"+
	        			"os process id:                    "+ pid+"\n"
	        	);
			}
		}

		log.debug("<<< findMatchingProcesses");
		return closestSasAppProcess;
	}


	public void printToLog(String logLevel) {
		log.debug(">>> printToLog "+logLevel);
		
		final char newline = '\n';
		final TimeZone tz = TimeZone.getTimeZone("GMT:00");
		final DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
		dateFormat.setTimeZone(tz);
		
		StringBuffer lines = new StringBuffer(newline+"START: Contents of SasAppProcessInfoStore:"+newline);

		// build the string
		Set idKeysSet = null;
		Iterator iterIdKeys = null;
		Integer idKey = null;
		Map startDateMap = null;
		Iterator iterStartDateKeys = null;
		Date startDateKey = null;
		SasAppProcess sasAppProcess = null;
		
		// all the pids running
		idKeysSet = processIdsMap.keySet();
		// now get the list of keys
		iterIdKeys = idKeysSet.iterator();
		
		while (iterIdKeys.hasNext() ) {
			// PID
			idKey = (Integer) iterIdKeys.next();
			// the pid with a trailing indicator
			lines.append("   "+idKey+"="+newline);
			// the application start dates associated with the pid
			startDateMap = (Map) processIdsMap.get(idKey);
			// get the set of start dates
			iterStartDateKeys = startDateMap.keySet().iterator();
			
			while (iterStartDateKeys.hasNext() ) {
				// an application start date
				startDateKey = (Date) iterStartDateKeys.next();
				// the sas application process
				sasAppProcess = (SasAppProcess) startDateMap.get(startDateKey);
				
				lines.append("      "+
						dateFormat.format(startDateKey) +"="+
						sasAppProcess.getHostname()+", "+
						sasAppProcess.getUser()+
						newline
				);
			}
		}
		lines.append("END: Contents of SasAppProcessInfoStore"+newline);

		if (logLevel.equalsIgnoreCase("fatal")) {
			if (log.isFatalEnabled()) {
	            log.fatal(lines.toString());
			}
		} else if (logLevel.equalsIgnoreCase("error")) {
			if (log.isErrorEnabled()) {
	            log.error(lines.toString());
			}
		} else if (logLevel.equalsIgnoreCase("warn")) {
			if (log.isWarnEnabled()) {
	            log.warn(lines.toString());
			}
		} else if (logLevel.equalsIgnoreCase("info")) {
			if (log.isInfoEnabled()) {
	            log.info(lines.toString());
			}
		} else if (logLevel.equalsIgnoreCase("debug")) {
			if (log.isDebugEnabled()) {
	            log.debug(lines.toString());
			}
		} else if (logLevel.equalsIgnoreCase("trace")) {
			if (log.isTraceEnabled()) {
	            log.trace(lines.toString());
			}
		}

		log.debug("<<< printToLog");
	}

}
