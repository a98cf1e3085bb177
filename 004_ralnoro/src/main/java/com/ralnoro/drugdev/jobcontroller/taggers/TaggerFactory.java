package com.ralnoro.drugdev.jobcontroller.taggers;

import com.ralnoro.drugdev.jobcontroller.taggers.impl.BasicTokenTagger;

/**
 * This factory uses the type name within a tagger spec to create a tagger.
 */
public class TaggerFactory extends AbstractTaggerFactory {

	/* (non-Javadoc)
	 * @see com.ralnoro.drugdev.jobcontroller.taggers.AbstractTaggerFactory#createTagger(com.ralnoro.drugdev.jobcontroller.taggers.TaggerSpec)
	 */
	public Tagger createTagger(TaggerSpec specification)
			throws TypeNotFoundException {
		Tagger tagger = null;

		//
		// Match the type name case insensitively.

		String type = specification.getTaggerType();
		if (type.equalsIgnoreCase("TokenTagger")) {
			tagger = new BasicTokenTagger(specification);
		} else {
			throw new TypeNotFoundException("Cannot find the type " + type + ".");
		}
		
		return tagger;
	}
}
