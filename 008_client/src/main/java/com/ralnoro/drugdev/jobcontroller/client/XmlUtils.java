package com.ralnoro.drugdev.jobcontroller.client;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The XmlUtils class provides some convenience methods for lower-level 
 * XML-manipulation to be invoked by other classes needing xml read/manipulation.
 */
public class XmlUtils {
	
	/**
	 * Prints the given XML Object to commons log at debug level. The root of
	 * the printout will start at the given XML element.
	 * 
	 * @param log used to print the to the log
	 * @param o either Document or Element, otherwise null is logged
	 */
	public static void printXml(Log log, Object o){
		printXml(log,o,"debug");
	}
	
	/**
	 * Prints the given XML Object to commons log at the given level. The root of
	 * the printout will start at the given XML element.
	 * 
	 * @param log used to print the to the log
	 * @param o either Document or Element, otherwise null is logged
	 * @param level to which logging level to send output (trace, debug or info)
	 */
	public static void printXml(Log log, Object o, String level){
		XMLOutputter xmlOut = new XMLOutputter(); 
		String xmlString = null;
		if (o instanceof Element){
			xmlString = xmlOut.outputString((Element)o);
		} else if (o instanceof Document){
			xmlString = xmlOut.outputString((Document)o);
		}
		if (level.equalsIgnoreCase("trace"))
			log.trace(xmlString);
		else if (level.equalsIgnoreCase("debug"))
			log.debug(xmlString);
		else if (level.equalsIgnoreCase("info"))
			log.info(xmlString);
	}
	
	/**
	 * Reads in a specific XML File from on the calling classes classpath.  If successful, the entire contents
	 * of the file are returned as a JDOM Document.
	 * 
	 * @param resource the relative name of the resource to read.  Ex conf/foo.xml
	 * @param callingClass the class used to read the stream, this is used by getResourceAsStream().  Ex: MyClass.class
	 * @return the XML file as a JDOM Document
	 * @throws Exception if there are any issues along the way
	 */
	public static Document readXmlDoc (String resource, Class callingClass) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = null;
		Document xmlDoc = null;
		
		builder = factory.newDocumentBuilder();
		xmlDoc = new DOMBuilder().build(
				builder.parse(callingClass.getResourceAsStream(resource)));
		return xmlDoc;
	}
	
	/**
	 * Reads in a specific XML File from the file system.  If successful, the entire contents
	 * of the file are returned as a JDOM Document.
	 * 
	 * @param resource the path to the resource file.  Ex conf/foo.xml
	 * @return the XML file as a JDOM Document
	 * @throws Exception if there are any issues along the way
	 */
	public static Document readXmlDocFromFile (String resource) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = null;
		Document xmlDoc = null;
		
		builder = factory.newDocumentBuilder();
		xmlDoc = new DOMBuilder().build(
				builder.parse(new FileInputStream(resource)));
		return xmlDoc;
	}	
}
