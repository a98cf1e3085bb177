/*
 * Runs the permissions report end to end against the web app and checks the CSV it writes. The
 * test first builds a folder holding a file, a subfolder and a deeper subfolder, sets an ACL on
 * the top folder only, and closes its own session, so that the report logs in by itself through
 * main. The rows are read back and matched on path, owner, permission flags, child counts and
 * entry columns.
 */
package com.ralnoro.drugdev.rapi.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.repository.AclRecurseBehavior;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntry;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.drugdev.remote.type.Type;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class PermissionsReportTest {

	@Test
	public void reportListsEachContainerToTheDepthWithCountsAndEntries() throws Exception {
		Properties settings = WebApp.settings();
		String admin = settings.getProperty("admin.userid");
		Session session = SessionFactory.newSession(new URL(WebApp.start()),
				new UsernamePasswordCredentials(admin, settings.getProperty("admin.password").toCharArray()));
		RepositoryService repo = session.getServiceManager().getRepositoryService();
		Type folder = session.getServiceManager().getTypeService().getType("folder");
		// The nanoTime suffixes give the group and the folder names not used by earlier runs on
		// the same server.
		String group = "PERM" + System.nanoTime();
		session.getServiceManager().getGroupService().create(new GroupBean(group));
		String path = settings.getProperty("root.path") + "/perm" + System.nanoTime();
		repo.createContainer(new ContainerBean(path, folder));
		repo.createContainer(new ContainerBean(path + "/sub", folder));
		repo.createContainer(new ContainerBean(path + "/sub/deeper", folder));
		FileBean file = new FileBean(path + "/a.txt", session.getServiceManager().getTypeService().getType("file"));
		file.setContents(new ByteArrayInputStream("a".getBytes()));
		repo.createFile(file);
		AccessControlList acl = repo.getAccessControlList(new ContainerBean(path));
		AccessControlEntry user = acl.createUserEntry(admin);
		user.addPermission(Permission.READ_PERMISSION);
		user.addPermission(Permission.WRITE_PERMISSION);
		acl.addEntry(user);
		AccessControlEntry ace = acl.createGroupEntry(group);
		ace.addPermission(Permission.READ_PERMISSION);
		acl.addEntry(ace);
		// RECURSE_NONE sets the two new entries on the top folder alone; the subfolders and the
		// file are not updated.
		repo.updateContainerAccessControlList(acl, AclRecurseBehavior.RECURSE_NONE);
		session.invalidate();

		String csv = System.getProperty("java.io.tmpdir") + "/permissions" + System.nanoTime() + ".csv";
		// The arguments are the server URL, user, password, start path, depth 1, output file and a
		// last argument, now.
		PermissionsReport.main(new String[] {WebApp.start(), admin, settings.getProperty("admin.password"), path, "1", csv, "now"});

		List lines = Files.readAllLines(Paths.get(csv));
		assertEquals("Path,Owner,Re,Wr,De,Ma,Num Files,Num Folders,Group,User", lines.get(0));
		// The top folder gives one row per entry: the admin user entry with read and write, the
		// group entry shown as Users With Accounts :: group, and an Owner row with all four flags.
		// Each row counts the folder's direct children, one file and one folder, and the principal
		// name is followed by a blank.
		assertTrue(lines.contains(path + "," + admin + ",Y,Y,N,N,1,1,," + admin + " "));
		assertTrue(lines.contains(path + "," + admin + ",Y,N,N,N,1,1,Users With Accounts :: " + group + " ,"));
		assertTrue(lines.contains(path + "," + admin + ",Y,Y,Y,Y,1,1,,Owner "));
		// Child rows are searched in the joined list text; indexOf > 0 holds because that text
		// starts with a bracket and the header. Depth 1 reaches sub, which counts deeper as its
		// one folder, but deeper gets no row of its own.
		assertTrue(lines.toString().indexOf(path + "/a.txt," + admin + ",Y,N,N,N,0,0,") > 0);
		assertTrue(lines.toString().indexOf(path + "/sub," + admin + ",Y,Y,Y,Y,0,1,,Owner") > 0);
		assertTrue(lines.toString().indexOf("/deeper") < 0);
	}
}
