/*
 * Times two remote calls on a single container: reading its access control list, then writing that
 * same list back with RECURSE_NONE. Each elapsed time is printed in milliseconds, and any
 * exception is printed rather than rethrown.
 */
package com.ralnoro.drugdev.rapi.permissions;

import com.ralnoro.drugdev.remote.repository.AclRecurseBehavior;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.net.URL;

public class TestClass {
	   public static void main(String[] args) {
		      try {
		         // The server URL comes from the system property
		         // com.ralnoro.drugdev.rapi.permissions.url when it is set, and otherwise from the
		         // built-in default.
		         Session session = SessionFactory.newSession(
		            new URL(System.getProperty("com.ralnoro.drugdev.rapi.permissions.url", "https://sdd-test.example:543/sddremote")), new UsernamePasswordCredentials("testuser", "PASSWORD_PLACEHOLDER".toCharArray()));
		         
		         RepositoryService service = session.getServiceManager().getRepositoryService();
		         RemoteContainer remoteContainer = service.getContainer(new ContainerBean("/SDD/Testing Area/testuser"));
		         long start = System.currentTimeMillis();
		         // Only the ACL fetch is timed; session setup and the container lookup happen
		         // before start is taken.
		         AccessControlList acl = service.getAccessControlList(remoteContainer);
		         long end = System.currentTimeMillis();
		         long elapsed = end - start;
		         System.out.println("Elapsed time = " + elapsed);
		         
		         start = System.currentTimeMillis();
		         // Writes back the ACL just read, reusing start and end for the second timing.
		         service.updateContainerAccessControlList(acl, AclRecurseBehavior.RECURSE_NONE);
		         end = System.currentTimeMillis();
		         
		         elapsed = end - start;
		         System.out.println("Elapsed time = " + elapsed);
		      } catch (Exception e) {
		         e.printStackTrace();
		      }
		   }
		   
	   
}
