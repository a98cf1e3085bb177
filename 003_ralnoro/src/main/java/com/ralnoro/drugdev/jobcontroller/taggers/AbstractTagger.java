package com.ralnoro.drugdev.jobcontroller.taggers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract base class for taggers. Subclass this base class to build 
 * tagger classes.
 *
 */
public abstract class AbstractTagger implements Tagger
{

    /**
     * tagger specification
     */
    protected TaggerSpec spec = null;

    /**
     * Constructor
     * @param spec the specification that will define this tagger.
     */
    public AbstractTagger(TaggerSpec spec)
    {
        this.spec = spec;
        return;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.Tagger#getSpecification()
     */
    public TaggerSpec getSpecification()
    {
        return spec;
    }

    /**
     * Subclasses should implement this.
     * @return List of issues that make the spec incomplete (i.e. the spec
     * has not been configured enough to have tags returned)
     */
    public abstract List getCompletenessIssues();

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.Tagger#isComplete()
     */
    public final boolean isComplete()
    {
        boolean isComplete = true;
        int numIssues = getCompletenessIssues().size();
        if (numIssues > 0)
        {
            isComplete = false;
        }
        return isComplete;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.Tagger#getTags(java.util.List)
     */
    public final Set getTags(List sourceStrings)
    throws InvalidTaggerSpecException
    {
        if (!isComplete())
        {
            throw new InvalidTaggerSpecException(getCompletenessIssues());
        }
        Set tags = null;
        tags = getTagsInternal(sourceStrings);
        if (tags == null)
        {
            tags = new HashSet();
        }
        return tags;
    }

    /**
     * Subclasses should implement this method to do the work of creating
     * tags.
     * @param sourceStrings List of Strings to return tags from.
     * @return Set of tags collected from the Strings
     */
    protected abstract Set getTagsInternal(List sourceStrings);
}
