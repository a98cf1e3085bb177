package com.ralnoro.drugdev.rapi.permissions;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of users and groups which have identical permissions 
 * for a given ContainerEntry
 */
public class UGEntity {
   
   /**
    * The list of usernames 
    * for entries which have isGroupEntry() == false
    */
   private List users;
   
   /**
    * The list of groupnames
    * for entries which have isGroupEntry() == true
    */
   private List groups;
   
   /**
    * The size keeps track of the total number of
    * user AND group entries
    */
   private int size;
   
   public UGEntity() {
      this.users = new ArrayList();
      this.groups = new ArrayList();
      size = 0;
   }

   /**
    * Returns the list of usernames of ACEs which have NO group entry
    * 
    * @return a List
    */
   public List getUsers() {
      return users;
   }
   
   /**
    * Sets the List of users for this group of Entities
    * 
    * @param users the List
    */
   public void setUsers(List users) {
      this.users = users;
      this.size = users.size()+groups.size();
   }
   
   /**
    * Returns the list of ACEs that ARE groups for a given collection
    * 
    * @return a List
    */
   public List getGroups() {
      return groups;
   }
   
   /**
    * Sets the List of Groups for this group of Entities
    * 
    * @param groups the List
    */
   public void setGroups(List groups) {
      this.groups = groups;
      this.size = groups.size()+users.size();
   }
   
   /**
    * Adds a user to this entity's list of users
    * 
    * @param user the user to add
    */
   public void addUser(String user) {
      this.users.add(user);
      this.size++;
   }
   
   /**
    * Adds a group to this entity's list of groups
    * 
    * @param group the group to add
    */
   public void addGroup(String group) {
      this.groups.add(group);
      this.size++;
   }
   
   /**
    * Retrieves the size of this collection
    * 
    * @return int the total size of the collection
    */
   public int size() {
      return this.size;
   }
}
