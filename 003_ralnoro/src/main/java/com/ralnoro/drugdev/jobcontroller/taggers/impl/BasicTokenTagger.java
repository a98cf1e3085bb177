package com.ralnoro.drugdev.jobcontroller.taggers.impl;

import com.ralnoro.drugdev.jobcontroller.taggers.AbstractTagger;
import com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A basic tagger class implementation that uses tokens (substrings) 
 * from source strings to select
 * data for use as tags.
 *
 */
public class BasicTokenTagger extends AbstractTagger
{
    /**
     * for logging
     */
    private static final Log logger = 
        LogFactory.getLog(BasicTokenTagger.class);

    /**
     * Constructor.
     * @param spec tagger spec to use when tagging
     */
    public BasicTokenTagger(TaggerSpec spec)
    {
        super(spec);
        return;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.AbstractTagger#getCompletenessIssues()
     */
    public List getCompletenessIssues()
    {
        logger.debug(">>> getCompletenessIssues");
        List issues = new ArrayList();
        // look at the spec and work out all the reasons it is incomplete
        BasicTokenTaggerSpec taggerSpec = (BasicTokenTaggerSpec) getSpecification();
        List selectors = taggerSpec.getSelectSpecs();
        TokenTaggerSelectTokenizer selector = null;
        Set validSelectorComparators = TokenTaggerSelectTokenizer.getValidComparators();
        List returners = taggerSpec.getTagSpecs();
        TokenTaggerReturnTokenizer returner = null;
        int listIndex = 0;
        Object listObj = null;
        // Check the selectors
        logger.trace("Checking selectors " + selectors.size());
        if (selectors.size() == 0)
        {
            issues.add("The tagger has no selectors defined.");
        }
        for (listIndex = 0 ; listIndex < selectors.size() ; ++listIndex)
        {
            listObj = selectors.get(listIndex);
            if (!(listObj instanceof TokenTaggerSelectTokenizer))
            {
                // no other checks are possible on an object of the wrong class
                issues.add("Selectors list contains at least one object that is not the correct class.");
            }
            else
            {
                selector = (TokenTaggerSelectTokenizer) listObj;
                // checks
                if (selector.getTokenNumber() < 1)
                {
                    issues.add("A selector has a token number less than 1.");
                }
                if (!validSelectorComparators.contains(selector.getComparator()))
                {
                    issues.add("A selector has an invalid comparator.");
                }
            }
        }
        // Now check the returners
        logger.trace("Checking returners " + returners.size());
        if (returners.size() == 0)
        {
            issues.add("The tagger has no tag returners defined.");
        }
        for (listIndex = 0 ; listIndex < returners.size() ; ++listIndex)
        {
            listObj = returners.get(listIndex);
            if (!(listObj instanceof TokenTaggerReturnTokenizer))
            {
                issues.add("Tag returners list contains at least one object that is not the correct class.");
            }
            else
            {
                returner = (TokenTaggerReturnTokenizer) listObj;
                // checks
                if (returner.getTokenNumber() < 1)
                {
                    issues.add("A returner has a token number less than 1.");
                }
            }
        }
        if (logger.isTraceEnabled())
        {
            for (int x = 0 ; x < issues.size() ; ++x)
            {
                logger.trace("   " + issues.get(x));
            }
        }
        logger.debug("<<< getCompletenessIssues " + issues.size());
        return issues;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.AbstractTagger#getTagsInternal(java.util.List)
     */
    public Set getTagsInternal(List sourceStrings)
    {
        logger.debug(">>> getTagsInternal");
        Set tags = new HashSet();
        // Get the selectors
        List selectors = ((BasicTokenTaggerSpec) spec).getSelectSpecs();
        List returners = ((BasicTokenTaggerSpec) spec).getTagSpecs();
        Object listObj = null;
        String sourceString = null;
        boolean selectorIsFound = false;
        String returnedTag = null;

        // Iterate over each String. For each String, determine if any of
        // the selectors match. If so, run each of the returners to 
        // produce tags.
        for (int i = 0 ; i < sourceStrings.size() ; ++i)
        {
            listObj = sourceStrings.get(i);
            if (listObj instanceof String)
            {
                sourceString = (String) listObj;
                logger.debug("String passed in: " + sourceString);
                for (int ixSel = 0 ; ixSel < selectors.size() ; ++ixSel)
                {
                    selectorIsFound = runSelectorOnString((TokenTaggerSelectTokenizer) selectors.get(ixSel),
                            sourceString);
                    if (selectorIsFound)
                    {
                        for (int ixRet = 0 ; ixRet < returners.size() ; ++ixRet)
                        {
                            returnedTag = runReturnerOnString((TokenTaggerReturnTokenizer) returners.get(ixRet),
                                sourceString);
                            if (returnedTag != null)
                                tags.add(returnedTag);
                        }
                    }
                }
            }
        }
        logger.debug("<<< getTagsInternal");
        return tags;
    }

    /**
     * Run a selector to see if a source string should produce tags.
     * @param selector the selector to run on the string.
     * @param sourceString the string to compare.
     * @return boolean indicating if the comparison evaluates to tags being
     * produced.
     */
    private boolean runSelectorOnString(TokenTaggerSelectTokenizer selector,
            String sourceString)
    {
        logger.debug(">>> runSelectorOnString");
        // By default, won't select it.
        boolean isFound = false;
        // get the pertinent token from the string.
        String[] tokens = sourceString.split(selector.getTokenSeparator());
        // Some debug output and the like.
        if (logger.isDebugEnabled())
        {
            logger.trace("Num tokens: " + tokens.length);
            logger.trace("Tokens(seperator=" + selector.getTokenSeparator() 
                    + "): " + tokens.toString());
            logger.trace("Token number: " + selector.getTokenNumber());
            logger.trace("Comparator:  " + selector.getComparator());
            logger.trace("Value:     \"" + selector.getComparatorValue() + "\"");
        }

        String token = null;
        if (tokens.length >= selector.getTokenNumber())
        {
            token = tokens[selector.getTokenNumber() - 1];
            if (selector.isStripBlanks())
            {
                token = token.trim();
            }
            logger.trace("Token: \"" + token + "\"");
            // Handle comparators
            if (selector.getComparator().equals("eq"))
            {
                    isFound = token.equals(selector.getComparatorValue());
            }
            else if (selector.getComparator().equals("contains"))
            {
                    isFound = token.indexOf(selector.getComparatorValue()) != -1;
            }
            else if (selector.getComparator().equals("startswith"))
            {
                    isFound = token.startsWith(selector.getComparatorValue());
            }
        }

        logger.trace("isFound: " + isFound);
        logger.debug("<<< runSelectorOnString");
        return isFound;
    }

    /**
     * Run a returner on a source string to return a tag.
     * @param returner the returner to run on the string.
     * @param sourceString the string to take the tag from.
     * @return the tag, or null if the string has too few tokens.
     */
    private String runReturnerOnString(TokenTaggerReturnTokenizer returner, 
            String sourceString)
    {
        logger.debug(">>> runReturnerOnString");
        String tag = null;
        // get the pertinent token from the string.
        String[] tokens = sourceString.split(returner.getTokenSeparator());
        
        String token = null;
        if (tokens.length >= returner.getTokenNumber())
        {
            token = tokens[returner.getTokenNumber() - 1];
            if (returner.isStripBlanks())
            {
                token = token.trim();
            }
        }
        tag = token;
        logger.debug("tag: " + tag);
        logger.debug("<<< runReturnerOnString");
        return tag;
    }

}
