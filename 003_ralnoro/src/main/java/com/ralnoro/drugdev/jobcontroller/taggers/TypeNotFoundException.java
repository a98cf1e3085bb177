package com.ralnoro.drugdev.jobcontroller.taggers;

/**
 * An exception to use when tagger types don't make any sense (i.e. can't
 * be created by factories.)
 *
 */
public class TypeNotFoundException extends Exception
{
    /**
     * Ctor
     * @param message message describing the problem with types.
     */
    public TypeNotFoundException(String message)
    {
        // Checked exception. TaggingController logs it and skips that tagger.
        super(message);
    }
}
