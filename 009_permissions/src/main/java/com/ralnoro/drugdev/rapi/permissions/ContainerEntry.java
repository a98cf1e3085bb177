package com.ralnoro.drugdev.rapi.permissions;

import com.ralnoro.drugdev.remote.repository.security.AccessControlEntry;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.Permission;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p> A ContainerEntry contains a mapping between strings and UGEntities.
 * This allows for a collection of Access Control Entries which "insert" 
 * themselves into the UGEntity corresponding to the permission set being
 * added upon addition of the data.</p>
 * <p>For example, if an ACE's getName() function is called and returns 
 * "helpdesk", the hasPermission() function is called which returns true
 * for READ_PERMISSION and false for WRITE_PERMISSION, DELETE_PERMISSION
 * and MANAGE_PERMISSION, then the algorithm, upon adding "helpdesk" to the
 * Map of ACEs, determines that "helpdesk" has READ_PERMISSION only.
 * It converts the given information to a String such as: "ynnn" which
 * corresponds to the READ_ONLY field. "helpdesk" is added to the
 * corresponding UGEntity, in its users or groups list.</p>
 *
 */
public class ContainerEntry {

   /**
    * Represents no permission granted at all
    */ 
   
   public static final String NO_PERMISSIONS = "nnnn";

   /**
    * Represents just READ permission granted
    */
   
   public static final String READ_ONLY = "ynnn";
   
   /**
    * Represents just READ_WRITE permission granted
    */
   
   public static final String READ_WRITE = "yynn";
   
   /**
    * Represents just READ_DELETE permission granted
    */
   
   public static final String READ_DELETE = "ynyn";
   
   /**
    * Represents just READ_MANAGE permission granted
    */
   
   public static final String READ_MANAGE = "ynny";
   
   /**
    * Represents just READ_WRITE_DELETE permission granted
    */
   
   public static final String READ_WRITE_DELETE = "yyyn";
   
   /**
    * Represents just READ_WRITE_MANAGE permission granted
    */
   
   public static final String READ_WRITE_MANAGE = "yyny";
   
   /**
    * Represents just READ_DELETE_MANAGE permission granted
    */
   
   public static final String READ_DELETE_MANAGE = "ynyy";
   
   /**
    * Represents just WRITE permission granted
    */
   
   public static final String WRITE_ONLY = "nynn";

   /**
    * Represents just WRITE_DELETE permission granted
    */
   
   public static final String WRITE_DELETE = "nyyn";
   
   /**
    * Represents just WRITE_MANAGE permission granted
    */
   
   public static final String WRITE_MANAGE = "nyny";
   
	/**
    * Represents just WRITE_DELETE_MANAGE permission granted
    */
   
   public static final String WRITE_DELETE_MANAGE = "nyyy";
   
   /**
    * Represents just DELETE permission granted
    */
   
   public static final String DELETE_ONLY = "nnyn";
   
   /**
    * Represents just DELETE_MANAGE permission granted
    */
   
   public static final String DELETE_MANAGE = "nnyy";
   
   /**
    * Represents just MANAGE permission granted
    */
   
   public static final String MANAGE_ONLY = "nnny";
   
   /**
    * Represents READ_WRITE_DELETE_MANAGE permission granted
    */
   
   public static final String ALL_PERMISSIONS = "yyyy";

   /**
    * The path to this ContainerEntry
    */
   private String path;
   
   private Map entityACEs;

   private int numFiles;
   private int numFolders;
   
   private String owner;
   
   ContainerEntry(String path) {
      this.path = path;
      this.entityACEs = new HashMap();
      entityACEs.put(NO_PERMISSIONS,new UGEntity());
      entityACEs.put(READ_ONLY,new UGEntity());
      entityACEs.put(READ_WRITE,new UGEntity());
      entityACEs.put(READ_DELETE,new UGEntity());
      entityACEs.put(READ_MANAGE,new UGEntity());
      entityACEs.put(READ_WRITE_DELETE,new UGEntity());
      entityACEs.put(READ_WRITE_MANAGE,new UGEntity());
      entityACEs.put(READ_DELETE_MANAGE,new UGEntity());
      entityACEs.put(WRITE_ONLY,new UGEntity());
      entityACEs.put(WRITE_DELETE,new UGEntity());
      entityACEs.put(WRITE_MANAGE,new UGEntity());
      entityACEs.put(WRITE_DELETE_MANAGE,new UGEntity());
      entityACEs.put(DELETE_ONLY,new UGEntity());
      entityACEs.put(DELETE_MANAGE,new UGEntity());
      entityACEs.put(MANAGE_ONLY,new UGEntity());
      entityACEs.put(ALL_PERMISSIONS,new UGEntity());
   }
   
   
   /**
    * Overrides the path to this ContainerEntry
    * 
    * @param path the new path
    */
   public void setPath(String path) {
      this.path = path;
   }
   
   /**
    * Retrieves the path to this ContainerEntry
    * 
    * @return the path
    */
   public String getPath() {
      return this.path;
   }
   
   /**
    * Returns the Map of the Entity Access Control Entries in this Container
    * 
    * @return a Map
    */
   public Map getEntityACEs() {
      return this.entityACEs;
   }
   
   /**
    * Allows you to override the Map of Entity Access Control Entries in this 
    * ContainerEntry
    * 
    * @param entityACEs the desired Map
    */
   public void setEntityACEs(Map entityACEs) {
      this.entityACEs = entityACEs;
   }
   
   /**
    * Retrieves the number of files in this container
    * 
    * @return int the number of files
    */
   public int getNumFiles() {
      return this.numFiles;
   }
   
   /**
    * Allows you to set the number of files recorded in this container
    * 
    * @param numFiles the new number of files
    */
   public void setNumFiles(int numFiles) {
      this.numFiles = numFiles;
   }
   
   /**
    * Retrieves the number of folders in this container
    * 
    * @return int the number of folders
    */
   public int getNumFolders() {
      return this.numFolders;
   }
   
   /**
    * Allows you to set the number of folders recorded in this container
    * 
    * @param numFolders the new number of folders
    */
   public void setNumFolders(int numFolders) {
      this.numFolders = numFolders;
   }
   
   /**
    * Retrieves the owner of this collection of ACEs
    * 
    * @return String the owner
    */
   public String getOwner() {
      return this.owner;
   }
   
   /**
    * Allows you to set the owner of this ContainerEntry
    * 
    * @param owner the new owner
    */
   public void setOwner(String owner) {
      this.owner = owner;
   }
   
   /**
    * Iterates through an AccessControlList and places all users and groups
    * into the appropriate users / groups entry of this ContainerEntry 
    * object's mapping of entities.
    * 
    * @param acl the list of ACEs to convert
    */
   public void addACL(AccessControlList acl) {
      List entries = acl.getEntries();
      Iterator iter = entries.iterator();
      while (iter.hasNext()) {
         AccessControlEntry ace = (AccessControlEntry)iter.next();
         addACEToMap(ace);
      }
   }
   
   /**
    * Adds an ACE to the appropriate collection of ACEs within this 
    * <code>ContainerEntry</code>'s mapping based on which permissions the ACE
    * has. If a new ACE with <code>READ</code> and <code>DELETE</code>
    * permission is added, that new <code>ACE</code>'s <code>name</code> is
    * added to the collection of ACEs which have <code>READ</code> and
    * <code>DELETE</code> permission.
    * 
    * @param ace the <code>AccessControlEntry</code> to add
    */
   public void addACEToMap(AccessControlEntry ace) {
      String code = "";
      if (ace.hasPermission(Permission.READ_PERMISSION)) {
         code += "y";
      } else {
         code += "n";
      }
      if (ace.hasPermission(Permission.WRITE_PERMISSION)) {
         code += "y";
      } else {
         code += "n";
      }
      if (ace.hasPermission(Permission.DELETE_PERMISSION)) {
         code += "y";
      } else {
         code += "n";
      }
      if (ace.hasPermission(Permission.MANAGE_PERMISSION)) {
         code += "y";
      } else {
         code += "n";
      }
      
      UGEntity entity = (UGEntity)entityACEs.get(code);
      if (ace.isGroupEntry()) {
         entity.addGroup(ace.getName());    	
      } else {
    	 entity.addUser(ace.getName());
      }
   }
}
