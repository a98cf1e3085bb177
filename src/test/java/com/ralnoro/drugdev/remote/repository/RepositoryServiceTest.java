/*
 * Drives the repository service through remote sessions against the started web app. Each test
 * logs in as the admin and makes its own uniquely named folder under the configured root, then
 * works only inside it. Tests that need a second actor share one extra user without policies,
 * created lazily the first time it is needed and then reused through the static userid. Helpers
 * wrap the service lookups, file creation from in-memory bytes, reading content back and joining
 * child names, so most assertions compare a short string or a single value.
 */
package com.ralnoro.drugdev.remote.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.repository.security.AccessControlEntry;
import com.ralnoro.drugdev.remote.repository.security.AccessControlList;
import com.ralnoro.drugdev.remote.repository.security.Permission;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.drugdev.remote.type.Type;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/**
 * The repository service through a remote session against the web app: containers, files and their
 * content (through the FilePosterServlet), structure, versions, access entries and owners, trashcans,
 * and the exceptions the client maps from the server's error codes.
 */
public class RepositoryServiceTest {

	/**
	 * Password of the user made by user(); the second session logs in with it.
	 */
	private static final String PASSWORD = "Xylo4711!";

	/**
	 * Null until user() first succeeds, then returned to every test.
	 */
	private static String userid;

	/**
	 * Opens a new session on the URL that WebApp.start answers.
	 */
	private static Session connect(String user, String password) throws Exception {
		return SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(user, password.toCharArray()));
	}

	private static Session admin() throws Exception {
		return connect(WebApp.settings().getProperty("admin.userid"), WebApp.settings().getProperty("admin.password"));
	}

	/** A user without policies, made once through the user service; answers its id. */
	private static synchronized String user() throws Exception {
		// synchronized together with this null check creates the user at most once per class. The
		// nanoTime suffix gives a new id on each run against the same server.
		if (userid == null) {
			UserBean bean = new UserBean("repo" + System.nanoTime());
			bean.setPassword(PASSWORD.toCharArray());
			bean.setFirstName("Rita");
			bean.setLastName("Ortiz");
			bean.setEmailAddress("rita.ortiz@example.com");
			bean.setPasswordReset(false);
			admin().getServiceManager().getUserService().create(bean);
			// userid is set only after create returns, so a failed create leaves it null and the
			// next call tries again.
			userid = bean.getUserId();
		}
		return userid;
	}

	private static RepositoryService repo(Session session) {
		return session.getServiceManager().getRepositoryService();
	}

	private static Type type(Session session, String name) throws Exception {
		return session.getServiceManager().getTypeService().getType(name);
	}

	/** A new folder under the root, with a unique name; answers its path. */
	private static String folder(Session session, String name) throws Exception {
		// The nanoTime suffix keeps folders from different tests and runs apart.
		String path = WebApp.settings().getProperty("root.path") + "/" + name + System.nanoTime();
		repo(session).createContainer(new ContainerBean(path, type(session, "folder")));
		return path;
	}

	private static RemoteFile createFile(Session session, String path, byte[] content) throws Exception {
		FileBean bean = new FileBean(path, type(session, "file"));
		bean.setContents(new ByteArrayInputStream(content));
		return repo(session).createFile(bean);
	}

	/**
	 * getContents writes into the stream, and the whole content is collected in memory.
	 */
	private static byte[] contents(Session session, FileBean file) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		repo(session).getContents(file, out);
		return out.toByteArray();
	}

	/**
	 * Joins child names with single spaces in list order. An empty list gives the empty string,
	 * which deletesIntoTheTrashcan checks for.
	 */
	private static String names(List nodes) {
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < nodes.size(); i++) {
			ret.append(i == 0 ? "" : " ").append(((RemoteNode) nodes.get(i)).getName());
		}
		return ret.toString();
	}

	@Test
	public void createsReadsAndChanges() throws Exception {
		Session s = admin();
		RepositoryService repo = repo(s);
		String path = folder(s, "read");
		repo.createContainer(new ContainerBean(path + "/sub", type(s, "folder")));
		// The fixed seed 7 makes the 200000 random bytes the same on every run.
		byte[] data = new byte[200000];
		new Random(7).nextBytes(data);
		RemoteFile created = createFile(s, path + "/data.bin", data);

		assertArrayEquals(data, contents(s, new FileBean(path + "/data.bin")));
		assertEquals(data.length, repo.getFile(new FileBean(path + "/data.bin")).getLength());
		// A bean that holds only the id still resolves to the file.
		assertTrue(repo.getNode(new FileBean(created.getId())) instanceof RemoteFile);
		assertTrue(repo.nodeExists(new ContainerBean(path + "/sub")));
		assertFalse(repo.nodeExists(new ContainerBean(path + "/none")));
		assertEquals(path, repo.getContainer(new ContainerBean(path)).getPath());
		// The expected order is data.bin then sub. The second call passes the type name file and
		// keeps only data.bin.
		assertEquals("data.bin sub", names(repo.getChildren(new ContainerBean(path))));
		assertEquals("data.bin", names(repo.getChildren(new ContainerBean(path), "file")));

		// A bean copied from the file with one property set changes only the metadata.
		FileBean props = new FileBean(created);
		props.setProperty("description", "raw data");
		assertEquals("raw data", repo.updateNode(props).getProperties().get("description"));
		// A bean holding only the path, with new contents, replaces the content: "new content" is
		// 11 UTF-8 bytes, the length asserted next.
		FileBean content = new FileBean(path + "/data.bin");
		content.setContents(new ByteArrayInputStream("new content".getBytes("UTF-8")));
		assertEquals(11, ((RemoteFile) repo.updateNode(content)).getLength());
		assertEquals("new content", new String(contents(s, new FileBean(path + "/data.bin")), "UTF-8"));
		ContainerBean folder = new ContainerBean(path);
		folder.setProperty("description", "study data");
		// Container properties update the same way as file properties.
		assertEquals("study data", repo.updateNode(folder).getProperties().get("description"));
	}

	@Test
	public void copiesMovesRenamesAndDeletes() throws Exception {
		Session s = admin();
		RepositoryService repo = repo(s);
		String path = folder(s, "structure");
		repo.createContainer(new ContainerBean(path + "/a", type(s, "folder")));
		repo.createContainer(new ContainerBean(path + "/b", type(s, "folder")));
		createFile(s, path + "/a/f.txt", "abc".getBytes("UTF-8"));

		// Copying leaves the original in a, so b and a each hold an f.txt.
		assertEquals(path + "/b/f.txt", repo.copyNode(new FileBean(path + "/a/f.txt"), new ContainerBean(path + "/b")).getPath());
		assertEquals("abc", new String(contents(s, new FileBean(path + "/b/f.txt")), "UTF-8"));
		// moveNode answers the node at its new place: folder a moved into b has the path b/a and
		// takes f.txt with it.
		assertEquals(path + "/b/a", repo.moveNode(new ContainerBean(path + "/a"), new ContainerBean(path + "/b")).getPath());
		assertEquals(path + "/b/a/g.txt", repo.renameNode(new FileBean(path + "/b/a/f.txt"), "g.txt").getPath());
		// b now holds the moved folder a and the copied f.txt.
		assertEquals("a f.txt", names(repo.getChildren(new ContainerBean(path + "/b"))));
		assertEquals("g.txt", names(repo.getChildren(new ContainerBean(path + "/b/a"))));
		// Deleting the container also removes g.txt inside it, and path keeps only b.
		repo.deleteNode(new ContainerBean(path + "/b/a"));
		assertFalse(repo.nodeExists(new FileBean(path + "/b/a/g.txt")));
		assertEquals("b", names(repo.getChildren(new ContainerBean(path))));
	}

	@Test
	public void versionsFiles() throws Exception {
		Session s = admin();
		RepositoryService repo = repo(s);
		String path = folder(s, "versions");
		FileBean file = new FileBean(path + "/p.sas");
		createFile(s, file.getPath(), "v1".getBytes("UTF-8"));
		assertFalse(repo.getFile(file).isVersioned());
		// Files start unversioned; enableVersioning turns the existing content v1 into version
		// 1.0.
		assertTrue(((RemoteFile) repo.enableVersioning(file)).isVersioned());

		assertTrue(repo.checkoutFile(file).isCheckedOut());
		FileBean content = new FileBean(file.getPath());
		content.setContents(new ByteArrayInputStream("v2".getBytes("UTF-8")));
		repo.updateNode(content);
		// Checkin after the v2 update makes version 2.0.
		assertFalse(repo.checkinFile(file).isCheckedOut());
		repo.checkoutFile(file);
		// This checkin has no content change before it, yet it still adds 3.0, so each checkin
		// makes a version. undoCheckout adds none.
		assertEquals(Arrays.asList(new String[] { "1.0", "2.0", "3.0" }), repo.checkinFile(file, "reviewed").getVersions());
		repo.checkoutFile(file);
		assertFalse(repo.undoCheckout(file).isCheckedOut());

		// Version 1.0 is still v1. The current content is v2, because 3.0 only repeated it.
		assertEquals("v1", new String(contents(s, new FileBean(file.getPath(), FileVersion.fromString("1.0"))), "UTF-8"));
		assertEquals("v2", new String(contents(s, file), "UTF-8"));
		assertEquals(FileVersion.fromString("3.0"), repo.getFile(file).getVersion());

		// Default versioning at infinite depth makes files created later in the folder versioned
		// from the start.
		repo.setDefaultContainerVersioning(new ContainerBean(path), ContainerDepth.DEPTH_INFINITE, true);
		assertTrue(createFile(s, path + "/q.sas", "q".getBytes("UTF-8")).isVersioned());
	}

	@Test
	public void setsAccessEntriesAndOwners() throws Exception {
		Session s = admin();
		RepositoryService repo = repo(s);
		String path = folder(s, "security");
		createFile(s, path + "/f.txt", "f".getBytes("UTF-8"));
		RepositoryService other = repo(connect(user(), PASSWORD));
		// A new folder carries one user entry, OWNER, and one group entry, AUTHENTICATED, both
		// @PUBLIC; keySet prints them in brackets. With only these entries the plain user cannot
		// write the file.
		assertEquals("[OWNER@PUBLIC] [AUTHENTICATED@PUBLIC]", repo.getAccessControlList(new ContainerBean(path)).getUserEntries().keySet()
			+ " " + repo.getAccessControlList(new ContainerBean(path)).getGroupEntries().keySet());
		assertFalse(other.getFile(new FileBean(path + "/f.txt")).canWrite());

		// The file's list is read, given a user entry with read and write, and written back whole.
		// A fresh getFile in the other session then shows canWrite.
		AccessControlList acl = repo.getAccessControlList(new FileBean(path + "/f.txt"));
		AccessControlEntry entry = acl.createUserEntry(user());
		entry.addPermission(Permission.READ_PERMISSION);
		entry.addPermission(Permission.WRITE_PERMISSION);
		acl.addEntry(entry);
		repo.updateFileAccessControlList(acl);
		assertTrue(other.getFile(new FileBean(path + "/f.txt")).canWrite());

		// Write on the folder, applied with RECURSE_NONE, lets the user create a subfolder, and
		// the user becomes that folder's owner.
		acl = repo.getAccessControlList(new ContainerBean(path));
		entry = acl.createUserEntry(user());
		entry.addPermission(Permission.WRITE_PERMISSION);
		acl.addEntry(entry);
		repo.updateContainerAccessControlList(acl, AclRecurseBehavior.RECURSE_NONE);
		assertEquals(user(), other.createContainer(new ContainerBean(path + "/mine", type(s, "folder"))).getOwner());

		assertEquals(user(), repo.setOwnerOnFile(new FileBean(path + "/f.txt"), user()).getOwner());
		// Infinite depth changes the owner of everything below as well, including the folder the
		// other user created.
		repo.setOwnerOnContainer(new ContainerBean(path), ContainerDepth.DEPTH_INFINITE, WebApp.settings().getProperty("admin.userid"));
		assertEquals(WebApp.settings().getProperty("admin.userid"), repo.getNode(new ContainerBean(path + "/mine")).getOwner());
	}

	@Test
	public void deletesIntoTheTrashcan() throws Exception {
		Session s = admin();
		RepositoryService repo = repo(s);
		String path = folder(s, "trash");
		repo.createContainer(new ContainerBean(path + "/sub", type(s, "folder")));
		String trash = folder(s, "trashcan");
		// getTrashcan on sub answers the trashcan set on its parent. A file deleted from sub
		// leaves sub empty and shows up by name directly in the trashcan folder.
		repo.setTrashcan(new ContainerBean(path), trash, true);
		assertEquals(trash, repo.getTrashcan(new ContainerBean(path + "/sub")).getPath());
		createFile(s, path + "/sub/f.txt", "gone".getBytes("UTF-8"));
		repo.deleteNode(new FileBean(path + "/sub/f.txt"));
		assertEquals("", names(repo.getChildren(new ContainerBean(path + "/sub"))));
		assertEquals("gone", new String(contents(s, new FileBean(trash + "/f.txt")), "UTF-8"));
	}

	@Test
	public void missingPathsAndWrongKinds() throws Exception {
		final Session s = admin();
		final RepositoryService repo = repo(s);
		final String path = folder(s, "kinds");
		createFile(s, path + "/f.txt", "f".getBytes("UTF-8"));

		// A missing path, a missing parent, a file used as a parent and a file used as a copy
		// target each give InvalidNodeException. A node of the wrong kind for the call gives
		// InvalidTypeException instead.
		assertThrows(InvalidNodeException.class, () -> repo.getChildren(new ContainerBean(path + "/none")));
		assertThrows(InvalidNodeException.class, () -> repo.createContainer(new ContainerBean(path + "/none/x", type(s, "folder"))));
		assertThrows(InvalidNodeException.class, () -> repo.createContainer(new ContainerBean(path + "/f.txt/x", type(s, "folder"))));
		assertThrows(InvalidNodeException.class, () -> repo.copyNode(new ContainerBean(path), new FileBean(path + "/f.txt")));
		assertThrows(InvalidTypeException.class, () -> repo.getContainer(new ContainerBean(path + "/f.txt")));
		assertThrows(InvalidTypeException.class, () -> repo.getChildren(new ContainerBean(path + "/f.txt")));
		assertThrows(InvalidTypeException.class, () -> repo.setTrashcan(new ContainerBean(path + "/f.txt"), path, false));
		assertThrows(InvalidTypeException.class, () -> repo.enableVersioning(new FileBean(path)));
		// The path is free and the bean has content, so the only fault left for createFile is the
		// folder type.
		final FileBean folderType = new FileBean(path + "/g", type(s, "folder"));
		folderType.setContents(new ByteArrayInputStream(new byte[1]));
		assertThrows(InvalidTypeException.class, () -> repo.createFile(folderType));
	}

	@Test
	public void refusesWithoutPermission() throws Exception {
		final Session s = admin();
		final RepositoryService repo = repo(s);
		final String path = folder(s, "denied");
		createFile(s, path + "/f.txt", "f".getBytes("UTF-8"));
		final RepositoryService other = repo(connect(user(), PASSWORD));

		// The plain user may read but not change the admin's folder. Each change below must end in
		// PermissionException.
		assertThrows(PermissionException.class, () -> other.createContainer(new ContainerBean(path + "/x", type(s, "folder"))));
		assertThrows(PermissionException.class, () -> other.deleteNode(new FileBean(path + "/f.txt")));
		assertThrows(PermissionException.class, () -> other.moveNode(new FileBean(path + "/f.txt"), new ContainerBean(path + "/g.txt")));
		assertThrows(PermissionException.class, () -> other.setOwnerOnFile(new FileBean(path + "/f.txt"), user()));
		assertThrows(PermissionException.class, () -> other.setTrashcan(new ContainerBean(path), path, false));
		// Reading the ACL is allowed; only the update that adds write for all users is refused.
		final AccessControlList acl = other.getAccessControlList(new ContainerBean(path));
		acl.getGroupEntry(AccessControlEntry.GROUP_ALL_USERS).addPermission(Permission.WRITE_PERMISSION);
		assertThrows(PermissionException.class, () -> other.updateContainerAccessControlList(acl, AclRecurseBehavior.RECURSE_NONE));
		assertThrows(PermissionException.class, () -> {
			ContainerBean bean = new ContainerBean(path);
			bean.setProperty("description", "mine");
			other.updateNode(bean);
		});
	}

	@Test
	public void refusesWhatTheStateForbids() throws Exception {
		final Session s = admin();
		final RepositoryService repo = repo(s);
		final String path = folder(s, "state");
		final FileBean file = new FileBean(path + "/f.txt");
		createFile(s, file.getPath(), "f".getBytes("UTF-8"));
		final RepositoryService other = repo(connect(user(), PASSWORD));

		// Checking out an unversioned file is refused. After enableVersioning, a checkin without a
		// checkout is refused too.
		assertThrows(IllegalStateException.class, () -> repo.checkoutFile(file));
		repo.enableVersioning(file);
		assertThrows(IllegalStateException.class, () -> repo.checkinFile(file));
		// The user becomes owner of the folder and the file, so the refusals that follow come from
		// the admin's checkout.
		repo.setOwnerOnContainer(new ContainerBean(path), ContainerDepth.DEPTH_INFINITE, user());
		repo.checkoutFile(file);
		// The admin's checkout shows as a lock in the other session. That session cannot check the
		// file out, and its recursive delete of the folder is refused with a message that names
		// the locked file.
		assertTrue(other.getFile(file).isLocked());
		assertThrows(IllegalStateException.class, () -> other.checkoutFile(file));
		PermissionException recursive = assertThrows(PermissionException.class, () -> other.deleteNode(new ContainerBean(path)));
		assertTrue(recursive.getMessage(), recursive.getMessage().indexOf(file.getPath()) > 0);

		// An unknown userid as owner gives IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> repo.setOwnerOnFile(file, "nobody" + System.nanoTime()));
		final ContainerBean protocol = new ContainerBean(path + "/study", type(s, "protocol"));
		repo.createContainer(protocol);
		// A compound container is not allowed inside a protocol container.
		assertThrows(ContainmentException.class, () -> repo.createContainer(new ContainerBean(path + "/study/c", type(s, "compound"))));
		final ContainerBean phase = new ContainerBean(protocol.getPath());
		phase.setProperty("phase", "IX");
		// Phase IX fails validation for the protocol type, while II passes below.
		assertThrows(ValidationException.class, () -> repo.updateNode(phase));
		// before is read after the failed update. The short sleep keeps the later update's
		// modification time apart from it, so renaming through the stale before is refused with
		// NodeModifiedException.
		final RemoteNode before = repo.getNode(phase);
		Thread.sleep(10);
		phase.setProperty("phase", "II");
		repo.updateNode(phase);
		assertThrows(NodeModifiedException.class, () -> repo.renameNode(before, "study2"));
	}
}
