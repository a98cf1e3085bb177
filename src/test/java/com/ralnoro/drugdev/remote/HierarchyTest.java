/*
 * Tests the Hierarchy command line tool by a round trip. A hand-written hierarchy XML is created
 * under one folder and extracted back to XML, that extraction is recreated under a second folder,
 * and the tree is copied to a third; every extraction must match the first. run calls main with
 * the admin login from the web app settings, and extract reads the written file as UTF-8. A
 * top-level container and a missing path are extracted as well.
 */
package com.ralnoro.drugdev.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

public class HierarchyTest {

	/**
	 * One prefix per class load; all XML files of a run share it and differ only by their suffix.
	 */
	private static final String TMP = System.getProperty("java.io.tmpdir") + "/hierarchy" + System.nanoTime();

	private static String run(String action, String path, String target) throws Exception {
		Properties settings = WebApp.settings();
		Hierarchy.main(new String[] {action, settings.getProperty("admin.userid"), settings.getProperty("admin.password"), WebApp.start(), path, target});
		return target;
	}

	private static String extract(String path) throws Exception {
		// The file name is the prefix plus the path with slashes turned into underscores, so
		// extracting /r/h1/Study writes the prefix followed by _r_h1_Study.xml.
		return new String(Files.readAllBytes(Paths.get(run("-extract", path, TMP + path.replace('/', '_') + ".xml"))), "UTF-8");
	}

	@Test
	public void extractCreateAndCopyGiveTheSameTree() throws Exception {
		Properties settings = WebApp.settings();
		Session session = SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				settings.getProperty("admin.userid"), settings.getProperty("admin.password").toCharArray()));
		String group = "HIER" + System.nanoTime();
		session.getServiceManager().getGroupService().create(new GroupBean(group));
		// The source tree: a Study folder with a description property and three access entries,
		// for All Users, the new group and the admin user, and an empty Sub folder inside it.
		String xml = "<hierarchy><container name=\"Study\" owner=\"" + settings.getProperty("admin.userid") + "\" type=\"folder\">"
				+ "<property name=\"description\" value=\"first\"/><acl>"
				+ "<ace type=\"group\" principal=\"All Users\"><permission name=\"read\"/><permission name=\"inherit_read\"/></ace>"
				+ "<ace type=\"group\" principal=\"" + group + "\"><permission name=\"read\"/><permission name=\"write\"/></ace>"
				+ "<ace type=\"user\" principal=\"" + settings.getProperty("admin.userid") + "\"><permission name=\"manage\"/></ace>"
				+ "</acl><container name=\"Sub\" owner=\"" + settings.getProperty("admin.userid") + "\" type=\"folder\"/></container></hierarchy>";
		FileOutputStream out = new FileOutputStream(TMP + ".xml");
		out.write(xml.getBytes("UTF-8"));
		out.close();
		String root = settings.getProperty("root.path");
		String first = root + "/h" + System.nanoTime();
		String second = root + "/h" + System.nanoTime();
		String third = root + "/h" + System.nanoTime();
		// The three target folders are made through the API before the session is closed and the
		// tool runs.
		for (String p : new String[] {first, second, third}) {
			session.getServiceManager().getRepositoryService().createContainer(
					new ContainerBean(p, session.getServiceManager().getTypeService().getType("folder")));
		}
		session.invalidate();
		run("-create", first, TMP + ".xml");
		String extracted = extract(first + "/Study");
		assertTrue(extracted, extracted.indexOf("principal=\"" + group + "\"") > 0);
		assertTrue(extracted.indexOf("<container name=\"Sub\"") > 0);
		// This is the file extract wrote for first/Study, so the second tree is built from the
		// extraction and not from the hand-written XML.
		run("-create", second, TMP + first.replace('/', '_') + "_Study.xml");
		// first and second differ, so equal text shows that the extraction holds nothing of the
		// parent's path.
		assertEquals(extracted, extract(second + "/Study"));
		run("-copy", first + "/Study", third);
		assertEquals(extracted, extract(third + "/Study"));
		// a top-level container: its parent is the root
		assertTrue(extract(root).indexOf("<container name=\"" + root.substring(1) + "\"") > 0);
		// A missing path makes main throw an exception whose message names that path.
		try {
			extract(first + "/Nothing");
			fail();
		} catch (Exception e) {
			assertEquals("Path doesn't exist: " + first + "/Nothing", e.getMessage());
		}
	}
}
