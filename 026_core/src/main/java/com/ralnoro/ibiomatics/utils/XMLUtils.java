package com.ralnoro.ibiomatics.utils;

import java.util.Date;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

/**
 * Helpers for the values of the servers' XML documents.
 */
public class XMLUtils {

	/**
	 * Reads a date written in XML Schema dateTime form (e.g. 2008-12-31T13:30:00.000-05:00;
	 * without a time zone it is local time).
	 *
	 * @return the date, or null for null
	 */
	public static Date convertToDate(String xmlDate) {
		if (xmlDate == null) {
			return null;
		}
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(xmlDate).toGregorianCalendar().getTime();
		} catch (DatatypeConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	private XMLUtils() {
	}
}
