/*
 * Checks the audit service against the started web app, logged in as the admin. One test makes a
 * known series of repository changes, then queries the audit trail with different mixes of search
 * parameters. Each result is compared as a joined string, so the order of the records matters. The
 * other test sends malformed name/value pairs and expects each one to be refused. Every test opens
 * its own session through connect, which also sets the shared admin id used to build the expected
 * strings.
 */
package com.ralnoro.drugdev.remote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.RemoteFile;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.server.admin.AuditRecord;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.drugdev.remote.type.TypeService;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class AuditServiceTest {

	/**
	 * Set by connect and added as the acting user to every expected record, so connect must run
	 * before any expected string is built.
	 */
	private static String admin;

	/**
	 * Logs in as the admin, using the URL that WebApp.start answers and the credentials from the
	 * settings.
	 */
	private static Session connect() throws Exception {
		admin = WebApp.settings().getProperty("admin.userid");
		return SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				admin, WebApp.settings().getProperty("admin.password").toCharArray()));
	}

	/** The search's records, each as "eventType objectType name userid". */
	private static String search(AuditService audit, Object[] params) throws Exception {
		// params alternates a name and its value, so an odd-length array fails at params[i + 1]
		// before the service is called. An empty array sends an empty list, which
		// invalidParametersAreRefused expects the service to refuse.
		List list = new ArrayList();
		for (int i = 0; i < params.length; i += 2) {
			list.add(new AuditSearchParameter((String) params[i], params[i + 1]));
		}
		StringBuffer ret = new StringBuffer();
		for (Iterator i = audit.search(list).iterator(); i.hasNext();) {
			AuditRecord rec = (AuditRecord) i.next();
			// The separator goes only before the second and later records. No records give the
			// empty string, and one record gives a single entry with no comma.
			ret.append(ret.length() == 0 ? "" : ", ").append(rec.getEventType() + " " + rec.getObjectType() + " " + rec.getName() + " " + rec.getUserid());
		}
		return ret.toString();
	}

	/** Creates a folder, a folder s in it and a file f.txt in s, then deletes the file; answers the first folder's path. */
	private static String createAndDeleteFile(Session session, String name) throws Exception {
		RepositoryService repo = session.getServiceManager().getRepositoryService();
		// The nanoTime suffix makes the folder name differ between runs, so searching by this path
		// keeps this run's events apart from earlier runs.
		String path = WebApp.settings().getProperty("root.path") + "/" + name + System.nanoTime();
		TypeService types = session.getServiceManager().getTypeService();
		// Each create names a path under the one before, and creating under a missing parent is
		// refused, so the order folder, s, file is required.
		repo.createContainer(new ContainerBean(path, types.getType("folder")));
		repo.createContainer(new ContainerBean(path + "/s", types.getType("folder")));
		FileBean bean = new FileBean(path + "/s/f.txt", types.getType("file"));
		bean.setContents(new ByteArrayInputStream("text".getBytes()));
		RemoteFile file = repo.createFile(bean);
		// Leaves four audit events under path: the two folder creations, the file creation and the
		// file's deletion.
		repo.deleteNode(file);
		return path;
	}

	@Test
	public void searchFindsWhatWasDone() throws Exception {
		Session session = connect();
		AuditService audit = session.getServiceManager().getAuditService();
		// Set one second in the past so every event from createAndDeleteFile falls after it. A
		// search with paramRecordsBefore set to this date must then find nothing.
		Date before = new Date(System.currentTimeMillis() - 1000);
		String path = createAndDeleteFile(session, "audit");
		// The last path segment is the name records carry for the folder: root/audit123 gives
		// audit123.
		String folder = path.substring(path.lastIndexOf('/') + 1);

		String created = "create folder " + folder + " " + admin + ", create folder s " + admin;
		// Without paramIncludeSubcontainers the folder and its direct child s are found. f.txt is
		// not found, because it lies one level deeper.
		assertEquals(created, search(audit, new Object[] { "paramObjectPath", path }));
		String all = created + ", create file f.txt " + admin + ", delete file f.txt " + admin;
		// Subcontainers bring in the two file events. The admin id and the after-date match all
		// four events, so the filters drop nothing.
		assertEquals(all, search(audit, new Object[] { "paramObjectPath", path, "paramIncludeSubcontainers", "true",
				"paramUserId", admin, "paramRecordsAfter", before }));
		// A user that did nothing and a cut-off before everything both give the empty string,
		// which shows that each filter really narrows the result.
		assertEquals("", search(audit, new Object[] { "paramObjectPath", path, "paramIncludeSubcontainers", "true",
				"paramUserId", "nobody" }));
		assertEquals("", search(audit, new Object[] { "paramObjectPath", path, "paramIncludeSubcontainers", "true",
				"paramRecordsBefore", before }));
		// Object type file keeps only the two file events. A before-date of now lies after all of
		// them and excludes nothing.
		assertEquals("create file f.txt " + admin + ", delete file f.txt " + admin, search(audit, new Object[] { "paramObjectPath",
				path, "paramIncludeSubcontainers", "true", "paramObjectType", "file", "paramRecordLevel",
				AuditSearchParameter.AUDIT_LEVEL_DETAIL, "paramRecordsBefore", new Date() }));
		// The event type alone picks out the single deletion.
		assertEquals("delete file f.txt " + admin, search(audit, new Object[] { "paramObjectPath", path,
				"paramIncludeSubcontainers", "true", "paramEventType", "delete" }));
		// pages of three
		Object[] page = { "paramObjectPath", path, "paramIncludeSubcontainers", "true", "paramPageSize", Integer.valueOf(3),
				"paramPageNumber", Integer.valueOf(2) };
		// With page size three, the four events split into a first page of three and a second page
		// that holds only the deletion.
		assertEquals("delete file f.txt " + admin, search(audit, page));
		// Index 7 is the value after paramPageNumber in page, so the same query now asks for page
		// 1. Page numbers start at 1, since 0 is refused.
		page[7] = Integer.valueOf(1);
		assertEquals(created + ", create file f.txt " + admin, search(audit, page));

		// Both vocabularies must list the types used above, and the object types must not include
		// unknownfile.
		assertTrue(audit.getEventTypes().contains("delete") && audit.getEventTypes().contains("create"));
		List objectTypes = audit.getObjectTypes();
		assertTrue(objectTypes.contains("file") && objectTypes.contains("folder") && !objectTypes.contains("unknownfile"));
	}

	@Test
	public void invalidParametersAreRefused() throws Exception {
		AuditService audit = connect().getServiceManager().getAuditService();
		// Each row is one pair the service must refuse: a date given as a String, a null date,
		// record levels given as 1 or INFO, non-String event type and userid, a null object type,
		// a page size or number of zero, a page size given as a String, a null page number, and
		// subcontainer flags "yes" or Boolean.TRUE where the string true is accepted. The empty
		// row stands for a search with no parameters.
		Object[][] invalid = { {}, { "paramRecordsAfter", "yesterday" }, { "paramRecordsBefore", null },
				{ "paramRecordLevel", Integer.valueOf(1) }, { "paramRecordLevel", "INFO" }, { "paramEventType", Integer.valueOf(1) },
				{ "paramObjectType", null }, { "paramUserId", new Date() }, { "paramPageSize", Integer.valueOf(0) },
				{ "paramPageSize", "10" }, { "paramPageNumber", Integer.valueOf(0) }, { "paramPageNumber", null },
				{ "paramIncludeSubcontainers", "yes" }, { "paramIncludeSubcontainers", Boolean.TRUE } };
		for (int i = 0; i < invalid.length; i++) {
			try {
				search(audit, invalid[i]);
				// Reached only if the service accepted the pair; the failure message lists the
				// pair.
				fail("accepted " + Arrays.asList(invalid[i]));
			} catch (InvalidParameterException e) {
				// refused
			}
		}
		// A null list must be refused the same way. Any other exception, such as a
		// NullPointerException, escapes the catch and fails the test.
		try {
			audit.search(null);
			fail("accepted null");
		} catch (InvalidParameterException e) {
			// refused
		}
	}
}
