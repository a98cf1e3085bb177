/*
 * Builds a Tagger from a TaggerSpec by matching the spec's tagger type against the single type
 * this factory supports, BasicTokenTaggerSpec.TYPE; any other type raises TypeNotFoundException.
 */
package com.ralnoro.drugdev.jobcontroller.taggers;

import com.ralnoro.drugdev.jobcontroller.taggers.impl.BasicTokenTagger;
import com.ralnoro.drugdev.jobcontroller.taggers.impl.BasicTokenTaggerSpec;

/**
 * Factory for creating Taggers.
 *
 */
public class TaggerFactory extends AbstractTaggerFactory
{
    /**
     * Constructor
     */
    public TaggerFactory()
    {
        return;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.jobcontroller.taggers.AbstractTaggerFactory#createTagger(com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec)
     */
    public Tagger createTagger(TaggerSpec specification)
    throws TypeNotFoundException
    {
        Tagger tagger = null;
        String type = specification.getTaggerType();
        // Letter case is ignored, and a null type fails here with a NullPointerException rather
        // than TypeNotFoundException.
        if (type.equalsIgnoreCase(BasicTokenTaggerSpec.TYPE))
        {
            tagger = new BasicTokenTagger(specification);
        }
        else
        {
            // The message carries the rejected type string so callers can see what was requested.
            throw new TypeNotFoundException("Cannot find the type " + type + ".");
        }
        return tagger;
    }
}
