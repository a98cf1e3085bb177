/*
 * Tests sessions made by SessionFactory against the embedded web app, in the remote form and in
 * the local form that two system properties select. connect builds credentials from the
 * administrator settings. listTwoChildren builds a uniquely named folder with two subfolders and
 * reports the order in which they are listed. The tests cover validity, timeout, attributes,
 * invalidation, a refused password, and file upload and download. The local test clears its
 * properties in finally so they do not leak into later tests in the same JVM.
 */
package com.ralnoro.drugdev.remote.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.drugdev.remote.client.SessionBase;
import com.ralnoro.drugdev.remote.client.SessionLocal;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.Node;
import com.ralnoro.drugdev.remote.repository.RemoteContainer;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.type.Type;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class SessionFactoryTest {

	/**
	 * The password arrives as a String and is passed to the credentials as a char array.
	 */
	private static Session connect(String password) throws Exception {
		return SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				WebApp.settings().getProperty("admin.userid"), password.toCharArray()));
	}

	private static Session connect() throws Exception {
		return connect(WebApp.settings().getProperty("admin.password"));
	}

	/** Creates a folder holding b and a, and answers the paths of its children as listed. */
	private static String listTwoChildren(Session session, String name) throws Exception {
		RepositoryService repo = session.getServiceManager().getRepositoryService();
		Type folder = session.getServiceManager().getTypeService().getType("folder");
		// The nanoTime suffix keeps each run's folder distinct in a repository that persists
		// between runs.
		String path = WebApp.settings().getProperty("root.path") + "/" + name + System.nanoTime();
		RemoteContainer parent = repo.createContainer(new ContainerBean(path, folder));
		// b is created before a, so the expected "/a /b" shows the listing is ordered by name
		// rather than by creation.
		repo.createContainer(new ContainerBean(path + "/b", folder));
		repo.createContainer(new ContainerBean(path + "/a", folder));
		List kids = repo.getChildren(parent);
		// Each child path loses the parent prefix, so "<path>/a" becomes "/a" and the whole answer
		// reads "/a /b 2".
		return ((Node) kids.get(0)).getPath().substring(path.length()) + " " + ((Node) kids.get(1)).getPath().substring(path.length()) + " " + kids.size();
	}

	@Test
	public void remoteSessionConnectsAndEnds() throws Exception {
		Session session = connect();
		assertTrue(session.isValid());
		((SessionBase) session).setTimeout(600);
		assertEquals(600, ((SessionBase) session).getTimeout());
		session.setAttribute("k", "v");
		assertEquals("v", session.getAttribute("k"));
		session.invalidate();
		assertFalse(session.isValid());
	}

	/**
	 * Passes only if newSession rejects the wrong password with AuthenticationException.
	 */
	@Test(expected = AuthenticationException.class)
	public void wrongPasswordIsRefused() throws Exception {
		connect("wrong");
	}

	@Test
	public void remoteSessionListsChildren() throws Exception {
		assertEquals("/a /b 2", listTwoChildren(connect(), "remote"));
	}

	@Test
	public void localSessionListsChildren() throws Exception {
		// Both properties are set before connect because the assertion below expects connect to
		// return a SessionLocal.
		System.setProperty("com.ralnoro.drugdev.remote.session", "false");
		System.setProperty("com.ralnoro.drugdev.remote.domain", "true");
		try {
			Session session = connect();
			assertTrue(session instanceof SessionLocal && session.isValid());
			assertEquals("/a /b 2", listTwoChildren(session, "local"));
			RepositoryService repo = session.getServiceManager().getRepositoryService();
			FileBean file = new FileBean(WebApp.settings().getProperty("root.path") + "/local" + System.nanoTime() + ".txt",
					session.getServiceManager().getTypeService().getType("file"));
			file.setContents(new ByteArrayInputStream("local content".getBytes()));
			// the upload in the temporary area (temporary.area is not set) is deleted once the file is created
			File uploads = new File(System.getProperty("java.io.tmpdir"), "sdd-repository/RemoteAPI");
			// The upload directory must already exist here, since File.list returns null for a
			// missing directory.
			int before = uploads.list().length;
			repo.createFile(file);
			// An unchanged file count shows the temporary upload was removed after createFile.
			assertEquals(before, uploads.list().length);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			repo.getContents(file, out);
			assertEquals("local content", out.toString());
			// from a java.io.File: its content is placed in the temporary area too
			File local = File.createTempFile("local", ".txt");
			Files.write(local.toPath(), "file content".getBytes());
			FileBean fromFile = new FileBean(WebApp.settings().getProperty("root.path") + "/localfile" + System.nanoTime() + ".txt",
					session.getServiceManager().getTypeService().getType("file"));
			fromFile.setContents(local);
			repo.createFile(fromFile);
			// Reuses the buffer so the second download is compared on its own.
			out.reset();
			repo.getContents(fromFile, out);
			assertEquals("file content", out.toString());
			local.delete();
		} finally {
			System.clearProperty("com.ralnoro.drugdev.remote.session");
			System.clearProperty("com.ralnoro.drugdev.remote.domain");
		}
	}
}
