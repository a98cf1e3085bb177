package com.ralnoro.drugdev.jobcontroller.taggers;

/**
 * Abstract base class for tagger factories. Factories are used
 * by TaggingControllers to create taggers.
 *
 */
public abstract class AbstractTaggerFactory {
	
	/**
	 * Subclasses should implement this.
	 * @param specification the TaggerSpec describing how the tagger should
	 * be configured as a result of the factory.
	 * @return a Tagger
	 * @throws TypeNotFoundException if the tagger type (from the TaggerSpec)
	 * doesn't match the available taggers in the factory.
	 */
	public abstract Tagger createTagger(TaggerSpec specification)
	throws TypeNotFoundException;

}
