package com.ralnoro.ibiomatics.ofs.core.repository;

import com.ralnoro.ibiomatics.ofs.core.type.Type;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>Container</code> contains other <code>Containers</code> and
 * <code>Files</code> .
 *
 *
 */
public interface Container
  extends Entity
{
    /**
     * Fetches the children in this Container in no particular order.
     *
     * @throws Exception
     * @return Iterator
     */
    Iterator getChildren()
        throws Exception;

    /**
     * Creates a new Container beneath this <code>Container</code>.
     *
     * @param	name		The name of the new Container
     * @param	type		The type of the new Container
     *
     * @throws Exception
     * @return <code>Container</code> that is the child of this one.
     */
    Container createChildContainer(String name, Type type)
        throws Exception;

    /**
     * Creates a new Container beneath this <code>Container</code> with the
     * specified Properties.
     *
     * @param	name		The name of the new Container
     * @param	type		The Type of the new Container
     * @param	properties	Properties for the new Container
     *
     * @throws Exception
     * @return <code>Container</code> that is the child of this one.
     */
    Container createChildContainer(String name, Type type, List properties)
        throws Exception;

    /**
     * Creates a new File beneath this <code>Container</code> with the specified
     * contents.
     *
     * @param	name		The name of the new <code>File</code>
     * @param	type		The type of the new File
     * @param	contents	The contents for this file
     *
     * @throws Exception
     * @return <code>File</code> that is the child of this one.
     */
    File createChildFile(String name, Type type, InputStream contents)
        throws Exception;

    /**
     * Creates a new File beneath this <code>Container</code> with the specified
     * contents.
     *
     * @param	name		The name of the new <code>File</code>
     * @param	type		The type of the new File
     * @param	contents	The contents for this file
     * @param	exclusive	 Indicates if entity must be created
     *
     * @throws Exception
     * @return <code>File</code> that is the child of this one.
     */
    File createChildFile(String name, Type type, InputStream contents, boolean exclusive)
        throws Exception;

    /**
     * Creates a new File beneath this <code>Container</code> with the specified
     * contents.
     *
     * @param	name		The name of the new <code>File</code>
     * @param	type		The type of the new File
     * @param	contents	The contents for this file
     *
     * @throws Exception
     * @return <code>File</code> that is the child of this one.
     */
    File createChildFile(String name, Type type, String contents)
        throws Exception;

    /**
     * Creates a new File beneath this <code>Container</code> with the specified
     * contents.
     *
     * @param	name		The name of the new <code>File</code>
     * @param	type		The Type of the new File
     * @param	contents	The contents for this file
     * @param	exclusive	 Indicates if entity must be created
     *
     * @throws Exception
     * @return <code>File</code> that is the child of this one.
     */
    File createChildFile(String name, Type type, String contents, boolean exclusive)
        throws Exception;

    /**
     * Creates a new File beneath this <code>Container</code> with the specified
     * contents and Properties.
     *
     * @param	name		The name of the new <code>File</code>.
     * @param	type		The type of the new File
     * @param	contents	String for the File
     * @param	properties	 Properties for the File
     *
     * @throws Exception
     */
    File createChildFile(String name, Type type, String contents, Map properties)
        throws Exception;

    /**
     * Creates a new File beneath this <code>Container</code> with the specified
     * contents and Properties.
     *
     * @param	name		The name of the new <code>File</code>.
     * @param	type		The type of the new File
     * @param	contents	String for the File
     * @param	properties	 Properties for the File
     * @param	exclusive	 Indicates if entity must be created
     *
     * @throws Exception
     */
    File createChildFile(String name, Type type, String contents, Map properties, boolean exclusive)
        throws Exception;

    /**
     * Set the default versioning for this container
     *
     * @param	enabled		Indicates versioning will be default
     * @param	inherit		Indicates if all sub containers will
     *						inherit the default versioning state
     *
     * @throws Exception
     */
    void setDefaultVersioning(boolean enabled, boolean inherit)
        throws Exception;

    /**
     * Return the default versioning state
     *
     * @return boolean
     */
    boolean isDefaultVersioningEnabled()
        throws Exception;

    // Ownership.

    void setOwner(String newOwner, int type)
        throws Exception;
} // interface Container
