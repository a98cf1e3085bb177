package com.ralnoro.ibiomatics.ofs.core.repository;

import java.io.Serializable;

/**
 * Helps build hash codes from the fields of an object.
 */
public class HashCode {

    private static final int PRIME = 37;

    /**
     * A null value counts as 0. For example, seed 1 with a value hash of 5 gives 37 * 1 + 5 = 42.
     */
    public static Integer hash(int seed, Serializable value){
        return new Integer(PRIME * seed + (value == null ? 0 : value.hashCode()));
    }

    public static Integer hash(int seed, String value){
        // The cast selects the Serializable overload, so this call does not recurse into itself.
        return hash(seed, (Serializable) value);
    }

    private HashCode(){}
}
