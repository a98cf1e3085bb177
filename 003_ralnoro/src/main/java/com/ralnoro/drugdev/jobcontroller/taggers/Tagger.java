package com.ralnoro.drugdev.jobcontroller.taggers;

import java.util.List;
import java.util.Set;

/**
 * A Tagger provides the ability to tag objects with metadata tags.
 * The tags come from searches performed by the Tagger.
 * Each Tagger has a TaggerSpec that defines the search
 * operation. The Tagger is the entity that actually gets information from
 * objects and creates the tags.
 *
 */
public interface Tagger
{
    /**
     * Get the reasons why the tagger cannot create tags yet.
     * @return List of issues; empty if the tagger is complete.
     */
    public List getCompletenessIssues();

    /**
     * Does the tagger have enough info to create tags?
     * @return boolean indicating if enough information exists for the 
     * tagger to work.
     */
    public boolean isComplete();

    /**
     * Get the specification for this Tagger.
     * @return the TaggerSpec
     */
    public TaggerSpec getSpecification();

    /**
     * Perform tagging
     * @param sourceStrings list of strings returned from a process file (SAS log, etc.)
     * @return the set of tags found by the tagger.
     * @throws InvalidTaggerSpecException if the tagger is not yet complete.
     */
    public Set getTags(List sourceStrings) throws InvalidTaggerSpecException;
}
