package com.ralnoro.drugdev.remote.sasmacro.util;

import com.ralnoro.drugdev.remote.sasmacro.command.BaseCommand;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * A collection of stateless date helper methods.
 */
public class MacroUtil 
{
   private static Logger log = BaseCommand.getLog();


/** Format the date in GMT, replace the date portion of the formatted Date String with
  *  the GMT month/day/short year values (M/d/yy) and append the GMT suffix to the new Date String.
  */
public static String getGMTDateFromLocalDate(Date localDate) 
{	
	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
	df.setTimeZone(TimeZone.getTimeZone("GMT"));
	String dateAsGMT = df.format(localDate);
	Calendar tempCalendar = Calendar.getInstance();
	tempCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
	tempCalendar.setTime(localDate);

	String monthString = String.valueOf(tempCalendar.get(Calendar.MONTH)+1);
	String dayString = String.valueOf(tempCalendar.get(Calendar.DAY_OF_MONTH));
	String yearString = String.valueOf(tempCalendar.get(Calendar.YEAR));
	String shortYearString = yearString.substring(yearString.length()-2,yearString.length());

	String newDateString = monthString + "/" + dayString +"/"+shortYearString;
	//now replace the old date portion of the string, up to and including the year, with what we want
	String originalDate = dateAsGMT.substring(0,dateAsGMT.indexOf(yearString)+4);
	dateAsGMT = dateAsGMT.replaceFirst(originalDate,newDateString)+" GMT";
       
    log.debug("localDate=" + localDate.toString()
		            + " converted to "+dateAsGMT);

	return dateAsGMT;
}


	
/**
 * Parses a "2003-09-11T14:22:12" type of string and returns the
 * resulting {@link Date} formatted as a GMT date String.
 *
 * @param	localSDDDateString the date string to parse.
 * @return	the GMT date String, or null if the string could not be parsed.
 */
public static String getGMTDateFromLocalSDDDateString(String localSDDDateString) 
{
    Date dateAsGMTDate = getDateFromSDDDateString(localSDDDateString);
    if (dateAsGMTDate == null)
    {
    	return null;
    }
	
    return MacroUtil.getGMTDateFromLocalDate(dateAsGMTDate);
}

/**
 * Parses a "yyyy-MM-dd'T'HH:mm:ss" string; returns null if it cannot be parsed.
 */
public static Date getDateFromSDDDateString(String localSDDDateString) 
{
    String dateFormatForLocalizedSDDDate = "yyyy-MM-dd'T'HH:mm:ss";       
    SimpleDateFormat formatter = new SimpleDateFormat(dateFormatForLocalizedSDDDate);  
    Date dateAsGMTDate = null;
    try
    {
		dateAsGMTDate = formatter.parse(localSDDDateString);
    }
	catch (Exception e)
	{
	    log.error("could not parse date string: "+localSDDDateString);
	}
	if (dateAsGMTDate == null)
	{
		return null;
	}
	
	return dateAsGMTDate;
}
}
