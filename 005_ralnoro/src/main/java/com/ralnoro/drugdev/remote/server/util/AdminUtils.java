package com.ralnoro.drugdev.remote.server.util;

public class AdminUtils {
  
  private AdminUtils() {
    /* intentionally do nothing */
  }

   /**
    * Finds the user name portion of the string.  This takes either 
    * user@realm or user:XY_GLOBAL_GROUP@realm and extracts the proper
    * user name. 
    * @param principal The full principal name.
    * @return String The extracted user name.
    */
   public static String getPrincipalName(String principal) {
     String ret = principal;
     int index = principal.indexOf(":XY_GLOBAL_GROUP@");
     if(index > -1) {
       ret = principal.substring(0, index);  
     } else {
       index = principal.lastIndexOf('@');
       if(index > -1) {
         ret = principal.substring(0, index);
       } else {
         ret = principal;   
       }
     }
     
     return ret;
   }
    
}
