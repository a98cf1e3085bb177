/*
 * Stand-in for the repository server's type service (ofs.core.sdd): the container and
 * file types, their properties and which types a container may hold, read from
 * types.xml on the classpath.
 */
package com.ralnoro.ibiomatics.ofs.core.sdd;

import com.ralnoro.ibiomatics.ofs.core.context.DomainToken;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceConfig;
import com.ralnoro.ibiomatics.ofs.core.context.ServiceException;
import com.ralnoro.ibiomatics.ofs.core.type.TypeProperty;
import com.ralnoro.ibiomatics.ofs.core.type.TypeServiceBase;
import com.ralnoro.ibiomatics.ofs.core.type.impl.TypeImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ObjectModelTypeService extends TypeServiceBase {

	private static Log log = LogFactory.getLog(ObjectModelTypeService.class.getName());

	private static Document typesFile;

	public void init(ServiceConfig config) throws ServiceException {
		super.init(config);
		Element root = getTypesFile().getRootElement();
		List typeElements = root.getChildren("type");
		for (Iterator i = typeElements.iterator(); i.hasNext();) {
			Element typeElement = (Element) i.next();
			TypeImpl type = new TypeImpl();
			type.setName(typeElement.getAttributeValue("name"));
			type.setIsContainer("true".equals(typeElement.getAttributeValue("container")));
			for (Iterator j = typeElement.getChildren("property").iterator(); j.hasNext();) {
				Element propElement = (Element) j.next();
				TypeProperty prop = new TypeProperty();
				prop.setName(propElement.getAttributeValue("name"));
				prop.setDisplayName(propElement.getAttributeValue("displayName"));
				prop.setDescription(propElement.getAttributeValue("description"));
				prop.setDefaultValue(propElement.getAttributeValue("default"));
				prop.setRequired("true".equals(propElement.getAttributeValue("required")));
				List values = new ArrayList();
				for (Iterator k = propElement.getChildren("value").iterator(); k.hasNext();) {
					values.add(((Element) k.next()).getText());
				}
				prop.setPossibleValues(values);
				type.addProperty(prop);
			}
			addType(type);
		}
		// which types each container may hold, once every type exists
		for (Iterator i = typeElements.iterator(); i.hasNext();) {
			Element typeElement = (Element) i.next();
			TypeImpl type = (TypeImpl) getType(null, typeElement.getAttributeValue("name"));
			String children = typeElement.getAttributeValue("children");
			if (children != null) {
				for (StringTokenizer st = new StringTokenizer(children); st.hasMoreTokens();) {
					type.addAllowableChildType(getType(null, st.nextToken()));
				}
			}
		}
		setDefaultContainerType(root.getAttributeValue("defaultContainerType"));
		setDefaultFileType(root.getAttributeValue("defaultFileType"));
		validate(null);
		log.info("Loaded " + typeElements.size() + " types from types.xml");
	}

	public byte[] getAttrLayout(DomainToken domainToken, String name) throws Exception {
		throw new UnsupportedOperationException("This stand-in keeps no attribute layouts");
	}

	public byte[] getI18nInfo(DomainToken domainToken, String encoding) throws Exception {
		throw new UnsupportedOperationException("This stand-in keeps no i18n information");
	}

	/**
	 * The type definitions as ObjectModelWrapper.getAllTypeDefs() answers them:
	 * &lt;TypeDefs&gt;&lt;TypeDef&gt;&lt;typeName&gt;folder&lt;/typeName&gt;&lt;/TypeDef&gt;...&lt;/TypeDefs&gt;.
	 */
	static Document getTypeDefsDocument() {
		Element typeDefs = new Element("TypeDefs");
		for (Iterator i = getTypesFile().getRootElement().getChildren("type").iterator(); i.hasNext();) {
			Element typeDef = new Element("TypeDef");
			typeDef.addContent(new Element("typeName").setText(((Element) i.next()).getAttributeValue("name")));
			typeDefs.addContent(typeDef);
		}
		return new Document(typeDefs);
	}

	private static synchronized Document getTypesFile() {
		if (typesFile == null) {
			InputStream in = ObjectModelTypeService.class.getClassLoader().getResourceAsStream("types.xml");
			try {
				typesFile = new SAXBuilder().build(in);
				in.close();
			} catch (Exception e) {
				throw new RuntimeException("Error reading types.xml", e);
			}
		}
		return typesFile;
	}
}
