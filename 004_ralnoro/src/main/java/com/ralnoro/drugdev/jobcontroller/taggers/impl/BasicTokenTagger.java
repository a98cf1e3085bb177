/*
 * Turns lines of text into a set of tags, driven by the selector and returner lists held in a
 * BasicTokenTaggerSpec. Each selector splits a line by its own separator and compares one token
 * against a value. When a selector matches, every returner splits the same line by its own
 * separator and contributes one token as a tag. getCompletenessIssues checks the spec ahead of use
 * and reports these problems as readable messages: empty lists, elements of the wrong class, token
 * numbers below 1 and unknown comparators.
 */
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
 * A tagger that splits each input line into tokens, applies its selectors
 *  to the tokens and returns tags taken from selected lines.
 */
public class BasicTokenTagger extends AbstractTagger {
	/**
	 * Assigned in the static initialiser at the end of the class.
	 */
	private static final Log logger;

	/**
	 * Create a new tagger from a specification.
	 * 
	 * @param spec the tagger specification
	 */
	public BasicTokenTagger(TaggerSpec spec) {
		super(spec);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.jobcontroller.taggers.AbstractTagger#getCompletenessIssues()
	 */
	public List getCompletenessIssues() 
	{
		logger.debug(">>> getCompletenessIssues");
		// Gets one message per problem found, so an empty list means no problem was detected.
		// Messages can repeat: two selectors with token number 0 add the same text twice.
		List issues = new ArrayList();
		
		BasicTokenTaggerSpec taggerSpec = 
			(BasicTokenTaggerSpec)this.getSpecification();
		
		List selectors = taggerSpec.getSelectSpecs();
		TokenTaggerSelectTokenizer selector = null;
		Set validSelectorComparators = 
			TokenTaggerSelectTokenizer.getValidComparators();
		
		List returners = taggerSpec.getTagSpecs();
		TokenTaggerReturnTokenizer returner = null;
		
		int listIndex = 0;
		Object listObj = null;
		
		// Check the selectors.
		logger.trace("Checking selectors " + selectors.size());
		if (selectors.size() == 0) {
			issues.add("The tagger has no selectors defined.");
		}
		
		for (listIndex = 0; listIndex < selectors.size(); listIndex++) {
			listObj = selectors.get(listIndex);
			// An element of the wrong class is reported and skips the remaining checks, since its
			// token number and comparator cannot be read.
			if (! (listObj instanceof TokenTaggerSelectTokenizer)) {
				issues.add("Selectors list contains at least one object that is " +
					"not the correct class.");
			} else {
				selector = (TokenTaggerSelectTokenizer)listObj;
				
				if (selector.getTokenNumber() < 1) {
					issues.add("A selector has a token number less than 1.");
				}
				
				// The comparator must be one of the names from getValidComparators.
				// runSelectorOnString treats any comparator other than eq, contains and startswith
				// as never matching.
				if (!validSelectorComparators.contains(selector.getComparator())) {
					issues.add("A selector has an invalid comparator.");
				}
			}
		}
		
		// Check the returners.
		logger.trace("Checking returners " + returners.size());
		if (returners.size() == 0) {
			issues.add("The tagger has no tag returners defined.");
		}
		
		for (listIndex = 0; listIndex < returners.size(); listIndex++) {
			listObj = returners.get(listIndex);
			if (! (listObj instanceof TokenTaggerReturnTokenizer)) {
				issues.add("Tag returners list contains at least one object " +
						"that is not the correct class.");
			} else {
				returner = (TokenTaggerReturnTokenizer)listObj;
				
				if (returner.getTokenNumber() < 1) {
					issues.add("A returner has a token number less than 1.");
				}
			}
		}
		
		// Print out the details of completeness issues if the level warrants it.
		if (logger.isTraceEnabled()) {
			for (int x = 0; x < issues.size(); x++) {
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
		
		// The spec and each list element are cast without checks. getCompletenessIssues reports
		// the list contents that would make these casts fail.
		List selectors = ((BasicTokenTaggerSpec)this.spec).getSelectSpecs();
		List returners = ((BasicTokenTaggerSpec)this.spec).getTagSpecs();
		
		Object listObj = null;
		String sourceString = null;
		int i = 0;
		int ixSel = 0;
		int ixRet = 0;
		boolean selectorIsFound = false;
		String returnedTag = null;
		
		for (i = 0; i < sourceStrings.size(); i++)
		{
			listObj = sourceStrings.get(i);
			
			// Entries that are not Strings are skipped.
			if (listObj instanceof String) 
			{
				sourceString = (String)listObj;
				
				logger.debug("String passed in: " + sourceString);
				
				//
				// Every matching selector runs all the tag returners on the line.
				for (ixSel = 0; ixSel < selectors.size(); ixSel++) 
				{
					// A line matched by two selectors runs the returners twice, but the Set keeps
					// each tag only once.
					selectorIsFound = 
						runSelectorOnString(
							(TokenTaggerSelectTokenizer)(selectors.get(ixSel)), 
							sourceString);
					
					if (selectorIsFound) {						
						for (ixRet = 0; ixRet < returners.size(); ixRet++)
						{
						
							returnedTag = 
								runReturnerOnString(
										(TokenTaggerReturnTokenizer)returners.get(ixRet),
										sourceString);
							// A null result means the line had fewer tokens than the returner's
							// token number.
							if (returnedTag != null) {
								tags.add(returnedTag);
							}
						}
					}
				}
			}
		}
		
		logger.debug("<<< getTagsInternal");
		return tags;
	}

	/**
	 * Apply the selector to a single line from the log file being parsed.
	 * 
	 * @param selector the selector to apply
	 * @param sourceString the line to check
	 * @return true if the selector matches the line
	 */
	private boolean runSelectorOnString(
			TokenTaggerSelectTokenizer selector,
			String sourceString) {

		logger.debug(">>> runSelectorOnString");
		
		boolean isFound = false;
		
		// String.split treats the separator as a regular expression and drops trailing empty
		// tokens. For example, "ERROR: disk full" split on ":" gives ["ERROR", " disk full"].
		String[] tokens = sourceString.split(selector.getTokenSeparator());
		
		if (logger.isDebugEnabled()) {
			logger.trace("Num tokens: " + tokens.length);
			logger.trace("Tokens(seperator=" + selector.getTokenSeparator() + "): " + tokens.toString());
			logger.trace("Token number: " + selector.getTokenNumber());
					
			logger.trace("Comparator:  " + selector.getComparator());
			logger.trace("Value:     \"" + selector.getComparatorValue() + "\"");
		}
		
		String token = null;
		// Token numbers are one-based. In the example above, token number 2 picks " disk full",
		// while token number 3 exceeds the length and leaves isFound false.
		if (tokens.length >= selector.getTokenNumber())
		{
			//
			// We have a token to work with for comparisons.
			token = tokens[selector.getTokenNumber() - 1];
			if (selector.isStripBlanks()) {
				token = token.trim();
			}
			
			logger.trace("Token: \"" + token + "\"");
			
			// eq is an exact match, contains is a substring test and startswith is a prefix test,
			// and all three are case-sensitive.
			if (selector.getComparator().equals("eq")) 
			{
				isFound = (token.equals(selector.getComparatorValue()));
				
			} else if (selector.getComparator().equals("contains")) {
				isFound = (token.indexOf(selector.getComparatorValue()) != -1);
				
			} else if (selector.getComparator().equals("startswith")) {
				isFound = token.startsWith(selector.getComparatorValue());
			}
		}
		
		logger.trace("isFound: " + isFound);
		
		logger.debug("<<< runSelectorOnString");
		
		return isFound;
	}
	
	/**
	 * Returns the returner's chosen token, trimmed when stripBlanks is set, or null when the line
	 * has too few tokens. For example, "ERROR: disk full" with separator ":", token number 2 and
	 * stripBlanks yields "disk full".
	 */
	private String runReturnerOnString(
			TokenTaggerReturnTokenizer returner,
			String sourceString) {
		logger.debug(">>> runReturnerOnString");
		
		String tag = null;
		
		String[] tokens = sourceString.split(returner.getTokenSeparator());
		
		String token = null;
		if (tokens.length >= returner.getTokenNumber())
		{
			//
			// We have a token to work with for comparisons.
			token = tokens[returner.getTokenNumber() - 1];
			if (returner.isStripBlanks()) {
				token = token.trim();
			}
		}
		// token is still null here when the length check failed.
		tag = token;
		
		logger.debug("tag: " + tag);
		
		logger.debug("<<< runReturnerOnString");
		
		return tag;
	}

	static { logger = LogFactory.getLog(BasicTokenTagger.class); }
}
