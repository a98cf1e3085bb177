package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.Element;

/******************************************************************************
 * 
 * Object to hold attributes and values required to control a TokenTaggerSelect.
 * 
 *****************************************************************************/

public class TokenTaggerSelectTokenizer
{
   private static final Log logger = LogFactory.getLog(TokenTaggerSelectTokenizer.class);
    

    // Comparators
    public static final String COMPARE_EQUALS       = "eq";
    public static final String COMPARE_CONTAINS     = "contains";
    public static final String COMPARE_STARTSWITH   = "startswith";


    // Set default attribute values
    public static final String DEFAULT_DELIMETER     = ":";
    public static final int    DEFAULT_TOKENNUMBER   = 1;
    public static final String DEFAULT_COMPARATOR    = COMPARE_EQUALS;
    public static final boolean DEFAULT_STRIPBLANKS  = true;

    // XML attributes
    public static final String XML_ATTR_DELIMETER       = "delimeter";
    public static final String XML_ATTR_TOKENNUMBER     = "tokenNumber";
    public static final String XML_ATTR_TOKENCOMPARATOR = "tokenComparator";
    public static final String XML_ATTR_STRIPBLANKS     = "stripBlanks";


    private int _tokenNumber;
    private String _tokenSeparator;
    private boolean _stripBlanks; // will strip leading and trailing blanks from the token value

    // Comparator attribute
    private String _comparator;
    private String _comparatorValue; // This is the text within the select tokenizer element

    // Set intial values of all attributes
    {
        _tokenNumber    = DEFAULT_TOKENNUMBER;
        _tokenSeparator = DEFAULT_DELIMETER;
        _comparator     = DEFAULT_COMPARATOR;
        _stripBlanks    = DEFAULT_STRIPBLANKS;
        _comparatorValue    = "";
    }

    // Return the token number
    public int getTokenNumber()
    {
        return this._tokenNumber;
    }

   // Set the number of the token that  contains the text to be checked
    public void setTokenNumber(int tokenNumber)
    {
        this._tokenNumber = tokenNumber;
    }

    // return the character used to define tokens
    public String getTokenSeparator()
    {
        return this._tokenSeparator;
    }

    // Set the character used to define tokens
    public void setTokenSeparator(String tokenSeparator)
    {
        this._tokenSeparator = tokenSeparator;
    }

    // Return the comparator used 
    public String getComparator()
    {   
        return this._comparator;
    }

    public void setComparator(String comparator)
    {    
        this._comparator = comparator;
    }
    

    // Return the value to use in the comparison
    public String getComparatorValue()
    {
        return this._comparatorValue;
    }

    public void setComparatorValue(String comparatorValue)
    {
    	this._comparatorValue = comparatorValue;
    }
 
   public boolean isStripBlanks()
    {
        return _stripBlanks;
    }
    
    public void setStripBlanks(boolean stripBlanks)
    {
    	this._stripBlanks = stripBlanks;
    }

    //  A list of valid comparators
    public static Set  getValidComparators()
    {
        Set _validComparators = new HashSet();
        _validComparators.add(COMPARE_EQUALS);
        _validComparators.add(COMPARE_CONTAINS);
        _validComparators.add(COMPARE_STARTSWITH);

    	return _validComparators;
    		    	
    }
  

  /**********************************************
     * setupFromXml
     * Extract config attributes from element
     **********************************************/

    public void setupFromXml(Element eSpec)
    {

        logger.debug( ">>> setupFromXml " + eSpec);

        Attribute aTemp = null;
	String elementValue = null;

        // Extract attributes and set data members

        // Delimeter attribute
        aTemp = eSpec.getAttribute( XML_ATTR_DELIMETER );
        logger.trace( "   " + XML_ATTR_DELIMETER + " " + aTemp );
        this._tokenSeparator = ( aTemp == null ) ? DEFAULT_DELIMETER : aTemp.getValue();

        // TokenNumber attribute
        aTemp = eSpec.getAttribute( XML_ATTR_TOKENNUMBER );
        logger.trace( "   " + XML_ATTR_TOKENNUMBER + " " + aTemp );
        this._tokenNumber = ( aTemp == null ) ? DEFAULT_TOKENNUMBER : Integer.parseInt(aTemp.getValue());

        // comparator attribute
        aTemp = eSpec.getAttribute( XML_ATTR_TOKENCOMPARATOR );
        logger.trace( "   " + XML_ATTR_TOKENCOMPARATOR + " " + aTemp );
        this._comparator = ( aTemp == null ) ? DEFAULT_COMPARATOR : aTemp.getValue();

        // stripBlanks attribute
        aTemp = eSpec.getAttribute( XML_ATTR_STRIPBLANKS );
        logger.trace("   " + XML_ATTR_STRIPBLANKS + " " + aTemp );
        this._stripBlanks = ( aTemp == null ) ? DEFAULT_STRIPBLANKS : new Boolean(aTemp.getValue()).booleanValue();

        // Set the comparator value to the text in the SelectTokenizer element
        // e.g. <SelectTokenizer>My Name Is Bob</SelectTokenizer>
        elementValue = eSpec.getValue(); // The value of the current element
        logger.trace("   Element Value " + elementValue );
        this._comparatorValue = ( elementValue == null ) ? "" : elementValue;
       


        logger.debug( "<<< setupFromXml" );
    }
}
