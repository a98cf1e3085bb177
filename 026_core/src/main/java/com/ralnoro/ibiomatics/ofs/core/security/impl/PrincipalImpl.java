/*
 * A serializable principal that holds only its name; equality and hashing both go by that name.
 */
package com.ralnoro.ibiomatics.ofs.core.security.impl;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

import java.io.Serializable;
import java.security.Principal;

/**
 * <code>PrincipalImpl</code> is a principal known by its name.
 */
public
class PrincipalImpl
  implements
    Principal,
    Serializable
{

    /**
     * getRAPIVersion must parse as a long, or loading the class fails with NumberFormatException.
     */
    private final static long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    private String name;

    public PrincipalImpl(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    /**
     * This matches any Principal whose getName equals this name, not only PrincipalImpl; a null
     * name throws NullPointerException here.
     */
    public boolean equals(Object o){
        return (o instanceof Principal) && this.name.equals(((Principal) o).getName());
    }

    public int hashCode(){
        return this.name.hashCode();
    }

    public String toString(){ return this.name; }
}
