package com.ralnoro.drugdev.remote.repository;

import java.util.Map;

/**
 * A Node represents an object in a heirarchical repository. Nodes may be in the form of 
 * files and folders or in the form of sys:files and sys:containers.
 * 
 */
public interface Node {

  /**
   * Returns the path to this node using the platforms separator
   * character such as slash ('/') or dot ('.').
   * 
   * @return String representing the the full path
   */
  String getPath ();
  
  /**
   * Returns the ID associated with this node including the 
   * repository name. 
   * 
   * @return id representing the internal identifier of the 
   *         node in a particular repository service
   */
  NodeId getId();
  
  /**
   * Returns the type of this node. The name that will be returned will be fully
   * qualified if the type has a namespace associated with it.
   * 
   * @return name of the type of the current object
   */
  String getType();
  
  /**
   * Returns the properties associated with this remote object.
   *
   *@return A map of property names to values.
   */
  Map getProperties();
}
