/*
 * Stand-in for the repository server's audit trail (ofs.core.sdd): keeps the records
 * of what changed in memory and searches them.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.p21.server.auditing.AuditConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.jdom.Document;
import org.jdom.Element;

public class AuditWrapper {

	static final String EVENT_CREATE = "create";
	static final String EVENT_UPDATE = "update";
	static final String EVENT_DELETE = "delete";

	static final String OBJECT_USER = "user";
	static final String OBJECT_GROUP = "group";

	/** The level of every record: the client's AUDIT_LEVEL_INFO; a search at a level (INFO or the lower DETAIL) finds the records at or above it. */
	private static final int RECORD_LEVEL = Level.INFO.intValue();

	/** How the record date is written in the XML: XML Schema dateTime, as DateUtils.convertToShortString reads it. */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

	/** The records, oldest first; each an Object[] {Date, userid, eventType, objectType, path, name, description}. */
	private static final List records = new ArrayList();

	private DomainToken domainToken;

	AuditWrapper(DomainToken domainToken) {
		this.domainToken = domainToken;
	}

	/** Writes one record of the audit trail. */
	static void record(String userid, String eventType, String objectType, String path, String name, String description) {
		synchronized (records) {
			records.add(new Object[] { new Date(), userid, eventType, objectType, path, name, description });
		}
	}

	/** The event types: &lt;EventTypes&gt;&lt;EventType type="create"/&gt;...&lt;/EventTypes&gt;. */
	public Document getEventTypes() {
		Element root = new Element("EventTypes");
		String[] types = { EVENT_CREATE, EVENT_UPDATE, EVENT_DELETE };
		for (int i = 0; i < types.length; i++) {
			root.addContent(new Element("EventType").setAttribute(AuditConstants.XML_ATTR_TYPE, types[i]));
		}
		return new Document(root);
	}

	/**
	 * The records that match every criterion given (a null criterion matches all), in date
	 * order (order 0 ascending, 1 descending; orderBy is always the record date), one page of
	 * pageSize records (pageNumber from 1). A path matches the object itself, the objects
	 * directly in it and, with includeSubfolders, everything below it. objectId is not used.
	 */
	public Document search(String path, Object objectId, Date startDate, Date endDate, int level, String[] eventTypes,
			String[] objectTypes, String[] users, int pageSize, int pageNumber, String orderBy, int order,
			boolean includeSubfolders) {
		List found = new ArrayList();
		synchronized (records) {
			for (Iterator i = records.iterator(); i.hasNext();) {
				Object[] rec = (Object[]) i.next();
				Date date = (Date) rec[0];
				if ((startDate != null && date.before(startDate)) || (endDate != null && date.after(endDate))
						|| RECORD_LEVEL < level
						|| (eventTypes != null && !Arrays.asList(eventTypes).contains(rec[2]))
						|| (objectTypes != null && !Arrays.asList(objectTypes).contains(rec[3]))
						|| (users != null && !Arrays.asList(users).contains(rec[1]))
						|| (path != null && !isUnder((String) rec[4], path, includeSubfolders))) {
					continue;
				}
				found.add(rec);
			}
		}
		if (order == 1) {
			Collections.reverse(found);
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		Element root = new Element("AuditRecords");
		int from = (pageNumber - 1) * pageSize;
		for (int i = from; i < found.size() && i < from + pageSize; i++) {
			Object[] rec = (Object[]) found.get(i);
			Element record = new Element(AuditConstants.XML_ELEMENT_AUDITRECORD);
			record.setAttribute(AuditConstants.XML_ATTR_RECORDDATE, format.format((Date) rec[0]));
			record.setAttribute(AuditConstants.XML_ATTR_LEVEL, String.valueOf(RECORD_LEVEL));
			record.setAttribute(AuditConstants.XML_ATTR_USERID, (String) rec[1]);
			record.setAttribute(AuditConstants.XML_ATTR_EVENTTYPE, (String) rec[2]);
			// a record keeps one object type (OBJECT_*), which is also the kind of entity
			record.setAttribute(AuditConstants.XML_ATTR_OBJECTTYPE, (String) rec[3]);
			record.setAttribute(AuditConstants.XML_ATTR_ENTITYTYPE, (String) rec[3]);
			if (rec[4] != null) {
				record.setAttribute(AuditConstants.XML_ATTR_PATH, (String) rec[4]);
			}
			if (rec[5] != null) {
				record.setAttribute(AuditConstants.XML_ATTR_NAME, (String) rec[5]);
			}
			record.addContent(new Element(AuditConstants.XML_ELEMENT_VERBATIM).setText((String) rec[6]));
			root.addContent(record);
		}
		return new Document(root);
	}

	/** Whether recPath is path itself, directly in it or, with includeSubfolders, anywhere below it. */
	private static boolean isUnder(String recPath, String path, boolean includeSubfolders) {
		if (recPath == null) {
			return false;
		}
		if (recPath.equals(path)) {
			return true;
		}
		return recPath.startsWith(path + "/") && (includeSubfolders || recPath.indexOf('/', path.length() + 1) < 0);
	}
}
