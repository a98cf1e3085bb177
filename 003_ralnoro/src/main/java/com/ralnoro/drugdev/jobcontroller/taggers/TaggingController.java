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
 * The TaggingController handles the set up and configuration of taggers,
 * as well as the decision as to whether tagging should be performed.
 *
 */
public class TaggingController
{
    /**
     * logging for this class.
     */
    private static final Log logger = 
        LogFactory.getLog(TaggingController.class);

    /**
     * value indicating that all lines in source should be searched.
     */
    public static final String LOGSTOSEARCH_ALL = "all";

    /**
     * default value for numberOfLinesToSearch indicating that lines in
     * source should NOT be searched.
     */
    public static final int DEFAULT_LINESTOSEARCH = 0;

    /**
     * names of XML elements/attributes
     */
    public static final String XML_ELEMENT_TAGGING = "Tagging";
    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_GLOBALPROPS = "TaggerGlobalProperties";
    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_LINESTOSEARCH = "LinesToSearch";
    /** definitions of XML elements/attributes */
    public static final String XML_ELEMENT_TAGGERS = "Taggers";

    /**
     * resource bundle file for mapping XML elements to Class objects
     */
    private static final String XML2CLASS_MAPPING_RESOURCE = "TaggingController.properties";
    
    /**
     * configured taggers
     */
    private List taggers = new ArrayList();
    /**
     * number of lines to search in a source string
     */
    private int numberOfLinesToSearch = DEFAULT_LINESTOSEARCH;
    
    /**
     * Ctor
     */
    public TaggingController( )
    {      
    }
    
    /**
     * Set up the global properties and taggers from XML.
     * @param eRoot element containing XML to set up from.
     */
    public void setupFromXml(Element eRoot)
    {
        logger.debug(">>> setupFromXml");
        // load up the class mapping properties
        Properties xml2ClassProps = new Properties();
        // The resource is resolved relative to this class's package. Its keys are tagger element
        // names and its values are TaggerSpec class names.
        try
        {
            xml2ClassProps.load(
                    this.getClass().getResourceAsStream(XML2CLASS_MAPPING_RESOURCE));
            logger.trace("   loaded properties " + xml2ClassProps);
        }
        catch (IOException e1)
        {
            // only logged; setup continues without the mappings
            e1.printStackTrace();
            logger.error(e1.toString());
        }
        // values to set up taggers. Defined here so they don't
        // have to be set up repeatedly for loops.
        String taggerSpecClassName = null;
        Class taggerSpecClass      = null;
        // The XML tags we are looking for
        // First off: 
        //   <Tagging>
        Element eTagging = null;
        //   <TaggerGlobalProperties>   (optional)
        Element eGlobalOptions = null;
        //   <Taggers>    (optional)
        Element eTaggerSpec = null;
        Element eTemp = null;
        List taggerElementList = null;
        // This local list shadows the field and replaces it only after all tagger elements are
        // processed. Without a Tagging element the previous taggers stay. With one, they are
        // replaced wholesale, even by an empty list.
        List taggers = new ArrayList();
        TaggerSpec taggerSpec = null;
        TaggerFactory taggerFactory = new TaggerFactory();
        Tagger tagger = null;

        // Let's dig stuff out.
        eTagging = eRoot.getChild(TaggingController.XML_ELEMENT_TAGGING);
        logger.trace("   tagging element: " + eTagging);
        // As long as there is a tagging element, try to set up.
        if (eTagging != null)
        {
            eGlobalOptions = eTagging.getChild(
                    TaggingController.XML_ELEMENT_GLOBALPROPS);
            logger.trace("   global options element: " + eGlobalOptions);
            if (eGlobalOptions != null)
            {
                String attrValue = null;
                // element: LinesToSearch atributes: none
                eTemp = eGlobalOptions.getChild(
                        TaggingController.XML_ELEMENT_LINESTOSEARCH);
                if (eTemp != null)
                {
                    attrValue = eTemp.getValue().trim();
                    // "all", in any case, becomes Integer.MAX_VALUE, so getTagsFromFile hands over
                    // the whole input. Other text must parse as an int: " 50 " gives 50. Anything
                    // unparsable throws NumberFormatException out of this method, and 0 or a
                    // negative value disables tagging.
                    numberOfLinesToSearch = TaggingController.LOGSTOSEARCH_ALL.equalsIgnoreCase(attrValue) ?
                        Integer.MAX_VALUE
                        : Integer.parseInt(attrValue);
                }
            }
            // Taggers are a container for the actual taggers...
            taggerElementList = 
                eTagging.getChild(TaggingController.XML_ELEMENT_TAGGERS) == null ?
                    new ArrayList()
                    : eTagging.getChild(
                        TaggingController.XML_ELEMENT_TAGGERS).getChildren();
            // Each child of Taggers describes one tagger, and its element name is the mapping key.
            // A failing element is logged and skipped while the rest are still set up.
            for (int i = 0 ; i < taggerElementList.size() ; ++i)
            {
                eTaggerSpec = (Element) taggerElementList.get(i);
                logger.trace("   iterating over tagger spec " + eTaggerSpec.getName());
                try
                {
                    taggerSpecClassName = xml2ClassProps.getProperty(eTaggerSpec.getName());
                    logger.trace("   taggerSpecClassname " + taggerSpecClassName);
                    if (taggerSpecClassName == null)
                    {
                        logger.error("no tagger class mapped for " + eTaggerSpec.getName());
                        continue;
                    }
                    // The mapped class needs a no-arg constructor and must implement TaggerSpec. A
                    // failed cast throws ClassCastException, which is not caught here.
                    taggerSpecClass     = Class.forName(taggerSpecClassName);
                    logger.trace("   taggerSpecClass " + taggerSpecClass);
                    taggerSpec = (TaggerSpec) taggerSpecClass.newInstance();
                    logger.trace("   taggerSpec " + taggerSpec);
                    // The spec is filled from its own element before the factory sees it, because
                    // the factory chooses the tagger by the spec's type.
                    taggerSpec.setupSpecFromXml(eTaggerSpec);
                    logger.trace("   set up spec from XML");
                    tagger = taggerFactory.createTagger(taggerSpec);
                    logger.trace("   tagger created by factory " + tagger);
                    taggers.add(tagger);
                }
                catch (TypeNotFoundException e)
                {
                    logger.error(e.toString());
                    e.printStackTrace();
                }
                catch (ClassNotFoundException e)
                {
                    logger.error(e.toString());
                    e.printStackTrace();
                }
                catch (InstantiationException e)
                {
                    logger.error(e.toString());
                    e.printStackTrace();
                }
                catch (IllegalAccessException e)
                {
                    logger.error(e.toString());
                    e.printStackTrace();
                }
            }
            this.taggers = taggers;
        }
        logger.debug("<<< setupFromXml");
        return;
    }

    /**
     * Are there available taggers?
     * @return boolean if there are taggers available.
     */
    public boolean hasTaggers()
    {
        boolean hasTaggers = taggers.size() > 0;
        return hasTaggers;
    }

    /**
     * Get tags from a list of Strings, such as from a file. 
     * @param inputFile list of Strings to process looking for tags.
     * @return Set of tags found.
     */
    public Set getTagsFromFile(List inputFile)
    {
        Set tagSet = new HashSet();
        List linesToSearch = null;
        // With the default of 0, or any value of 0 or below, no tagger runs and the result is an
        // empty set.
        if (numberOfLinesToSearch > 0)
        {
            if (numberOfLinesToSearch < inputFile.size())
            {
                linesToSearch = inputFile.subList(0, numberOfLinesToSearch);
            }
            else
            {
                linesToSearch = inputFile;
            }
            // Loop over the taggers and let them have the lines.
            Iterator iterTaggers = taggers.iterator();
            Tagger tagger = null;
            while (iterTaggers.hasNext())
            {
                tagger = (Tagger) iterTaggers.next();
                // A tagger that throws, for example because it is incomplete, is logged and
                // skipped. Tags from the other taggers are still merged, and duplicates collapse
                // in the set.
                try
                {
                    // Just add all the tags together
                    tagSet.addAll(tagger.getTags(linesToSearch));
                }
                catch (InvalidTaggerSpecException e)
                {
                    logger.error(e.toString());
                    e.printStackTrace();
                }
            }
        }
        logger.debug(">>> getTagsFromFile");
        return tagSet;        
    }
    
    /**
     * The maximum number of lines that the tagger controller will search
     * to find tags.
     * @return maximum lines to search.
     */
    public int getMaxLinesToSearch()
    {
        // This is Integer.MAX_VALUE when the configuration says "all".
        return numberOfLinesToSearch;
    }
}
