/*
 * Holds the settings for picking one token out of a delimited string and comparing it with a
 * value: which token, which delimiter, whether blanks are stripped, and which comparison to apply.
 * setupFromXml fills all five settings from one XML element. Each absent attribute falls back to
 * its DEFAULT_ constant, so a call replaces any values set earlier through the setters. The
 * comparison value comes from the element's text rather than from an attribute.
 */
package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Element;

public class TokenTaggerSelectTokenizer {

    private static final Log logger = LogFactory.getLog(
            com.ralnoro.drugdev.jobcontroller.taggers.impl.TokenTaggerSelectTokenizer.class);

    /**
     * Names accepted in the tokenComparator attribute; getValidComparators returns exactly these
     * three.
     */
    public static final String COMPARE_EQUALS = "eq";
    public static final String COMPARE_CONTAINS = "contains";
    public static final String COMPARE_STARTSWITH = "startswith";

    public static final String DEFAULT_DELIMETER = ":";
    public static final int    DEFAULT_TOKENNUMBER = 1;
    public static final String DEFAULT_COMPARATOR = TokenTaggerSelectTokenizer.COMPARE_EQUALS;
    public static final boolean DEFAULT_STRIPBLANKS = true;

    /**
     * Attribute names read by setupFromXml; the XML must use the spelling "delimeter" as written
     * here.
     */
    public static final String XML_ATTR_DELIMETER = "delimeter";
    public static final String XML_ATTR_TOKENNUMBER = "tokenNumber";
    public static final String XML_ATTR_TOKENCOMPARATOR = "tokenComparator";
    public static final String XML_ATTR_STRIPBLANKS = "stripBlanks";
    
    private int tokenNumber = TokenTaggerSelectTokenizer.DEFAULT_TOKENNUMBER;
    private String tokenSeparator = TokenTaggerSelectTokenizer.DEFAULT_DELIMETER;
    private boolean stripBlanks = TokenTaggerSelectTokenizer.DEFAULT_STRIPBLANKS;
    private String comparator = TokenTaggerSelectTokenizer.DEFAULT_COMPARATOR;
    /**
     * Empty until configured; setupFromXml sets it to the element's text.
     */
    private String comparatorValue = "";

    public int getTokenNumber() {
        return tokenNumber;
    }

    public void setTokenNumber(int tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    public String getTokenSeparator() {
        return tokenSeparator;
    }

    public void setTokenSeparator(String tokenSeparator) {
        this.tokenSeparator = tokenSeparator;
    }

    public String getComparator() {
        return comparator;
    }

    public void setComparator(String comparator) {
        this.comparator = comparator;
    }

    public String getComparatorValue() {
        return comparatorValue;
    }

    public void setComparatorValue(String comparatorValue) {
        this.comparatorValue = comparatorValue;
    }

    public boolean isStripBlanks() {
        return stripBlanks;
    }

    public void setStripBlanks(boolean stripBlanks) {
        this.stripBlanks = stripBlanks;
    }

    /**
     * Builds a fresh set on each call, so callers may modify the result without affecting later
     * calls. setupFromXml does not consult it, so a caller that wants to reject unknown comparator
     * names checks against this set.
     */
    public static Set getValidComparators() {
        Set set = new HashSet();
        set.add(TokenTaggerSelectTokenizer.COMPARE_EQUALS);
        set.add(TokenTaggerSelectTokenizer.COMPARE_CONTAINS);
        set.add(TokenTaggerSelectTokenizer.COMPARE_STARTSWITH);
        return set;
    }

    /**
     * Initialize the configuration from an XML element.
     *
     * @param eSpec
     *            The XML element specifying the configuration of this
     *            functionality, if any
     */
    public void setupFromXml(Element eSpec) {
    	logger.debug(">>> setupFromXml "+eSpec);
        // init fields
        Attribute aTemp = null;
        String elementValue = null;
        
        // tokenSeparator(delimeter)
        aTemp = eSpec.getAttribute(TokenTaggerSelectTokenizer.XML_ATTR_DELIMETER);
    	logger.trace("   delimeter "+aTemp);
        // An attribute that is present but empty yields an empty delimiter, not the default.
        tokenSeparator = (aTemp == null) ? TokenTaggerSelectTokenizer.DEFAULT_DELIMETER : aTemp.getValue();

        // tokenNumber
        aTemp = eSpec.getAttribute(TokenTaggerSelectTokenizer.XML_ATTR_TOKENNUMBER);
    	logger.trace("   tokenNumber "+aTemp);
    	// NOTE: allow for nonpositive token index (including 0?), if someone wants to ignore the first token etc
    	tokenNumber = (aTemp == null) ? 
        		// use a default of 1
        		TokenTaggerSelectTokenizer.DEFAULT_TOKENNUMBER : 
        		// value must be an integer
                Integer.parseInt(aTemp.getValue());

        // comparator
        aTemp = eSpec.getAttribute(TokenTaggerSelectTokenizer.XML_ATTR_TOKENCOMPARATOR);
    	logger.trace("   tokenComparator "+aTemp);
        if (aTemp == null) {
            // default comparator
        	comparator = TokenTaggerSelectTokenizer.DEFAULT_COMPARATOR;
        } else {
            // Stored as given, with no case folding, so "EQ" does not equal COMPARE_EQUALS.
            comparator = aTemp.getValue();
        }

        // stripBlanks
        aTemp = eSpec.getAttribute(TokenTaggerSelectTokenizer.XML_ATTR_STRIPBLANKS);
    	logger.trace("   stripBlanks "+aTemp);
        // defaults to true if the attribute is missing
        stripBlanks = (aTemp == null) ? TokenTaggerSelectTokenizer.DEFAULT_STRIPBLANKS : new Boolean(aTemp.getValue()).booleanValue();

        // get the comparison value
        elementValue = eSpec.getValue();
        // use the empty string if there is no value
    	logger.trace("   Element Value "+elementValue);
        comparatorValue = (elementValue == null) ?
        	"" :
        	elementValue;
        
    	logger.debug("<<< setupFromXml");
    }
}
