/*
 * Gives remote callers read access to audit data: searching audit records and listing the event
 * and object types that can serve as search filters. Each method gets a bean from BeanManager with
 * the caller's domain token and asks it for a JDOM document. It then converts that document's
 * children into a Java list. Any exception, including one raised while reading the XML, is wrapped
 * in AuditServerException with code -1.
 */
package com.ralnoro.drugdev.remote.server.admin;

import com.ralnoro.drugdev.remote.server.ServerBase;
import com.ralnoro.drugdev.remote.server.ServerException;
import com.ralnoro.ibiomatics.ofs.core.sdd.AuditWrapper;
import com.ralnoro.ibiomatics.ofs.core.sdd.BeanManager;
import com.ralnoro.ibiomatics.ofs.core.sdd.ObjectModelWrapper;
import com.ralnoro.ibiomatics.p21.server.auditing.AuditConstants;
import com.ralnoro.ibiomatics.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class AuditServerImpl extends ServerBase implements AuditServer {


	/**
	 * Constructs a new <code>AuditServerImpl</code> instance.
	 */
	public AuditServerImpl() throws ServerException
	{
		super();
	}

	public List<AuditRecord> search(String path, Date startdate, Date enddate, int level, String[] eventtypes, 
			String[] objecttypes, String[] users, int pagesize, int pagenumber, String orderby, String order, boolean includesubfolders) throws AuditServerException{
		try {
			AuditWrapper aw = BeanManager.getAuditBean(getDomainToken());
			// The order string maps to the bean's numeric code: exactly "ascending" gives 0, and
			// anything else, such as "descending" or "Ascending", gives 1. A null order throws
			// NullPointerException inside the try and so reaches the caller as
			// AuditServerException. The second search argument is always null here.
			Document results = aw.search(path, null, startdate, enddate, level, eventtypes, objecttypes, users, pagesize, pagenumber, orderby, order.equals("ascending")? 0:1 , includesubfolders);
			return createAuditRecordsFromXML(results);

		} catch (Exception e) {
			throw new AuditServerException(-1, e);
		}
	}	
	
	public List<String> getEventTypes() throws AuditServerException{
		List<String> ret = new ArrayList<String>();
		try {
			AuditWrapper aw = BeanManager.getAuditBean(getDomainToken());
			Document doc = aw.getEventTypes();
			Element root = doc.getRootElement();
			// One event type is added per child of the root, taken from its type attribute; a
			// child without that attribute adds null.
			for(Object object : root.getChildren()){
				Element child = (Element)object;
				String eventType = child.getAttributeValue(AuditConstants.XML_ATTR_TYPE); 
				ret.add(eventType);
			}
			return ret;		

		} catch (Exception e) {
			throw new AuditServerException(-1, e);
		}
	}

	public List<String> getObjectTypes() throws AuditServerException {
		try
		{
			List<String> objectTypes = new ArrayList<String>();
			ObjectModelWrapper om = BeanManager.getObjectModelBean(getDomainToken());
			Document doc = om.getAllTypeDefs();
			Element root = doc.getRootElement();
			// Only TypeDef children are read, each expected to hold a typeName child; a missing
			// typeName raises NullPointerException, reported as AuditServerException.
			List typeDefs = root.getChildren("TypeDef");
			Iterator children = typeDefs.listIterator();
			Element typeDef = null;
			Element typeNameElement = null;
			while(children.hasNext())
			{
				typeDef = (Element)children.next();
				typeNameElement = typeDef.getChild("typeName");
				String typeName = typeNameElement.getText();
				// The types unknowncontainer and unknownfile are excluded, so they never appear in
				// the returned list.
				if (!typeName.equals("unknowncontainer") && !typeName.equals("unknownfile"))
				{
					objectTypes.add(typeName);
				}

			}
			return objectTypes;
		}
		catch(Exception e)
		{
			throw new AuditServerException(-1, e);
		}
	}

	public String getRemotedInterface() {
		return AuditServer.class.getName();
	}

	/**
	 * Maps each audit record element of a search result to an AuditRecord, reading most fields
	 * from attributes and the description from the verbatim child's text. Children with other
	 * element names are ignored. It is called only from search, so an exception thrown here
	 * reaches the caller as AuditServerException.
	 */
	private List<AuditRecord> createAuditRecordsFromXML(Document doc)
	{
		List<AuditRecord> ret = new ArrayList<AuditRecord>();
		Element root = doc.getRootElement();
		List<Element> children = root.getChildren(AuditConstants.XML_ELEMENT_AUDITRECORD);
		for(Element child : children)
		{
			AuditRecord record = new AuditRecord();
			// The date attribute is reformatted by DateUtils.convertToShortString and then parsed
			// by the Date(String) constructor, which throws IllegalArgumentException on text it
			// cannot parse.
			record.setDate(new Date(DateUtils.convertToShortString(child.getAttributeValue(AuditConstants.XML_ATTR_RECORDDATE))));
			record.setDescription(child.getChildText(AuditConstants.XML_ELEMENT_VERBATIM));
			record.setEventType(child.getAttributeValue(AuditConstants.XML_ATTR_EVENTTYPE));
			// A missing or non-numeric level throws NumberFormatException, which aborts the whole
			// conversion instead of skipping that record.
			record.setLevel(Integer.parseInt(child.getAttributeValue(AuditConstants.XML_ATTR_LEVEL)));
			record.setObjectType(child.getAttributeValue(AuditConstants.XML_ATTR_OBJECTTYPE));
			record.setPath(child.getAttributeValue(AuditConstants.XML_ATTR_PATH));
			record.setName(child.getAttributeValue(AuditConstants.XML_ATTR_NAME));
			record.setEntityType(child.getAttributeValue(AuditConstants.XML_ATTR_ENTITYTYPE));
			record.setUserid(child.getAttributeValue(AuditConstants.XML_ATTR_USERID));
			ret.add(record);
		}
		return ret;
	}


}
