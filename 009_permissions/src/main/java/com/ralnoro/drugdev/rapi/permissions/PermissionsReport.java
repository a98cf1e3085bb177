/*
 * Builds a CSV report of access permissions for a tree of repository containers, read through a
 * remote session. main parses the command-line arguments and can wait until a scheduled start
 * time. It then calls constructReport, which walks the tree through collectContainerEntries and
 * writes one row for each non-empty permission combination of each container. The constructor sets
 * up the session and repository service once, and every later call uses them, so it must run
 * before any report is built.
 */
package com.ralnoro.drugdev.rapi.permissions;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.repository.RemoteNode;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.io.FileOutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PermissionsReport {
   private Session session;
   private RepositoryService service;
   
   /**
    * Holds the ContainerEntry objects from the most recent constructReport call, in the
    * depth-first order they were collected.
    */
   private List entries;
   
   /**
    * When true, collectContainerEntry prints each visited path to standard output as progress;
    * main sets it when an eighth argument is present.
    */
   private boolean verbose = false;
   
   /**
    * Opens the remote session with the given credentials and caches its repository service; an
    * exception here is only printed, leaving the fields as they were.
    */
   public PermissionsReport(String url, String username, String password) {
      try {
         session = SessionFactory.newSession(
            new URL(url), new UsernamePasswordCredentials(username, password.toCharArray()));
         
         service = session.getServiceManager().getRepositoryService();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Writes the report to savePath, replacing any existing file. A container's ACEs are grouped by
    * a permission code string, and each character becomes one column: Y for 'y', N for anything
    * else. For example, "ynyn" yields Y,N,Y,N, which lines up with the Re,Wr,De,Ma header columns
    * when the code has four characters. Exceptions are printed and end the report.
    */
   public void constructReport(String SDDPath, String savePath, int levels) {
      try {
         FileOutputStream outfile = new FileOutputStream(savePath);
         
         //write the header to the report
         outfile.write("Path,Owner,Re,Wr,De,Ma,Num Files,Num Folders,Group,User\n".getBytes());
         
         entries = collectContainerEntries(SDDPath, levels);
         
         Iterator it = entries.iterator();
         while (it.hasNext()) {
            ContainerEntry entry = (ContainerEntry)it.next();
            String output = "";
            Iterator iter = entry.getEntityACEs().keySet().iterator();
            while (iter.hasNext()) {
               String code = (String)iter.next();
               UGEntity entity = (UGEntity)entry.getEntityACEs().get(code);
               // A code held by no group or user produces no row, so a container can appear on
               // zero, one or several lines.
               if (entity.size() > 0) {
                  // Output is rebuilt for each code, so every row starts with the container's path
                  // and owner.
                  output = entry.getPath() + "," + entry.getOwner() + ",";
                  for (int i = 0; i < code.length(); i++) {
                     if (code.charAt(i) == 'y') {
                        output += "Y,";
                     } else {
                        output += "N,";
                     }
                  }
               
                  output += entry.getNumFiles() + ",";
                  output += entry.getNumFolders() + ",";
                  
                  // Groups are joined with " :: ", and the built-in authenticated group is shown
                  // by a readable label instead of its internal name.
                  for (int i = 0; i < entity.getGroups().size(); i++) {
                     if (entity.getGroups().get(i).equals("AUTHENTICATED@PUBLIC")) {
                        output += "Users With Accounts :: ";
                     } else {
                        output += entity.getGroups().get(i) + " :: ";
                     }
                  }
                  // Drops the separator after the last name; with no groups the text ends in a
                  // comma and is left unchanged.
                  if (output.endsWith(":: ")) {
                     output = output.substring(0, output.length() - 3);
                  }

                  output += ",";
                  
                  // Users get the same joining, with the owner placeholder shown as "Owner".
                  for (int i = 0; i < entity.getUsers().size(); i++) {
                     if (entity.getUsers().get(i).equals("OWNER@PUBLIC")) {
                        output +="Owner :: ";
                     } else {
                        output += entity.getUsers().get(i) + " :: ";
                     }
                  }
                  if (output.endsWith(":: ")) {
                     output = output.substring(0, output.length() - 3);
                  }
                  
                  output += "\n";
                  
                  outfile.write(output.getBytes());
               }
            }
         }
         
         outfile.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Starts the recursive walk at SDDPath with a fresh list. levels counts how many levels below
    * the start node are included, so 0 gives only the start node and 1 adds its direct children.
    */
   public List collectContainerEntries(String SDDPath, int levels) throws Exception {
      List ret = new ArrayList();
      
      collectContainerEntry(ret, service.getNode(new ContainerBean(SDDPath)), levels);

      return ret;
   }
   
   private List collectContainerEntry(List entries, RemoteNode node, int levels)  throws Exception {

      // Children are visited with levels-1, so a node reached with 0 is still recorded, but its
      // children stop here at -1.
      if (levels < 0) {
         return entries;
      }
      
      if (verbose)
         System.out.println(node.getPath());
      ContainerEntry entry = new ContainerEntry(node.getPath());
      entry.setOwner(node.getOwner());
      
      List children = null;
      // A node whose ACL read throws RemoteException is skipped together with its whole subtree,
      // because the method returns before listing children.
      try {
         entry.addACL(service.getAccessControlList(new ContainerBean(node.getPath())));
      } catch (RemoteException e){
         return entries;
      }
      // A node whose getChildren throws InvalidTypeException is still reported, but no file or
      // folder counts are set on it.
      try {
         children = service.getChildren(new ContainerBean(node.getPath()));
      } catch (InvalidTypeException e) {
         entries.add(entry);
         return entries;
      }
      int numFiles = 0;
      int numFolders = 0;
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
         RemoteNode remoteNode = (RemoteNode)iter.next();
         // Only children whose type is exactly "folder" count as folders; any other type counts as
         // a file.
         if (remoteNode.getType().equals("folder")) {
            numFolders++;
         } else {
            numFiles++;
         }
      }
      
      entry.setNumFiles(numFiles);
      entry.setNumFolders(numFolders);
      
      // The entry is added before recursing, so each container's rows come before those of its
      // descendants.
      entries.add(entry);
      
      Iterator iter1 = children.iterator();
      while (iter1.hasNext()) {
         RemoteNode remoteNode = (RemoteNode)iter1.next();
         collectContainerEntry(entries, remoteNode, levels-1);
      }

      return entries;
   }
   
   private static void usage() {
      System.out.println("Usage:");
      System.out.println("java[w] -jar PermissionsReport.jar <SDD url> <username> <password> <SDD path> <depth> <save file path> <start time> [-v]");
      System.out.println("-SDD url: URL to your SDD instance's remote API eg. https://sddyourinstance.example/sddremote");
      System.out.println("-username: username to login as");
      System.out.println("-password: password to login with");
      System.out.println("-SDD path: head node the permission report will start at");
      System.out.println("-depth: how many levels to process");
      System.out.println("-Save file path: path and filename of the output file eg. C:\\permissions\\report.csv");
      System.out.println("-Start time: time of day and day to run the report. Format(Military) = MMDDYYYY:HHMM (eg 12252008:2200");
      System.out.println("\tTo run immediately, use the parameter 'now' or 'NOW' for start time");
      System.out.println("-v: Verbose - optional parameter - shows the progress of the job by outputting the folder currently being processed");
      System.exit(1);
   }
   
   /**
    * Blocks until start is reached, checking every 10 seconds, so the run can begin up to about 10
    * seconds late; a start already past returns at once. An exception during the wait ends the
    * program with status 1.
    */
   private static void schedule(Date start) {
      try {
         Date current = new Date();
         
         while (start.compareTo(current) > 0) {
            Thread.sleep(10000);
            current = new Date();
         }
      } catch (Exception e) {
         e.printStackTrace();
         System.exit(1);
      }
   }
   
   public void setVerbose(boolean verbose) {
      this.verbose = verbose;
   }
   
   public static void main(String[] args) {
      // With fewer than seven arguments, usage prints help and exits with status 1.
      if (args.length < 7) {
         usage();
      }
      String url = args[0];
      String username = args[1];
      String password = args[2];
      String SDDPath = args[3];
      int depth = Integer.parseInt(args[4]);
      String savePath = args[5];
      String startTime = args[6];
      
      Date start = new Date();
      Date finish = null;
      
      // Only these three spellings of now skip scheduling. Anything else is parsed as two-digit
      // month, day, four-digit year, a colon, then 24-hour hours and minutes. If parsing fails,
      // the trace is printed and start keeps the current time, so schedule returns immediately.
      if (!startTime.equals("now") && !startTime.equals("NOW")
      && !startTime.equals("Now")) {
         DateFormat format = new SimpleDateFormat("MMddyyyy:HHmm");
         try {
            start = format.parse(startTime);
         } catch (Exception e) {
            e.printStackTrace();
         }
         System.out.println("Process Scheduled to begin at " + start);
         schedule(start);
      }
  
      PermissionsReport report = new PermissionsReport(url, username, password);
      
      // Any eighth argument, whatever its value, turns on verbose progress output.
      if (args.length > 7) {
         report.setVerbose(true);
      }
      
      // start is taken again after any wait, so the printed start time shows when processing
      // actually began.
      start = new Date();
      System.out.println("Process Started at " + start);
      
      report.constructReport(SDDPath, savePath, depth);
      
      finish = new Date();
      System.out.println("Process Completed at " + finish);
   }
}
