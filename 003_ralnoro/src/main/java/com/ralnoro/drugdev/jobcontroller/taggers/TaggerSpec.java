package com.ralnoro.drugdev.jobcontroller.taggers;

import org.jdom.Element;

/**
 * A TaggerSpec describes a set of parameters used by a Tagger to
 * parse information from a source string and return a set of tags.
 *
 */
public interface TaggerSpec
{
    /**
     * returns an identifier describing the type of tagger described 
     * by this specification.
     */
    public String getTaggerType();

    /**
     * Get all spec information from an XML element.
     * @param eSpec TaggerSpecification element with spec information
     */
    public void setupSpecFromXml(Element eSpec);
}
