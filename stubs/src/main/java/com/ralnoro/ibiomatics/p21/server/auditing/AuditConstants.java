/*
 * Stand-in for the repository server's auditing constants (p21.server.auditing): the XML
 * names of the documents that AuditWrapper answers.
 */
package com.ralnoro.ibiomatics.p21.server.auditing;

public class AuditConstants {

	public static final String XML_ELEMENT_AUDITRECORD = "AuditRecord";
	public static final String XML_ELEMENT_VERBATIM = "Verbatim";

	public static final String XML_ATTR_TYPE = "type";
	public static final String XML_ATTR_RECORDDATE = "recordDate";
	public static final String XML_ATTR_LEVEL = "level";
	public static final String XML_ATTR_USERID = "userId";
	public static final String XML_ATTR_EVENTTYPE = "eventType";
	public static final String XML_ATTR_OBJECTTYPE = "objectType";
	public static final String XML_ATTR_ENTITYTYPE = "entityType";
	public static final String XML_ATTR_PATH = "path";
	public static final String XML_ATTR_NAME = "name";
}
