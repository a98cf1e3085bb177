/*
 * Runs the SDD macro commands by passing command lines to SASExample.run and SASExample.print the
 * way the example program does, and checks return codes and printed text. The login session lives
 * in SessionHolder and is shared across tests, so each test logs in first and the session test
 * clears it. In these assertions 0 is success, 1 means the object exists and negative codes are
 * failures, such as -4 after a missing path or -10 for an unknown user. Names carry SUFFIX so
 * reruns don't clash.
 */
package com.ralnoro.drugdev.remote.sasmacro.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.drugdev.remote.sasmacro.SessionHolder;
import com.ralnoro.drugdev.remote.sasmacro.results.DefaultResult;
import com.ralnoro.drugdev.remote.sasmacro.results.GetNodesResult;
import com.ralnoro.drugdev.remote.sasmacro.results.GetUsersResult;
import com.ralnoro.drugdev.remote.server.WebApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SAS macro commands against the web app, run as SASExample runs them.
 */
public class SASExampleTest {

	/**
	 * Computed once when the class loads, so every test in a run shares the same suffix.
	 */
	private static final String SUFFIX = String.valueOf(System.nanoTime());

	@BeforeClass
	public static void setupLogger() {
		// Set before any command runs, writing to target/sddmacros.log at INFO level.
		BaseCommand.setupLogger("target/sddmacros.log", "INFO");
	}

	/**
	 * Returns the code instead of asserting it, so the session test can check -14 for a wrong
	 * password.
	 */
	private static int login(String password) throws Exception {
		DefaultResult result = new DefaultResult();
		new LoginCommand(WebApp.start(), WebApp.settings().getProperty("admin.userid"), password).execute(result);
		return result.getReturnCode();
	}

	private static void login() throws Exception {
		assertEquals(0, login(WebApp.settings().getProperty("admin.password")));
	}

	private static String root() throws Exception {
		return WebApp.settings().getProperty("root.path");
	}

	/** Runs a command line (a command name and its arguments, split at spaces) as the example does. */
	private static DefaultResult run(String line) throws Exception {
		// Splitting at single spaces means no argument can contain a space; "CopyFile a b" gives
		// the command CopyFile with arguments a and b, and a bare "GetUsers" gives an empty array.
		String[] words = line.split(" ");
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		return SASExample.run(words[0], args);
	}

	/** The result of the command line, as the example prints it. */
	private static String show(String line) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The PrintStream flushes on each write, so the buffer holds the full printout: a "Name:
		// code message" line and then indented values.
		SASExample.print(line.split(" ")[0], run(line), new PrintStream(out, true));
		return out.toString();
	}

	private static void assertCode(int code, String line) throws Exception {
		DefaultResult result = run(line);
		// The failure text carries the command's own message so a wrong code shows why.
		assertEquals(line + ": " + result.getReturnMessage(), code, result.getReturnCode());
	}

	/**
	 * Overwrites the file and returns it, so it can be concatenated into a command line, where a
	 * File prints as its path.
	 */
	private static File write(File file, String text) throws Exception {
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
		return file;
	}

	@Test
	public void session() throws Exception {
		// With no session held, the first command must fail with -2 before any login.
		SessionHolder.setSession(null);
		assertEquals("GetUsers: -2 Session does not exist.\n", show("GetUsers"));
		assertEquals(-14, login("wrong"));
		login();
		assertCode(1, "ContainerExists " + root());
		assertCode(0, "Logout");
		// After Logout the same check fails with -1.
		assertCode(-1, "ContainerExists " + root());

		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// main prints to System.out, so output is captured and the real stream is restored in
		// finally even when main throws.
		System.setOut(new PrintStream(out, true));
		try {
			// main gets the URL and credentials followed by commands and their arguments; the
			// expected output shows it logs in, runs ContainerExists and UserExists and then logs
			// out.
			SASExample.main(new String[] {WebApp.start(), WebApp.settings().getProperty("admin.userid"),
					WebApp.settings().getProperty("admin.password"), "ContainerExists", root(), "UserExists", "nobody" + SUFFIX});
		} finally {
			System.setOut(stdout);
		}
		assertEquals("Login: 0 All good.\nContainerExists: 1 The object exists.\nUserExists: -10 User does not exist: \n"
				+ "Logout: 0 All good.\n", out.toString());
	}

	@Test
	public void containersAndFiles() throws Exception {
		login();
		String dir = root() + "/sasfiles" + SUFFIX;
		File local = write(File.createTempFile("sas", ".txt"), "one");
		// A sibling path of the temp file that receives the downloaded contents.
		File got = new File(local.getPath() + ".got");
		assertCode(0, "CreateContainer " + dir + " folder");
		assertCode(1, "ContainerExists " + dir);
		assertCode(0, "CreateFile " + local + " " + dir + "/a.txt file");
		assertCode(1, "FileExists " + dir + "/a.txt");
		// The local file is rewritten to "two" before the update, so the copy read back later must
		// hold "two".
		assertCode(0, "UpdateFile " + write(local, "two") + " " + dir + "/a.txt");
		assertCode(0, "CopyFile " + dir + "/a.txt " + dir + "/b.txt");
		assertCode(0, "GetFileContents " + got + " " + dir + "/b.txt");
		assertEquals("two", new String(Files.readAllBytes(got.toPath())));
		// The copy goes to a sibling named dir plus "copy", not into dir.
		assertCode(0, "CopyContainer " + dir + " " + dir + "copy");
		assertCode(1, "FileExists " + dir + "copy/b.txt");
		assertCode(0, "DeleteFile " + dir + "/a.txt");
		// Once deleted, existence checks give -4 instead of 1.
		assertCode(-4, "FileExists " + dir + "/a.txt");
		assertCode(0, "DeleteContainer " + dir + "copy");
		assertCode(-4, "ContainerExists " + dir + "copy");

		DefaultResult result = run("DeleteFile " + dir + "/none");
		assertEquals(-4, result.getReturnCode());
		// The error message must name the missing path.
		assertTrue(result.getReturnMessage(), result.getReturnMessage().indexOf(dir + "/none") > -1);
		assertCode(-4, "CopyContainer " + dir + "/none " + dir + "/x");
		assertCode(-4, "GetFileContents " + got + " " + dir + "/none");
		assertCode(-4, "CreateFile " + local + " " + dir + "/none/c.txt file");
		// An unknown type gives -3, distinct from -4 for a missing parent container.
		assertCode(-3, "CreateContainer " + dir + "/x nosuchtype");
		// The temp files are removed only when every assertion before has passed.
		local.delete();
		got.delete();
	}

	@Test
	public void properties() throws Exception {
		login();
		String dir = root() + "/sasprops" + SUFFIX;
		File local = write(File.createTempFile("sas", ".txt"), "data");
		assertCode(0, "CreateContainer " + dir + " folder");
		assertCode(0, "CreateFile " + local + " " + dir + "/a.txt file");
		assertCode(0, "SetContainerProperty " + dir + " description Trial");
		// The printed form is a status line followed by "  name = value" for each property.
		assertEquals("GetContainerProperty: 0 All good.\n  description = Trial\n", show("GetContainerProperty " + dir + " description"));
		assertEquals("GetContainerProps: 0 All good.\n  description = Trial\n", show("GetContainerProps " + dir));
		// The Props commands take name=value pairs while the Property commands take the name and
		// value as separate words.
		assertCode(0, "SetFileProps " + dir + "/a.txt description=Data");
		assertEquals("GetFileProps: 0 All good.\n  description = Data\n", show("GetFileProps " + dir + "/a.txt"));
		assertCode(0, "SetFileProperty " + dir + "/a.txt description Data2");
		assertEquals("GetFileProperty: 0 All good.\n  description = Data2\n", show("GetFileProperty " + dir + "/a.txt description"));
		assertCode(0, "SetContainerProps " + dir + " description=Trial2");
		assertEquals("GetObjectProperty: 0 All good.\n  description = Trial2\n", show("GetObjectProperty " + dir + " description"));
		// The same command reads the container's property and, with the extra word file, the
		// file's property.
		assertEquals("GetObjectProperty: 0 All good.\n  description = Data2\n", show("GetObjectProperty " + dir + "/a.txt description file"));

		// An unknown property name gives -7 for both reading and writing.
		assertCode(-7, "GetContainerProperty " + dir + " nosuch");
		assertCode(-7, "SetContainerProperty " + dir + " nosuch value");
		assertCode(-4, "GetFileProps " + dir + "/none");
		assertCode(-4, "SetContainerProperty " + dir + "/none description x");
		local.delete();
	}

	@Test
	public void users() throws Exception {
		login();
		String id = "sas" + SUFFIX;
		assertCode(0, "CreateUser " + id + " Passw0rd1 Ann Smith ann@example.com");
		assertCode(1, "UserExists " + id);
		assertCode(0, "SetUserProperty " + id + " firstname Anna");
		assertCode(0, "SetUserProps " + id + " lastname=Jones");
		assertEquals("GetUserProperty: 0 All good.\n  lastname = Jones\n", show("GetUserProperty " + id + " lastname"));
		assertCode(0, "SetUserStatus " + id + " inactive vacation");
		// The cast relies on GetUsers returning a GetUsersResult; the inactive argument lists the
		// user just set inactive.
		GetUsersResult users = (GetUsersResult) run("GetUsers inactive");
		assertEquals("Anna inactive", users.getUserFromList(id).getFirstName() + " " + users.getUserFromList(id).getStatus());
		// The created date printed for a user must equal the one the list formats at that user's
		// position.
		assertEquals(users.getUserFromList(id).getCreatedString(), users.getCreatedString(users.getObjects().indexOf(users.getUserFromList(id))));
		assertCode(0, "SetUserAuthentication " + id + " sdd ann");
		assertEquals("GetUserProperty: 0 All good.\n  provider-username = ann\n", show("GetUserProperty " + id + " provider-username"));
		// Policies are added with + and removed with -, so after +Auditor +Signer and -Signer only
		// Auditor remains.
		assertCode(0, "SetUserPolicies " + id + " +Auditor +Signer");
		assertCode(0, "SetUserPolicies " + id + " -Signer");
		assertEquals("GetUserPolicies: 0 All good.\n  Auditor\n", show("GetUserPolicies " + id));
		assertTrue(show("GetUsersWithPolicy Auditor").indexOf("  " + id + "\n") > -1);
		String other = "sasp" + SUFFIX;
		assertCode(0, "CreateUser " + other + " Passw0rd1 Bob Brown bob@example.com");
		// Each user gets a different policy, and each policy listing must hold only its own user.
		assertCode(0, "SetUserPolicies " + id + " +DataExplorer");
		assertCode(0, "SetUserPolicies " + other + " +PermissionsReport");
		String explorers = show("GetUsersWithPolicy DataExplorer");
		assertTrue(explorers, explorers.indexOf("  " + id + "\n") > -1 && explorers.indexOf("  " + other + "\n") == -1);
		String reporters = show("GetUsersWithPolicy PermissionsReport");
		assertTrue(reporters, reporters.indexOf("  " + other + "\n") > -1 && reporters.indexOf("  " + id + "\n") == -1);
		assertTrue(show("GetUserPasswordExpires").startsWith("GetUserPasswordExpires: 0 All good.\n  password-date = "));

		// An unknown user gives -10 with the user id in the message; a bad status gives -12 and an
		// unknown policy -11.
		assertEquals("GetUserProps: -10 User does not exist: nobody" + SUFFIX + "\n", show("GetUserProps nobody" + SUFFIX));
		assertCode(-10, "SetUserStatus nobody" + SUFFIX + " active back");
		assertCode(-12, "SetUserStatus " + id + " bogus why");
		assertCode(-11, "GetUsersWithPolicy Bogus");
	}

	@Test
	public void groups() throws Exception {
		login();
		String group = "sasgroup" + SUFFIX;
		String member = "sasmember" + SUFFIX;
		assertCode(0, "CreateUser " + member + " Passw0rd1 Bo Lee bo@example.com");
		assertCode(0, "CreateGroup " + group + " Trials");
		assertTrue(show("GetGroups").indexOf("  " + group + " Trials\n") > -1);
		// The admin is added and then removed, so the member listing must hold only the new user.
		assertCode(0, "SetGroupMembers " + group + " +" + member + " +" + WebApp.settings().getProperty("admin.userid"));
		assertCode(0, "SetGroupMembers " + group + " -" + WebApp.settings().getProperty("admin.userid"));
		assertEquals("GetGroupMembers: 0 All good.\n  " + member + "\n", show("GetGroupMembers " + group));
		assertEquals("GetGroupsWithUser: 0 All good.\n  " + group + "\n", show("GetGroupsWithUser " + member));

		// With no member words the command fails with -23.
		assertCode(-23, "SetGroupMembers " + group);
		assertCode(-10, "GetGroupsWithUser nobody" + SUFFIX);
		assertCode(0, "DeleteGroup " + group);
		// A second delete gives -9 because the group is already gone.
		assertCode(-9, "DeleteGroup " + group);
		assertCode(-9, "GetGroupMembers " + group);
	}

	@Test
	public void listings() throws Exception {
		login();
		String dir = root() + "/saslist" + SUFFIX;
		File local = write(File.createTempFile("sas", ".txt"), "data");
		assertCode(0, "CreateContainer " + dir + " folder");
		assertCode(0, "CreateContainer " + dir + "/sub folder");
		assertCode(0, "CreateFile " + local + " " + dir + "/sub/a.txt file");
		GetNodesResult nodes = (GetNodesResult) run("GetObjects " + dir);
		// Without further arguments the listing holds only the sub folder, and the count is 1
		// because a.txt inside sub is not counted.
		assertEquals(dir + "/sub folder 1", nodes.getPath(0) + " " + nodes.getType(0) + " " + nodes.getObjectCount());
		// With true and file the listing reaches into sub and holds only the file, whose four
		// bytes are shown as 1 KB.
		nodes = (GetNodesResult) run("GetObjects " + dir + " true file");
		assertEquals(dir + "/sub/a.txt 1 KB 1", nodes.getPath(0) + " " + nodes.getSizeString(0) + " " + nodes.getObjectCount());
		assertTrue(show("GetNodePermissions " + dir + " false *").indexOf(" read=true write=true delete=true manage=true\n") > -1);
		assertTrue(show("GetSDDValues fileTypes").indexOf("  file\n") > -1);
		// The folder type offers description as its only property name.
		assertEquals("GetSDDValues: 0 All good.\n  description\n", show("GetSDDValues propertyNames folder"));

		assertCode(-3, "GetSDDValues propertyNames nosuchtype");
		// An unknown value kind gives -22.
		assertCode(-22, "GetSDDValues bogus");
		assertCode(-4, "GetObjects " + dir + "/none");
		local.delete();
	}
}
