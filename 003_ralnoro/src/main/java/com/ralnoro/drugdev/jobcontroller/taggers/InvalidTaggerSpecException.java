package com.ralnoro.drugdev.jobcontroller.taggers;

import java.util.ArrayList;
import java.util.List;

/**
 * An Exception for errors in tagger specifications.
 *
 */
public class InvalidTaggerSpecException extends Exception
{
    /**
     * list of issues (Strings) that make the tagger spec invalid.
     */
    private List taggerIssues = null;

    /**
     * Constructor
     * @param message Message describing the problems with the spec.
     */
    public InvalidTaggerSpecException(String message)
    {
        super(message);
        return;
    }

    /**
     * Constructor
     * @param message Message describing the problems with the spec.
     * @param taggerIssues list
     */
    public InvalidTaggerSpecException(String message, List taggerIssues)
    {
        this(message);
        if (taggerIssues == null)
        {
            this.taggerIssues = new ArrayList();
        }
        else
        {
            this.taggerIssues = taggerIssues;
        }
        return;
    }
    
    /**
     * Constructor
     * @param taggerIssues list
     */
    public InvalidTaggerSpecException(List taggerIssues)
    {
        this("There were issues with the tagger specification.", taggerIssues);
        return;
    }

    /**
     * get the list of tagger issues
     * @return list
     */
    public List getTaggerIssues()
    {
        return taggerIssues;
    }

}
