package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Element;

/**
 * The TokenTaggerReturnTokenizer is used by a BasicTokenTagger to construct tags.
 * The source string is split by the token separator, and the token at the
 * given (1-based) token number, optionally stripped of leading and trailing
 * whitespace, is returned as the tag.
 *
 */
public class TokenTaggerReturnTokenizer
{
    /**
     * for logging
     */
    private static final Log logger =
        LogFactory.getLog(TokenTaggerReturnTokenizer.class);

    /**
     * default and fallback delimeter for splitting string
     */
    public static final String DEFAULT_DELIMETER = ":";
    /**
     * default and fallback token number for selecting from split string
     */
    public static final int DEFAULT_TOKENNUMBER = 1;
    /**
     * default and fallback value of flag for stripping whitespace from
     * returned string. true=strip non-printable external whitespace
     */
    public static final boolean DEFAULT_STRIPBLANKS = true;

    /** definitions of XML elements/attributes */
    public static final String XML_ATTR_DELIMETER = "delimeter";
    /** definitions of XML elements/attributes */
    public static final String XML_ATTR_TOKENNUMBER = "tokenNumber";
    /** definitions of XML elements/attributes */
    public static final String XML_ATTR_STRIPBLANKS = "stripBlanks";
    
    /**
     * token number to return a tag from when split.
     */
    private int tokenNumber = DEFAULT_TOKENNUMBER;

    /**
     * token (string) used to separate tokens.
     */
    private String tokenSeparator = DEFAULT_DELIMETER;

    /**
     * flag that indicates if blanks are stripped from the returned token
     */
    private boolean stripBlanks = DEFAULT_STRIPBLANKS;

    /**
     * Access the token number
     * @return token number
     */
    public int getTokenNumber()
    {
        return tokenNumber;
    }

    /**
     * Set the token number to return as a tag.
     * @param tokenNumber
     */
    public void setTokenNumber(int tokenNumber)
    {
        this.tokenNumber = tokenNumber;
        return;
    }

    /**
     * delimeter/separator String used to split tokens.
     * @return separator string
     */
    public String getTokenSeparator()
    {
        return tokenSeparator;
    }

    /**
     * Set delimeter String for returning tags.
     * @param tokenSeparator
     */
    public void setTokenSeparator(String tokenSeparator)
    {
        this.tokenSeparator = tokenSeparator;
        return;
    }

    /**
     * Whether or not to strip leading/trailing blanks from a returned tag.
     * true=strip non-printable (.lte.0x20) characters from the beginning/end
     * of a returned tag.
     * @return the stripBlanks
     */
    public boolean isStripBlanks()
    {
        return stripBlanks;
    }

    /**
     * Set flag for stripping leading/trailing blanks after splitting strings
     * @param stripBlanks
     */
    public void setStripBlanks(boolean stripBlanks)
    {
        this.stripBlanks = stripBlanks;
        return;
    }

    /**
     * Set up from XML attributes, using defaults for missing attributes.
     * @param eSpec element containing spec
     */
    public void setupFromXml(Element eSpec)
    {
        logger.debug(">>> setupFromXml " + eSpec);
        Attribute aTemp = null;
        // Delimeter
        logger.trace("   delimeter");
        aTemp = eSpec.getAttribute(TokenTaggerReturnTokenizer.XML_ATTR_DELIMETER);
        tokenSeparator = aTemp == null ?
                TokenTaggerReturnTokenizer.DEFAULT_DELIMETER
                : aTemp.getValue();
        logger.trace("   tokenNumber");
        aTemp = eSpec.getAttribute(TokenTaggerReturnTokenizer.XML_ATTR_TOKENNUMBER);
        tokenNumber = aTemp == null ?
        TokenTaggerReturnTokenizer.DEFAULT_TOKENNUMBER
                : Integer.parseInt(aTemp.getValue());
        logger.trace("   stripBlanks");
        aTemp = eSpec.getAttribute(TokenTaggerReturnTokenizer.XML_ATTR_STRIPBLANKS);
        stripBlanks = aTemp == null ?
                TokenTaggerReturnTokenizer.DEFAULT_STRIPBLANKS
                : new Boolean(aTemp.getValue()).booleanValue();
        logger.debug("<<< setupFromXml");
        return;
    }
}
