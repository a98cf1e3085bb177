package com.ralnoro.ibiomatics.utils;

import java.text.SimpleDateFormat;

/**
 * Date helpers.
 */
public class DateUtils {

	/**
	 * Turns a date written in XML Schema dateTime form (see XMLUtils.convertToDate)
	 * into the short form "MM/dd/yyyy HH:mm:ss", local time, that new java.util.Date(String) reads.
	 */
	public static String convertToShortString(String xmlDate) {
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(XMLUtils.convertToDate(xmlDate));
	}

	private DateUtils() {
	}
}
