package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The specification of a token tagger: its selectors and tag returners.
 */
public class BasicTokenTaggerSpec implements TaggerSpec {
	private static final Log logger;

	public static final String TYPE = "TokenTagger";
	public static final String DEFAULT_DELIMETER = ":";

	public static final String XML_ELEMENT_SELECTTOKENS = "SelectTokens";
	public static final String XML_ELEMENT_SELECTTOKEN = "SelectToken";
	public static final String XML_ELEMENT_TAGTOKENS = "TagTokens";
	public static final String XML_ELEMENT_TAGTOKEN = "TagToken";
	
	private String delimeter;
	private List selectSpecs;
	private List tagSpecs;
	
	public BasicTokenTaggerSpec() 
	{
		super();
		this.delimeter = DEFAULT_DELIMETER;

		this.selectSpecs = new ArrayList();
		this.tagSpecs = new ArrayList();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec#getTaggerType()
	 */
	public String getTaggerType() 
	{
		return TYPE;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec#setupSpecFromXml(org.jdom.Element)
	 */
	public void setupSpecFromXml(Element eSpec) 
	{
		logger.debug(">>> setupSpecFromXml");
		
		// Reset the spec.
		this.selectSpecs.clear();
		this.tagSpecs.clear();
		this.delimeter = DEFAULT_DELIMETER;
		
		if (eSpec != null) {
			Element eSelectTokens = null;
			Element eSelectToken = null;
			List selectElements = null;
			TokenTaggerSelectTokenizer selectTokenizer = null;
			
			Element eTagTokens = null;
			Element eTagToken = null;
			List tagElements = null;
			TokenTaggerReturnTokenizer returnTokenizer = null;
			
			Iterator iter = null;
			
			// Get the selectors for each token.
			eSelectTokens = eSpec.getChild(XML_ELEMENT_SELECTTOKENS);
			if (eSelectTokens != null) {
				selectElements = eSelectTokens.getChildren(XML_ELEMENT_SELECTTOKEN);
			} else {
				selectElements = new ArrayList();
			}
			for (iter = selectElements.iterator(); iter.hasNext();) {
				logger.trace("   processing a selector");
				eSelectToken = (Element)iter.next();
				
				selectTokenizer = new TokenTaggerSelectTokenizer();
				selectTokenizer.setupFromXml(eSelectToken);
					
				this.selectSpecs.add(selectTokenizer);
			}
			
			//
			// Get the taggers for each token.
			eTagTokens = eSpec.getChild(XML_ELEMENT_TAGTOKENS);
			if (eTagTokens != null) {
				tagElements = eTagTokens.getChildren(XML_ELEMENT_TAGTOKEN);
			} else {
				tagElements = new ArrayList();
			}
			for (iter = tagElements.iterator(); iter.hasNext();) {
				logger.trace("   processing a tagger");
				eTagToken = (Element)iter.next();
				returnTokenizer = new TokenTaggerReturnTokenizer();
				returnTokenizer.setupFromXml(eTagToken);
				
				this.tagSpecs.add(returnTokenizer);
			}
		}
		
		logger.debug("<<< setupSpecFromXml");
	}

	/**
	 * Get the delimeter to separate tokens. The tagger applies its selectors
	 *  and tag returners to tokens from the input string.
	 * 
	 * @return the delimeter
	 */
	public String getDelimeter() {
		return delimeter;
	}

	/**
	 * Set the delimeter to separate tokens. The tagger applies its selectors
	 *  and tag returners to tokens from the input string.
	 * 
	 * @param delimeter the delimeter; null selects the default
	 */
	public void setDelimeter(String delimeter) {
		if (delimeter == null) {
			delimeter = DEFAULT_DELIMETER;
		}
		this.delimeter = delimeter;
	}

	/**
	 * Get the list of selectors used by the tagger.
	 * 
	 * @return the selectors
	 */
	public List getSelectSpecs() {
		return selectSpecs;
	}

	/**
	 * Set the list of selectors to be used by the tagger.
	 * 
	 * @param selectSpecs the selectors; null selects an empty list
	 */
	public void setSelectSpecs(List selectSpecs) {
		if (selectSpecs == null) {
			selectSpecs = new ArrayList();
		}
		this.selectSpecs = selectSpecs;
	}

	/**
	 * Get the list of tag returner specifications for the tagger.
	 * 
	 * @return the tag returners
	 */
	public List getTagSpecs() {
		return tagSpecs;
	}

	/**
	 * Set the list of tag returner specifications to be used by the tagger.
	 * 
	 * @param tagSpecs the tag returners; null selects an empty list
	 */
	public void setTagSpecs(List tagSpecs) {
		if (tagSpecs == null) {
			tagSpecs = new ArrayList();
		}
		this.tagSpecs = tagSpecs;
	}

	static { logger = LogFactory.getLog(BasicTokenTaggerSpec.class); }
}
