package com.ralnoro.drugdev.jobcontroller.taggers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * This controller manages the cues and data taggers applied to the log files as
 *  they are parsed.
 */
public class TaggingController {
	private static final Log logger;
	
	public static final String LOGSTOSEARCH_ALL = "all";
	public static final int DEFAULT_LINESTOSEARCH = 0;
	public static final String XML_ELEMENT_TAGGING = "Tagging";
	public static final String XML_ELEMENT_GLOBALPROPS = "TaggerGlobalProperties";
	public static final String XML_ELEMENT_LINESTOSEARCH = "LinesToSearch";
	public static final String XML_ELEMENT_TAGGERS = "Taggers";
	
	// Use this properties file to map simple names from the XML to their
	//  implementation classes.
	private static final String XML2CLASS_MAPPING_RESOURCE = 
		"TaggingController.properties"; 
	
	private List taggers;
	private int numberOfLinesToSearch;
	
	/**
	 * Create an empty tagging controller that needs settings to be initialized.
	 */
	public TaggingController() {
		super();
		this.taggers = new ArrayList();
		this.numberOfLinesToSearch = DEFAULT_LINESTOSEARCH;
	}

	/**
	 * This method parses the XML and creates and initializes taggers. The 
	 *  resulting taggers are then kept by the tagging controller and used to
	 *  create cues from a log file.
	 * 
	 * @param eRoot An element expected to contain a <code>Tagging</code>
	 *  element with the tagger definitions.
	 */
	public void setupFromXml(Element eRoot) 
	{
		logger.debug(">>> setupFromXml");

		Properties xml2ClassProps = new Properties();
		//
		// Load the mapping between class names used in the XML and the fully
		//  qualified class names for use by Java.
		try {
			// The keys are the tagger element names used in the XML. The values are fully
			// qualified class names.
			xml2ClassProps.load(
					getClass().getResourceAsStream(XML2CLASS_MAPPING_RESOURCE));
			logger.trace("   loaded properties " + xml2ClassProps);
		} catch (IOException e1) {
			e1.printStackTrace();
			logger.error(e1.toString());
		}
		
		//
		// We'll store the taggers in a temporary list so that we don't 
		//  overwrite anything in case something fails midway through setting 
		//  up the taggers.
		
		String taggerSpecClassName = null;
		Class taggerSpecClass = null;
		Element eTagging = null;
		Element eGlobalOptions = null;
		Element eTaggerSpec = null;
		Element eTemp = null;
		List taggerElementList = null;
		List taggers = new ArrayList();
		TaggerSpec taggerSpec = null;
		TaggerFactory taggerFactory = new TaggerFactory();
		Tagger tagger = null;
		
		eTagging = eRoot.getChild(XML_ELEMENT_TAGGING);
		logger.trace("   tagging element: " + eTagging);
		if (eTagging != null) {
			//
			// Get the options that all taggers will use.
			eGlobalOptions = eTagging.getChild(XML_ELEMENT_GLOBALPROPS);
			logger.trace("   global options element: " + eGlobalOptions);
			if (eGlobalOptions != null) {
				//
				// Get the lines to search.
				String attrValue = null;
				
				eTemp = eGlobalOptions.getChild(XML_ELEMENT_LINESTOSEARCH);
				if (eTemp != null) {
					attrValue = eTemp.getValue().trim();
					// "all" (any case) becomes Integer.MAX_VALUE, so no file is ever cut short;
					// any other text must parse as an integer. For example, "50" limits the search
					// to the first 50 lines.
					numberOfLinesToSearch = 
						LOGSTOSEARCH_ALL.equalsIgnoreCase(attrValue) ? Integer.MAX_VALUE : Integer.parseInt(attrValue);
				}
			}
			
			//
			// Set up each tagger from the spec in the XML.
			taggerElementList = (eTagging.getChild(XML_ELEMENT_TAGGERS) == null) ?
					new ArrayList() : 
					eTagging.getChild(XML_ELEMENT_TAGGERS).getChildren();
			
			for (int i = 0; i < taggerElementList.size(); i++) {
				eTaggerSpec = (Element)taggerElementList.get(i);
				logger.trace("   iterating over tagger spec " + eTaggerSpec.getName());
				
				try {
					taggerSpecClassName = 
						xml2ClassProps.getProperty(eTaggerSpec.getName());
					logger.trace("   taggerSpecClassname " + taggerSpecClassName);
					if (taggerSpecClassName == null) {
						logger.error("No tagger spec class mapped for " + eTaggerSpec.getName());
						// An element name with no entry in the mapping is skipped, and the other
						// taggers still load.
						continue;
					}
					taggerSpecClass = Class.forName(taggerSpecClassName);
					logger.trace("   taggerSpecClass " + taggerSpecClass);
					taggerSpec = (TaggerSpec)taggerSpecClass.newInstance();
					logger.trace("   taggerSpec " + taggerSpec);
					// The spec must be filled from its XML before the factory builds a tagger from
					// it.
					taggerSpec.setupSpecFromXml(eTaggerSpec);
					logger.trace("   set up spec from XML");
					tagger = taggerFactory.createTagger(taggerSpec);
					logger.trace("   tagger created by factory " + tagger);
					taggers.add(tagger);
					
				} catch (TypeNotFoundException e) {
					logger.error(e.toString());
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					logger.error(e.toString());
					e.printStackTrace();
				} catch (InstantiationException e) {
					logger.error(e.toString());
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					logger.error(e.toString());
					e.printStackTrace();
				}
			}
			
			// The list is replaced only when a Tagging element exists. Without one, the earlier
			// taggers stay. An absent or empty Taggers element leaves no taggers.
			this.taggers = taggers;
		}
		
		logger.debug("<<< setupFromXml");
	}

	/**
	 * Indicates if taggers are present.
	 * 
	 * @return true if at least one tagger is present; false otherwise.
	 */
	public boolean hasTaggers() {
		boolean hasTaggers = this.taggers.size() > 0;
		
		return hasTaggers;
	}
	
	/**
	 * This method goes through the lines of a file and extracts tags that the
	 * taggers find. 
	 * 
	 * @param inputFile the lines to search through.
	 * 
	 * @return a <code>Set</code> of <code>String</code> objects containing the 
	 * 	tags found.
	 */
	public Set getTagsFromFile(List inputFile) {
		Set tagSet = new HashSet();
		List linesToSearch = null;

		// With the default of 0, or any negative value, no tagger runs and the result is an empty
		// set. LinesToSearch must be set to a positive number or "all" to get tags.
		if (numberOfLinesToSearch > 0) {
			if (numberOfLinesToSearch < inputFile.size()) {
				// The sublist is a view over the caller's list, and the taggers see only its first
				// N entries. For example, N=10 on a 25-line file passes entries 0 to 9.
				linesToSearch = inputFile.subList(0, numberOfLinesToSearch);
			} else {
				linesToSearch = inputFile;
			}
			
			Iterator iterTaggers = this.taggers.iterator();
			Tagger tagger = null;
			while (iterTaggers.hasNext()) {
				tagger = (Tagger)iterTaggers.next();
				
				try {
					// Tags from all taggers go into one HashSet, so a tag found by several taggers
					// appears once. A tagger that throws is skipped and the rest still run.
					tagSet.addAll(tagger.getTags(linesToSearch));
				} catch (InvalidTaggerSpecException e) {
					logger.error(e.toString());
					e.printStackTrace();
				}				
			}
		}
		logger.debug(">>> getTagsFromFile");
		
		return tagSet;
	}

	static { 
		logger = LogFactory.getLog(
				TaggingController.class); 
	}
}
