/*
 * Exercises the admin, user and group services of a ServiceManager obtained by logging in to the
 * web app, either as the configured admin or as users the tests create. Each test makes its own
 * users and groups under unique names, changes them through beans passed to update, and reads them
 * back to check the stored state, the password rules, status changes and which policy may manage
 * what. Failures are checked by exception type and message.
 */
package com.ralnoro.drugdev.remote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UserInactiveException;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The admin, user and group services through SessionFactory against the web app and the
 * repository server stand-in.
 */
public class AdminServicesTest {

	/**
	 * Login password of every user newUser creates; the changePassword checks replace it with
	 * other values.
	 */
	private static final String PASSWORD = "Pw-4-tests";

	/**
	 * Opens a new session on each call; the services returned act as this user, so that user's
	 * policies decide what they allow.
	 */
	private static ServiceManager connect(String userid, String password) throws Exception {
		Session session = SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(userid, password.toCharArray()));
		return session.getServiceManager();
	}

	private static ServiceManager admin() throws Exception {
		return connect(WebApp.settings().getProperty("admin.userid"), WebApp.settings().getProperty("admin.password"));
	}

	/**
	 * The remainder keeps at most eight digits, so an id is the prefix plus up to eight digits,
	 * such as u12345678; names made one after the other differ as nanoTime advances.
	 */
	private static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000000L;
	}

	/** A new user who may log in (no password reset pending). */
	private static UserBean bean(String userid) throws Exception {
		UserBean bean = new UserBean(userid);
		bean.setPassword(PASSWORD.toCharArray());
		bean.setFirstName("Ann");
		bean.setLastName("Lee");
		bean.setEmailAddress(userid + "@example.com");
		bean.setPasswordReset(false);
		return bean;
	}

	/** Creates a user who may log in, holding the policies. */
	private static String newUser(UserService users, Policy[] policies) throws Exception {
		// The id returned by the server is the one handed back, not the one sent.
		UserBean bean = bean(unique("u"));
		bean.setPolicies(Arrays.asList(policies));
		return users.create(bean).getUserId();
	}

	/**
	 * Reduces remote group objects to their names so that lists can be compared as strings.
	 */
	private static List names(List groups) {
		List ret = new ArrayList();
		for (Iterator iter = groups.iterator(); iter.hasNext();) {
			ret.add(((RemoteGroup) iter.next()).getName());
		}
		return ret;
	}

	private static List ids(List users) {
		List ret = new ArrayList();
		for (Iterator iter = users.iterator(); iter.hasNext();) {
			ret.add(((RemoteUser) iter.next()).getUserId());
		}
		return ret;
	}

	@Test
	public void adminServiceReadsUsersGroupsAndChangesPassword() throws Exception {
		ServiceManager sm = admin();
		String group = unique("g");
		sm.getGroupService().create(new GroupBean(group));
		String userid = newUser(sm.getUserService(), new Policy[0]);

		AdminService admin = sm.getAdminService();
		assertTrue(admin.getUserIds().contains(userid) && admin.userExists(userid) && !admin.userExists(userid + "x"));
		assertTrue(admin.getGroupNames().contains(group) && admin.groupExists(group) && !admin.groupExists(group + "x"));
		assertEquals("3.5", admin.getSDDRAPIVersion());

		AdminService own = connect(userid, PASSWORD).getAdminService();
		// Integer division truncates the milliseconds left to whole days, so a password set
		// moments ago shows 89 or 90 days to expiry.
		long days = (own.getPasswordExpirationDate().getTime() - new Date().getTime()) / (24 * 3600 * 1000L);
		assertTrue(days >= 89 && days <= 90);
		// A wrong current password is refused with a message naming the user, and the old password
		// stays valid for the change that follows.
		try {
			own.changePassword("wrong-old".toCharArray(), "Other-pw-1".toCharArray());
			fail();
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("The current password given for user " + userid + " is wrong"));
		}
		own.changePassword(PASSWORD.toCharArray(), "Other-pw-1".toCharArray());
		// Logging in with the new password shows that the change took effect.
		assertTrue(connect(userid, "Other-pw-1").getAdminService().userExists(userid));
	}

	@Test
	public void userServiceCreatesGetsAndUpdatesUsers() throws Exception {
		UserService users = admin().getUserService();
		assertTrue(users.canManage());
		String userid = newUser(users, new Policy[] { Policy.USER_POLICY_DATA_EXPLORER });
		assertTrue(users.exists(userid) && !users.exists(userid + "x"));
		// An unknown user id gives null from get, not an exception, unlike get on the group
		// service.
		assertNull(users.get(userid + "x"));

		// The bean is built from the stored user; after update the city is read back under the key
		// city, and the added policy comes after the existing one.
		UserBean bean = new UserBean(users.get(userid));
		bean.setProperty(UserBean.PROPERTY_CITY, "Lyon");
		bean.addPolicy(Policy.USER_POLICY_JOB_EDITOR);
		bean.setAuthenticationProviderUserId("ann.lee");
		RemoteUser updated = users.update(bean);
		assertEquals("Lyon", updated.getProperties().get("city"));
		assertEquals("ann.lee", updated.getAuthenticationProviderUserId());
		assertEquals(Arrays.asList(new Policy[] { Policy.USER_POLICY_DATA_EXPLORER, Policy.USER_POLICY_JOB_EDITOR }), updated.getPolicies());

		assertTrue(ids(users.getAll()).contains(userid));
		assertTrue(ids(users.getUsersWithPolicy(Policy.USER_POLICY_JOB_EDITOR)).contains(userid));
		assertFalse(ids(users.getUsersWithPolicy(Policy.USER_POLICY_SIGNER)).contains(userid));

		UserService own = connect(userid, PASSWORD).getUserService();
		assertTrue(own.getPasswordExpirationDate().after(new Date()));
		own.changePassword(PASSWORD.toCharArray(), "Other-pw-2".toCharArray());
		// Without a policy to manage users, the user's own service reports that it cannot manage,
		// yet it still changed the user's own password just before.
		assertFalse(connect(userid, "Other-pw-2").getUserService().canManage());
	}

	@Test
	public void groupServiceCreatesUpdatesAndDeletesGroups() throws Exception {
		ServiceManager sm = admin();
		GroupService groups = sm.getGroupService();
		String a = newUser(sm.getUserService(), new Policy[0]);
		String b = newUser(sm.getUserService(), new Policy[0]);
		String name = unique("g");
		assertTrue(groups.canManage());

		GroupBean bean = new GroupBean(name);
		bean.setDescription("first");
		bean.addUser(a);
		// create answers the group as stored, with its members.
		assertEquals(Arrays.asList(new String[] { a }), groups.create(bean).getUsers());
		assertTrue(groups.exists(new GroupBean(name)));
		assertTrue(names(groups.getAll()).contains(name));

		GroupBean change = new GroupBean(name);
		change.setDescription("second");
		change.addUser(b);
		// addUser in an update adds to the current members and does not replace them, so a stays
		// and b follows: a, b.
		groups.update(change);
		RemoteGroup got = groups.get(new GroupBean(name));
		assertEquals("second", got.getDescription());
		assertEquals(Arrays.asList(new String[] { a, b }), got.getUsers());
		assertTrue(groups.isUserInGroup(new UserBean(b), new GroupBean(name)));
		// b is a fresh user, so this group is its only group.
		assertEquals(Arrays.asList(new String[] { name }), names(groups.getUserGroups(new UserBean(b))));

		groups.delete(new GroupBean(name));
		assertFalse(groups.exists(new GroupBean(name)));
	}

	@Test
	public void membersAreSetAddedAndRemoved() throws Exception {
		ServiceManager sm = admin();
		GroupService groups = sm.getGroupService();
		String a = newUser(sm.getUserService(), new Policy[0]);
		String b = newUser(sm.getUserService(), new Policy[0]);
		String c = newUser(sm.getUserService(), new Policy[0]);
		String name = unique("g");
		groups.create(new GroupBean(name));

		// setUsers replaces the members, addUser appends and removeUser drops: a, b becomes a, b,
		// c and then b, c.
		GroupBean set = new GroupBean(name);
		set.setUsers(Arrays.asList(new String[] { a, b }));
		groups.update(set);
		GroupBean add = new GroupBean(name);
		add.addUser(c);
		groups.update(add);
		GroupBean remove = new GroupBean(name);
		remove.removeUser(a);
		groups.update(remove);
		assertEquals(Arrays.asList(new String[] { b, c }), groups.get(new GroupBean(name)).getUsers());
		assertFalse(groups.isUserInGroup(new UserBean(a), new GroupBean(name)));
		// set and added in one update; the update answers the group as it now is
		GroupBean both = new GroupBean(name);
		// With both in one bean, the set list a is applied and the added b comes after it, giving
		// a, b; the returned group already carries the new description.
		both.setDescription("both");
		both.setUsers(Arrays.asList(new String[] { a }));
		both.addUser(b);
		RemoteGroup updated = groups.update(both);
		assertEquals("both", updated.getDescription());
		assertEquals(Arrays.asList(new String[] { a, b }), updated.getUsers());

		// A member that does not exist makes the whole update fail with InvalidUserException.
		GroupBean unknownUser = new GroupBean(name);
		unknownUser.addUser(a + "x");
		try {
			groups.update(unknownUser);
			fail();
		} catch (InvalidUserException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("User: " + a + "x does not exist"));
		}
		// Getting an unknown group, creating an existing one and listing the groups of an unknown
		// user each fail with their own exception and exact message.
		try {
			groups.get(new GroupBean(name + "x"));
			fail();
		} catch (InvalidGroupException e) {
			assertEquals("Getting Group: " + name + "x - Group does not exist on server", e.getMessage());
		}
		try {
			groups.create(new GroupBean(name));
			fail();
		} catch (InvalidGroupException e) {
			assertEquals("Creating Group: " + name + " - Group already exists", e.getMessage());
		}
		try {
			groups.getUserGroups(new UserBean(a + "x"));
			fail();
		} catch (InvalidUserException e) {
			assertEquals("User ID, " + a + "x, does not exist", e.getMessage());
		}
	}

	@Test
	public void statusRules() throws Exception {
		UserService users = admin().getUserService();
		String userid = newUser(users, new Policy[0]);
		try {
			// Creating an id that already exists is refused.
			users.create(bean(userid));
			fail();
		} catch (InvalidUserException e) {
			assertEquals("User " + userid + " already exists.", e.getMessage());
		}

		UserBean bean = new UserBean(users.get(userid));
		// Deactivating stores the reason in the status-reason property, and the user can then no
		// longer log in.
		bean.setActive(false, "on leave");
		RemoteUser inactive = users.update(bean);
		assertFalse(inactive.isActive());
		assertEquals("on leave", inactive.getProperties().get("status-reason"));
		try {
			connect(userid, PASSWORD);
			fail();
		} catch (UserInactiveException e) {
		}

		bean = new UserBean(users.get(userid));
		// Once retired, a user cannot be changed back: the later update with setActive true is
		// refused.
		bean.retire("left");
		assertTrue(users.update(bean).isRetired());
		bean = new UserBean(users.get(userid));
		bean.setActive(true, "back");
		try {
			users.update(bean);
			fail();
		} catch (InvalidUserException e) {
			assertEquals("Cannot make changes to a retired user", e.getMessage());
		}

		// A new user cannot start out as retired.
		UserBean retired = bean(unique("u"));
		retired.retire("never");
		try {
			users.create(retired);
			fail();
		} catch (InvalidUserException e) {
			assertEquals("Cannot create a user with status of retired.", e.getMessage());
		}
	}

	@Test
	public void policyRules() throws Exception {
		UserService users = admin().getUserService();
		String userid = newUser(users, new Policy[] { Policy.USER_POLICY_DATA_EXPLORER, Policy.USER_POLICY_JOB_EDITOR });

		UserBean bean = new UserBean(users.get(userid));
		// removePolicy drops one policy, and setPolicies replaces the whole list.
		bean.removePolicy(Policy.USER_POLICY_DATA_EXPLORER);
		assertEquals(Arrays.asList(new Policy[] { Policy.USER_POLICY_JOB_EDITOR }), users.update(bean).getPolicies());
		bean = new UserBean(users.get(userid));
		bean.setPolicies(Arrays.asList(new Policy[] { Policy.USER_POLICY_GROUP_MANAGER }));
		assertEquals(Arrays.asList(new Policy[] { Policy.USER_POLICY_GROUP_MANAGER }), users.update(bean).getPolicies());

		bean = new UserBean(users.get(userid));
		// An unknown authentication provider name fails validation on update.
		bean.setAuthenticationProvider("ldap");
		try {
			users.update(bean);
			fail();
		} catch (PropertyValidationException e) {
			assertEquals("Authentication provider, ldap, does not exist.", e.getMessage());
		}

		// a group manager without the user manager policy
		ServiceManager sm = connect(userid, PASSWORD);
		// This user now holds only the group manager policy: managing groups is allowed, managing
		// users is not, and get on users throws instead of returning.
		assertTrue(sm.getGroupService().canManage());
		assertFalse(sm.getUserService().canManage());
		try {
			sm.getUserService().get(userid);
			fail();
		} catch (InsufficientPrivilegesException e) {
			assertEquals("Do not have the appropriate policy to manage users.", e.getMessage());
		}
		try {
			// A user with no policy may not even list groups.
			connect(newUser(users, new Policy[0]), PASSWORD).getGroupService().getAll();
			fail();
		} catch (InsufficientPrivilegesException e) {
			assertEquals("Do not have the appropriate policy to manage groups.", e.getMessage());
		}
	}
}
