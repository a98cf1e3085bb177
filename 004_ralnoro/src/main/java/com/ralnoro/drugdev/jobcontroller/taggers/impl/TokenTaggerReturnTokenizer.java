package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * The token tagger takes the tokens from a delimited java string and uses the 
 *  settings of this class to determine the tag to return for a matching token.
 * 
 */
public class TokenTaggerReturnTokenizer {
	private static final Log logger;

	public static final String DEFAULT_DELIMETER = ":";
	public static final int DEFAULT_TOKENNUMBER = 1;
	public static final boolean DEFAULT_STRIPBLANKS = true;
	
	public static final String XML_ATTR_DELIMETER = "delimeter";
	public static final String XML_ATTR_TOKENNUMBER = "tokenNumber";
	public static final String XML_ATTR_STRIPBLANKS = "stripBlanks";
	
	private int tokenNumber;
	private String tokenSeparator;
	private boolean stripBlanks;
	
	
	/**
	 * This class starts with the default values for settings.
	 */
	public TokenTaggerReturnTokenizer() {
		super();
		this.tokenNumber = DEFAULT_TOKENNUMBER;
		this.tokenSeparator = DEFAULT_DELIMETER;
		this.stripBlanks = DEFAULT_STRIPBLANKS;
	}

	/**
	 * Get the token number to be used to output for a match tag. The token
	 *  number identifies which of the tokens (parsed from the source string
	 *  using the delimeter) should be the tag value.
	 * 
	 * @return the token number
	 */
	public int getTokenNumber() {
		return tokenNumber;
	}

	/**
	 * Set the token number to be used to output for a match tag. The token
	 *  number identifies which of the tokens (parsed from the source string
	 *  using the delimeter) should be the tag value.
	 * 
	 * @param tokenNumber the token number
	 */
	public void setTokenNumber(int tokenNumber) {
		this.tokenNumber = tokenNumber;
	}

	/**
	 * This is the string used to parse tokens within the input string.
	 * 
	 * @return the token separator
	 * @see #setTokenSeparator(String)
	 */
	public String getTokenSeparator() {
		return tokenSeparator;
	}

	/**
	 * This is the string used to parse tokens within the input string. 
	 * 
	 * @param tokenSeparator the token separator
	 */
	public void setTokenSeparator(String tokenSeparator) {
		this.tokenSeparator = tokenSeparator;
	}

	/**
	 * Indicates whether to strip blank spaces from both ends of a token parsed 
	 *  from the input string.
	 * 
	 * @return true if blanks are stripped
	 */
	public boolean isStripBlanks() {
		return stripBlanks;
	}

	/**
	 * Set the flag indicating whether to strip blank spaces from both ends of
	 *  a token parsed from the input string.
	 * 
	 * @param stripBlanks true to strip blanks
	 */
	public void setStripBlanks(boolean stripBlanks) {
		this.stripBlanks = stripBlanks;
	}
	
	/**
	 * Set up this tag returner from an XML parsed spec. Missing attributes
	 *  take their default values.
	 * 
	 * @param eSpec the element holding the settings as attributes
	 */
	public void setupFromXml(Element eSpec)
	{
		logger.debug(">>> setupFromXml " + eSpec);
		
		Attribute aTemp = null;
		
		logger.trace("   delimeter");
		aTemp = eSpec.getAttribute(XML_ATTR_DELIMETER);
		this.tokenSeparator =
			(aTemp == null) ? DEFAULT_DELIMETER : aTemp.getValue();
		
		logger.trace("   tokenNumber");
		aTemp = eSpec.getAttribute(XML_ATTR_TOKENNUMBER);
		this.tokenNumber =
			(aTemp == null) ? DEFAULT_TOKENNUMBER : Integer.parseInt(aTemp.getValue());
		
		logger.trace("   stripBlanks");
		aTemp = eSpec.getAttribute(XML_ATTR_STRIPBLANKS);
		this.stripBlanks =
			(aTemp == null) ? DEFAULT_STRIPBLANKS : (new Boolean(aTemp.getValue())).booleanValue();
		
		logger.debug("<<< setupFromXml");
	}

	static { logger = LogFactory.getLog(TokenTaggerReturnTokenizer.class); }
}
