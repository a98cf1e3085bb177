package com.ralnoro.ibiomatics.ofs.core.repository;

import com.ralnoro.ibiomatics.ofs.core.CommonConstants;

import java.io.Serializable;

/**
 * <code>Property</code> is a generic class used to wrap Properties of a
 * OFS object.
 *
 *
 * @see com.ralnoro.ibiomatics.ofs.core.repository.Entity
 *
 */
public final
class Property
  implements
    Serializable
{

    /**
     * Serial version UID
     */
    private final static long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());

    /**
     * Constructs a new instance of Property with a name and a value.
     *
     * @param	name	String
     * @param	value	Serializable
     *
     */
    public Property(String name, Serializable value){
        this.name = name;
        this.value = value;
    }

    /**
     * Fetches the name of this Property.
     *
     * @return String
     */
    public String getName(){
        return this.name;
    }

    /**
     * Sets the name of this Property.
     *
     * @param	name	String
     */
    public void setName(String name){
        this.name = name;
    }

    /**
     * Fetches the value of this Property.
     *
     * @return Serializable
     */
    public Serializable getValue(){
        return this.value;
    }

    /**
     * Sets the value of this Property.
     *
     * @param	value	Serializable
     */
    public void setValue(Serializable value){
        this.value = value;
    }

    /**
     * Reports whether some other object is "equal to" this one.
     *
     * <p>
     * Two properties are equal if both their names and their values are equal.
     * <p>
     *
     * @param	ob	The reference object with which to compare.
     *
     * @return <code>true</code>, if the objects are equal;
     *		   <code>false</code> otherwise.
     */
    public boolean equals(Object ob){
        if (ob instanceof Property){
            Property property = (Property) ob;
            return (this.name.equals(property.getName()) && this.value.equals(property.getValue()));
        }
        else{
            return false;
        }
    }

    /**
     * Returns a presentation string for this object.
     * <p>
     *
     * @return a string representation of the object.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();

        out.append("[").append("Property: \" ").append("Name \"").append(this.name);
        out.append("\" Value \"").append(this.value).append("\"]");

        return out.toString();
    }

    /**
     * Returns a hash code value for the object.
     * <p>
     *
     * @return a hash code value for this object.
     */
    public int hashCode(){
        int result = 23;

        result = HashCode.hash(result, this.name);
        result = HashCode.hash(result, this.value);

        return result;
    }

    /**
     * Stores the name of this Property.
     */
    private String name;

    /**
     * Stores the value of this property.
     */
    private Serializable value;
}
