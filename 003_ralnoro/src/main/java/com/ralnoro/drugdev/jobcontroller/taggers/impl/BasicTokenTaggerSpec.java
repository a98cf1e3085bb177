package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * The BasicTokenTaggerSpec contains the parameters 
 * for running a basic token tagger. Essentially, this spec breaks
 * up a string into tokens and then compares
 * the tokens to decide if tags should be created.
 *
 */
public class BasicTokenTaggerSpec implements TaggerSpec
{

    /**
     * logging for the class.
     */
    private static final Log logger = 
        LogFactory.getLog(BasicTokenTaggerSpec.class);

    /**
     * type identifier 
     */
    public static final String TYPE = "TokenTagger";
    /**
     * default delimeter for Strings
     */
    public static final String DEFAULT_DELIMETER = ":";

    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_SELECTTOKENS = "SelectTokens";
    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_SELECTTOKEN = "SelectToken";
    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_TAGTOKENS = "TagTokens";
    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_TAGTOKEN = "TagToken";
    
    /**
     * Default separator for Strings
     */
    private String delimeter = DEFAULT_DELIMETER;

    /**
     * list of selector objects
     */
    private List selectSpecs = new ArrayList();

    /**
     * list of tagger objects
     */
    private List tagSpecs = new ArrayList();

    /**
     * Ctor
     */
    public BasicTokenTaggerSpec()
    {
        return;
    }
    
    /**
     * Access type information
     * @return type of spec
     */
    public String getTaggerType()
    {
        return BasicTokenTaggerSpec.TYPE;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec#setupSpecFromXml(org.jdom.Element)
     */
    public void setupSpecFromXml(Element eSpec)
    {
        logger.debug(">>> setupSpecFromXml");
        // Clear out existing data first.
        selectSpecs.clear();
        tagSpecs.clear();
        delimeter = DEFAULT_DELIMETER;
        if (eSpec != null)
        {
            // Iterate over the selectors. 
            Element eSelectTokens = null;
            Element eSelectToken  = null;
            List selectElements = null;
            TokenTaggerSelectTokenizer selectTokenizer = null;
            
            Element eTagTokens = null;
            Element eTagToken  = null;
            List tagElements = null;
            TokenTaggerReturnTokenizer returnTokenizer = null;
            
            Iterator iter = null;
            
            eSelectTokens = eSpec.getChild(BasicTokenTaggerSpec.XML_ELEMENT_SELECTTOKENS);
            if (eSelectTokens != null)
            {
                selectElements = eSelectTokens.getChildren(BasicTokenTaggerSpec.XML_ELEMENT_SELECTTOKEN);
            }
            else
            {
                selectElements = new ArrayList();
            }
            // For each selector, create and save parameters
            iter = selectElements.iterator();
            while (iter.hasNext())
            {
                logger.trace("   processing a selector");
                eSelectToken = (Element) iter.next();
                selectTokenizer = new TokenTaggerSelectTokenizer();
                selectTokenizer.setupFromXml(eSelectToken);
                selectSpecs.add(selectTokenizer);
            }
            // Iterate over the tag returners.
            eTagTokens = eSpec.getChild(BasicTokenTaggerSpec.XML_ELEMENT_TAGTOKENS);
            if (eTagTokens != null)
            {
                tagElements = eTagTokens.getChildren(BasicTokenTaggerSpec.XML_ELEMENT_TAGTOKEN);
            }
            else
            {
                tagElements = new ArrayList();
            }
            // For each tag returner, create and save parameters
            iter = tagElements.iterator();
            while (iter.hasNext())
            {
                logger.trace("   processing a tagger");
                eTagToken = (Element) iter.next();
                returnTokenizer = new TokenTaggerReturnTokenizer();
                returnTokenizer.setupFromXml(eTagToken);
                tagSpecs.add(returnTokenizer);
            }
        }
        logger.debug("<<< setupSpecFromXml");
        return;
    }

    // Accessors and mutators
    /**
     * Delimeter used to split Strings.
     * @return the delimeter
     */
    public String getDelimeter()
    {
        return delimeter;
    }

    /**
     * Set the delimeter
     * @param delimeter
     */
    public void setDelimeter(String delimeter)
    {
        if (delimeter == null)
        {
            delimeter = DEFAULT_DELIMETER;
        }
        this.delimeter = delimeter;
        return;
    }

    /**
     * List of selectors to examine Strings.
     * @return List of TokenTaggerSelectTokenizer objects.
     */
    public List getSelectSpecs()
    {
        return selectSpecs;
    }

    /**
     * Set the selectors.
     * @param selectSpecs
     */
    public void setSelectSpecs(List selectSpecs)
    {
        if (selectSpecs == null)
        {
            selectSpecs = new ArrayList();
        }
        this.selectSpecs = selectSpecs;
        return;
    }

    /**
     * List of tag returners that generate the tags.
     * @return List of TokenTaggerReturnTokenizer objects.
     */
    public List getTagSpecs()
    {
        return tagSpecs;
    }

    /**
     * Set the tag returners.
     * @param tagSpecs
     */
    public void setTagSpecs(List tagSpecs)
    {
        if (tagSpecs == null)
        {
            tagSpecs = new ArrayList();
        }
        this.tagSpecs = tagSpecs;
        return;
    }
}
