/*
 * Runs an interactive console tool that opens one remote session with a username and password and
 * then administers users and groups through it. main reads -s, -u and -p from the arguments and
 * prompts on standard input for any value still missing. It then builds an instance whose
 * constructor opens the session and caches the user and group services. Next it loops, printing a
 * numbered menu and sending each choice to an instance method. Each command method catches the
 * checked remote exceptions it names and prints their messages to standard error, so a failed
 * request leaves the menu loop running.
 */
import com.ralnoro.drugdev.remote.ObjectModifiedException;
import com.ralnoro.drugdev.remote.PropertyValidationException;
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.ServiceManager;
import com.ralnoro.drugdev.remote.admin.GroupBean;
import com.ralnoro.drugdev.remote.admin.GroupService;
import com.ralnoro.drugdev.remote.admin.InsufficientPrivilegesException;
import com.ralnoro.drugdev.remote.admin.InvalidGroupBeanException;
import com.ralnoro.drugdev.remote.admin.InvalidGroupException;
import com.ralnoro.drugdev.remote.admin.InvalidPasswordException;
import com.ralnoro.drugdev.remote.admin.InvalidUserException;
import com.ralnoro.drugdev.remote.admin.Policy;
import com.ralnoro.drugdev.remote.admin.RemoteGroup;
import com.ralnoro.drugdev.remote.admin.RemoteUser;
import com.ralnoro.drugdev.remote.admin.UserBean;
import com.ralnoro.drugdev.remote.admin.UserService;
import com.ralnoro.drugdev.remote.session.AuthenticationException;
import com.ralnoro.drugdev.remote.session.InvalidSessionException;
import com.ralnoro.drugdev.remote.session.PasswordExpiredException;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UnsupportedCredentialsException;
import com.ralnoro.drugdev.remote.session.UserInactiveException;
import com.ralnoro.drugdev.remote.session.UserRetiredException;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SASDrugDevRemoteAPIAdminSample {

	/**
	 * Menu numbers tested by main's switch. They must stay equal to the numbers printed by
	 * showCommands, which shows the same values 1 through 14, or a typed choice would run a
	 * different command than the one listed.
	 */
	private static final int COMMAND_GET_USER = 1;
	private static final int COMMAND_CREATE_USER = 2;
	private static final int COMMAND_USER_GET_POLICIES = 3;
	private static final int COMMAND_USER_UPDATE_POLICIES = 4;
	private static final int COMMAND_USER_GET_PROPS = 5;
	private static final int COMMAND_USER_SET_PROPS = 6;
	private static final int COMMAND_GET_GROUP = 7;
	private static final int COMMAND_CREATE_GROUP = 8;
	private static final int COMMAND_GET_MEMBERS_OF_GROUP = 9;
	private static final int COMMAND_UPDATE_MEMBERS_OF_GROUP = 10;
	private static final int COMMAND_CHANGE_CURRENT_PASSWORD = 11;
	private static final int COMMAND_GET_PASSWORD_EXPIRATION_DATE = 12;
	private static final int COMMAND_TEST_SESSION = 13;
	private static final int COMMAND_EXIT = 14;

	/** Standard input, read through one reader so that no answer is lost in a reader's buffer. */
	private static final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

	/**
	 * Set once by init. The three services below are fetched only when the session is non-null and
	 * valid, so after a failed login they stay null. Every command method depends on main having
	 * exited in that case.
	 */
	private Session session;
	private ServiceManager serviceMgr;
	private UserService userService;
	private GroupService groupService;

	/**
	 * Opens the session at once. A failed login is printed on standard error rather than thrown,
	 * so callers must check isConnected before using any command method.
	 */
	public SASDrugDevRemoteAPIAdminSample(URL url, String username,
			String password) {
		init(url, username, password);
	}

	private void init(URL url, String username, String password) {
		this.session = createSASDrugDevSession(url, username, password);

		// The null check covers createSASDrugDevSession returning null, which it does whenever one
		// of its caught login exceptions was thrown.
		if (this.session != null && this.session.isValid()) {
			this.serviceMgr = this.session.getServiceManager();
			this.userService = this.serviceMgr.getUserService();
			this.groupService = this.serviceMgr.getGroupService();
		}
	}

	/**
	 * Asks the session each time instead of keeping a flag from login, so menu command 13 reports
	 * the session's state at the moment it is chosen.
	 */
	public boolean isConnected() {
		return this.session != null && this.session.isValid();
	}

	/**
	 * Opens a session with username/password credentials.
	 *
	 * @return the session, or null if it could not be created
	 */
	public Session createSASDrugDevSession(URL url, String username,
			String password) {
		Session session = null;

		// Each of the six caught exception types leaves session null and prints only its message,
		// so the caller sees any login failure only as a null return.
		try {
			session = SessionFactory.newSession(url, new UsernamePasswordCredentials(
					username, password.toCharArray()));
		} catch (AuthenticationException e) {
			System.err.println(e.getMessage());
		} catch (PasswordExpiredException e) {
			System.err.println(e.getMessage());
		} catch (UserInactiveException e) {
			System.err.println(e.getMessage());
		} catch (UserRetiredException e) {
			System.err.println(e.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (UnsupportedCredentialsException e) {
			System.err.println(e.getMessage());
		}
		return session;
	}

	/**
	 * Invalidates the session only while it still reports itself valid. main calls this from the
	 * finally block around its menu loop.
	 */
	public void closeSASDrugDevSession() {
		if (this.session.isValid()) {
			this.session.invalidate();
		}
	}

	/**
	 * Fetches the user by id and prints each property as "key = value". A null result from get is
	 * reported as an unknown user rather than as an error.
	 */
	public void getUserProperties(String userId) {
		try {
			RemoteUser user = userService.get(userId);
			if (user != null) {
				System.out.println("\nGetting properties for user "
						+ user.getUserId());

				@SuppressWarnings("rawtypes")
				Map properties = user.getProperties();

				for (Object key : properties.keySet()) {
					// The cast expects each property value to be a String. Any other type throws
					// ClassCastException, which none of the catches below handle, so it reaches
					// main's per-command catch.
					String value = (String) properties.get(key);
					System.out.println(key + " = " + value);
				}

			} else {
				System.out.println("User doesn't exist: " + userId);
			}
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Changes one property by building a UserBean from the fetched user, setting the property on
	 * that bean and passing the bean to update. Only the update call sends the change to the
	 * server; a null user ends the method before any bean is built.
	 */
	public void setUserProperties(String userId, String propertyName,
			String propertyValue) {
		try {
			RemoteUser user = this.userService.get(userId);
			if (user != null) {
				UserBean userBean = new UserBean(user);

				userBean.setProperty(propertyName, propertyValue);
				// Rejections from the service arrive here as InvalidUserException,
				// ObjectModifiedException or PropertyValidationException, and each is printed
				// below. The success line is skipped in that case.
				this.userService.update(userBean);
				System.out.println("Modified " + propertyName + " to "
						+ propertyValue.toString());
			} else {
				System.out.println("User doesn't exist: " + userId);
			}
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidUserException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (ObjectModifiedException e) {
			System.err.println(e.getMessage());
		} catch (PropertyValidationException e) {
			System.err.println(e.getMessage());
		}
	}
	
	/**
	 * Fills a new UserBean with id, password, names and email and asks the service to create the
	 * user, then prints the fields of the returned user. Unlike the other commands, this one
	 * catches every Exception, so any failure, runtime ones included, prints only its message.
	 */
	public void createUser(String userId, String password, String firstName,
			String lastName, String emailAddress) {
		try {
			UserBean newUserBean = new UserBean(userId);

			newUserBean.setPassword(password.toCharArray());
			newUserBean.setFirstName(firstName);
			newUserBean.setLastName(lastName);
			newUserBean.setEmailAddress(emailAddress);

			RemoteUser newUser = this.userService.create(newUserBean);

			System.out.println("\n Created user = " + newUser.getUserId());
			System.out.println("\n First name = " + newUser.getFirstName());
			System.out.println("\n Last name = " + newUser.getLastName());
			System.out.println("\n Email = " + newUser.getEmailAddress());
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Prints the id, names and email of an existing user. When get returns null, it prints a
	 * notice that does not include the id that was asked for.
	 */
	public void getUser(String userId) {
		try {
			RemoteUser user = this.userService.get(userId);
			if (user != null) {
				System.out.println();
				System.out.println("Got User: " + user.getUserId());
				System.out.println("\n First name = " + user.getFirstName());
				System.out.println("\n Last name = " + user.getLastName());
				System.out.println("\n Email = " + user.getEmailAddress());
			} else {
				System.out.println("User doesn't exist.");
			}
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		}
	}

	public void getUserPolicies(String userId) {
		try {
			RemoteUser user = userService.get(userId);
			if (user != null) {
				System.out.println("\nGetting policies for user "
						+ user.getUserId());

				@SuppressWarnings("rawtypes")
				List policies = user.getPolicies();
				// An empty list gets its own message, so the output is never just the heading
				// line.
				if (policies.isEmpty()) {
					System.out.println("User has no policies.");
				} else {
					for (Object policy : policies) {
						// Elements of the raw list are cast to Policy and printed through its
						// toString.
						System.out.println(((Policy) policy).toString());
					}
				}
			} else {
				System.out.println("User doesn't exist: " + userId);
			}
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Adds the DataExplorer and JobEditor policies to the user.
	 */
	public void updateUserPolicies(String userId) {
		try {
			RemoteUser user = userService.get(userId);
			if (user != null) {
				System.out.println("\nGetting policies for user "
						+ user.getUserId());

				// The bean is built from the fetched user, and both policies are added to that
				// bean before the single update call.
				UserBean userBean = new UserBean(user);

				userBean.addPolicy(Policy.USER_POLICY_DATA_EXPLORER);
				userBean.addPolicy(Policy.USER_POLICY_JOB_EDITOR);

				// The printed list comes from the user returned by update, not from the bean. It
				// therefore shows the policies as the service reports them after the change.
				RemoteUser updatedUser = userService.update(userBean);

				@SuppressWarnings("rawtypes")
				List updatedPolicies = updatedUser.getPolicies();

				for (Object policy : updatedPolicies) {
					System.out.println(((Policy) policy).toString());
				}
			} else {
				System.out.println("User doesn't exist: " + userId);
			}
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (ObjectModifiedException e) {
			System.err.println(e.getMessage());
		} catch (PropertyValidationException e) {
			System.err.println(e.getMessage());
		} catch (InvalidUserException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Looks the group up by passing the service a GroupBean built from the name alone. It then
	 * prints the returned group's name and description.
	 */
	public void getGroupFromSDD(String groupName) {
		try {
			GroupBean bean = new GroupBean(groupName);
			RemoteGroup group = this.groupService.get(bean);
			System.out.println("Group Name: " + group.getName());
			System.out.println("Description: " + group.getDescription());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupException e) {
			System.err.println(e.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupBeanException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * @return the created group, or null if creation failed
	 */
	public RemoteGroup createGroup(String groupName, String description) {
		RemoteGroup group = null;

		try {
			GroupBean groupBean = new GroupBean(groupName);

			groupBean.setDescription(description);

			// If create throws, group stays null and the final return hands back null. main
			// discards the returned value in either case.
			group = this.groupService.create(groupBean);

			System.out.println("Successfully created group: " + group.getName());
			return group;
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupException e) {
			System.err.println(e.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupBeanException e) {
			System.err.println(e.getMessage());
		} catch (InvalidUserException e) {
			System.err.println(e.getMessage());
		}
		return group;
	}

	/**
	 * Fetches the group in the same way as getGroupFromSDD. It then prints each element of
	 * getUsers() on its own line, using that element's toString.
	 */
	public void getMembersOfGroup(String groupName) {
		try {
			GroupBean bean = new GroupBean(groupName);
			RemoteGroup group = this.groupService.get(bean);
			System.out.println("Users:");
			for (Iterator iter = group.getUsers().iterator(); iter.hasNext();) {
				System.out.println(iter.next());
			}
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupException e) {
			System.err.println(e.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupBeanException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Does not fetch the group first. The update is sent with a bean that holds only the group
	 * name and the one user id added to it. Nothing is printed on success; failures print the
	 * caught exception's message.
	 */
	public void updateMembers(String groupName, String userId) {
		try {
			GroupBean bean = new GroupBean(groupName);
			bean.addUser(userId);
			// Update group
			this.groupService.update(bean);
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} catch (InsufficientPrivilegesException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupException e) {
			System.err.println(e.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidGroupBeanException e) {
			System.err.println(e.getMessage());
		} catch (ObjectModifiedException e) {
			System.err.println(e.getMessage());
		} catch (InvalidUserException e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Parses options, prompts for whatever is missing, connects, and then runs the menu until
	 * command 14 is chosen.
	 */
	public static void main(String[] argv) {
		URL url = null;
		String serverUrl = null;
		String username = null;
		String password = null;

		// With no arguments at all, it prints usage and exits with status 1, even though each of
		// the three values could otherwise be prompted for.
		if (argv.length < 1) { 
			SASDrugDevRemoteAPIAdminSample.showUsage(); 
			System.exit(1);
		} 

		// Flags match case-insensitively, and each takes the next argument. For example, with "-s
		// <url> -u <name>", argv[1] becomes the URL and argv[3] the username; the loop's own ++i
		// steps past each value. A flag in last place takes nothing, and unknown arguments are
		// ignored.
		for (int i = 0; i < argv.length; ++i) { 

			if (argv[i].equalsIgnoreCase("-s") ) {
				++i;
				if ( i < argv.length ) {
					serverUrl = argv[i];
				}
			}

			else if (argv[i].equalsIgnoreCase("-u")) {
				++i;
				if ( i < argv.length ) {
					username = argv[i];
				}
			}

			else if (argv[i].equalsIgnoreCase("-p")) {
				++i;
				if ( i < argv.length ) {
					password = argv[i];
				}
			}
		}

		// A missing URL is asked for. A URL that java.net.URL cannot parse prints usage and exits
		// with status 1.
		if (serverUrl == null) {
			serverUrl = String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Server URL: "));
		}

		try {
			url = new URL(serverUrl);
		} catch (MalformedURLException e) {
			System.err.println("The server URL is not valid."); 
			SASDrugDevRemoteAPIAdminSample.showUsage(); 
			System.exit(1);
		}

		// An empty username or password given on the command line counts as missing and is
		// prompted for.
		if (username == null || username.length() == 0) {
			username = String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Username: "));
		}
		
		if (password == null || String.valueOf(password).length() == 0) {
			password = SASDrugDevRemoteAPIAdminSample.readInput("Password: ");
		}
	
		SASDrugDevRemoteAPIAdminSample sdRemoteAdminSample = 
				new SASDrugDevRemoteAPIAdminSample(url, username, password);

		// Exits with status 1 when no valid session exists, so the command methods never run with
		// null services.
		if (sdRemoteAdminSample.isConnected()) {
			System.out.println("Connected to the server..\n");
		}
		else {
			System.out.println("Error connecting to server");
			System.exit(1);
		}
		
		boolean exitProgram = false;
		// The finally block invalidates the session once the loop ends, and also when an Error
		// escapes the inner catch. readInput's System.exit at end of input stops the program
		// without reaching it.
		try {
			while (!exitProgram)
			{
				// Per-command try: any Exception, such as a NumberFormatException from a
				// non-numeric choice, is printed with its stack trace, and the loop shows the menu
				// again.
				try {
					System.out.println("\n\nPlease select a command to execute: ");
					SASDrugDevRemoteAPIAdminSample.showCommands();
					System.out.println("\n");
					// Integer.valueOf accepts only an optional sign followed by decimal digits. So
					// "4" selects COMMAND_USER_UPDATE_POLICIES, while " 4" with a leading space
					// throws and falls to the catch below.
					int command = Integer.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Command : "));
				
					// Java evaluates arguments left to right, so multi-argument commands prompt in
					// the order of the method's parameters.
					switch (command) {
					case SASDrugDevRemoteAPIAdminSample.COMMAND_GET_USER:
						sdRemoteAdminSample.getUser(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("SAS Drug Dev User Id : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_CREATE_USER:
						sdRemoteAdminSample.createUser(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("SAS Drug Dev User Id : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Password : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("First name : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Last name : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Email Address : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_USER_GET_POLICIES:
						sdRemoteAdminSample.getUserPolicies(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("SAS Drug Dev User Id : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_USER_UPDATE_POLICIES:
						sdRemoteAdminSample.updateUserPolicies(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("SAS Drug Dev User Id (this will add the DataExplorer and JobEditor policies): ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_USER_GET_PROPS:
						sdRemoteAdminSample.getUserProperties(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("SAS Drug Dev User Id : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_USER_SET_PROPS:
						sdRemoteAdminSample.setUserProperties(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("SAS Drug Dev User Id : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Name of user property to be changed : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("New value : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_GET_GROUP:
						sdRemoteAdminSample.getGroupFromSDD(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Group Name : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_CREATE_GROUP:
						sdRemoteAdminSample.createGroup(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Group Name : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Description : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_GET_MEMBERS_OF_GROUP:
						sdRemoteAdminSample.getMembersOfGroup(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Group Name : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_UPDATE_MEMBERS_OF_GROUP:
						sdRemoteAdminSample.updateMembers(String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Group Name : ")),
								String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Add user Id : ")));
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_CHANGE_CURRENT_PASSWORD:
						// Both passwords are read as Strings and turned into char arrays only for
						// the service call.
						String currentPassword = String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("Current Password : "));
						String newPassword = String.valueOf(SASDrugDevRemoteAPIAdminSample.readInput("New Password : "));
						sdRemoteAdminSample.changeCurrentUserPassword(currentPassword.toCharArray(), newPassword.toCharArray());
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_GET_PASSWORD_EXPIRATION_DATE:
						sdRemoteAdminSample.checkPasswordExpirationDate();
						break;	
					case SASDrugDevRemoteAPIAdminSample.COMMAND_TEST_SESSION:
						// Asks the session again rather than relying on the check made at startup.
						if (sdRemoteAdminSample.isConnected()) {
							System.out.println("Connected to the server!");
						} else {
							System.out.println();
							System.out.println("**Connection to "
									+ url + " is not valid.**");
							System.out.println();
						}
						break;
					case SASDrugDevRemoteAPIAdminSample.COMMAND_EXIT:
						exitProgram = true;
						break;
					// Any number outside 1 to 14 prints an error, reprints the menu, and continues
					// the loop.
					default:
						System.err.println("\n An Invalid Command was entered! \n");
						System.out.println("Available commands are:\n");
						SASDrugDevRemoteAPIAdminSample.showCommands();
						break;	
					}
				} catch (Exception ex) {
					System.out
						.println("A failure occured while processing this command, error message is :");
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}
			}
		}
		finally {
			sdRemoteAdminSample.closeSASDrugDevSession();
		}
		// Status 0 is reached only after command 14 has ended the loop.
		System.exit(0);
	}

	private static void showUsage() {
		System.out
				.println("Usage: SASDrugDevRemoteAPIAdminSamples -s <server URL> [-u <username>] [-p <password>]");
	}

	/**
	 * Each printed number must stay equal to the matching COMMAND_ constant, because main
	 * dispatches on the number typed.
	 */
	private static void showCommands() {
		System.out
				.println("1 : Get a user from SDD");
		System.out
				.println("2 : Create a new user");
		System.out
				.println("3 : Get a user's policies");
		System.out
				.println("4 : Update a users's policies");
		System.out
				.println("5 : Get a user's properties");
		System.out
				.println("6 : Set a user's properties");
		System.out
				.println("7 : Get a group from SDD");
		System.out
				.println("8 : Create a new group");
		System.out
				.println("9 : Get a group's members");
		System.out
				.println("10 : Update a group's members");
		System.out
				.println("11 : Change the current user's password");
		System.out
				.println("12 : Get the current user's password expiration date");
		System.out
				.println("13 : Check if connection to server is valid");
		System.out
				.println("14 : Exit the Remote API Sample Program");
	}

	/**
	 * Prints the prompt and reads one line from standard input.
	 */
	private static String readInput(String prompt) {
		// Returned as a one-character string holding the NUL character if readLine throws
		// IOException.
		char[] input = {'\0'};
		BufferedReader reader;
		try {
			reader = stdin;
			System.out.print(prompt); 
			String line = reader.readLine();
			// A null line means standard input has ended. The program exits with status 1, so the
			// menu loop cannot keep reading from a closed input.
			if (line == null) {
				System.err.println("End of input reached.");
				System.exit(1);
			}
			input = line.toCharArray(); 
		} catch (IOException e) {
			System.err.println("Error reading input.");
		}
		return new String(input);
	}

	/**
	 * Changes the password of the session's own user. The success line prints only if
	 * changePassword returns without throwing; otherwise the caught exception's message goes to
	 * standard error.
	 */
	public void changeCurrentUserPassword(char[] oldPassword, char[] newPassword)
	{
		try {
			this.userService.changePassword(oldPassword, newPassword);
			System.out.println("Password for the current user has been changed to the new password");
		} catch (InvalidPasswordException e1) {
			System.err.println(e1.getMessage());
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} 	
	}

	/**
	 * SimpleDateFormat's no-argument constructor uses the default locale's short date-and-time
	 * pattern. The output therefore varies with the machine's locale.
	 */
	public void checkPasswordExpirationDate()
	{
		try {
			Date passwordExpirationDate = this.userService.getPasswordExpirationDate();
			SimpleDateFormat dateFormatter = new SimpleDateFormat();
			System.out.println("\n Password of the current user is set to expire on " + dateFormatter.format(passwordExpirationDate));
		} catch (RemoteException e) {
			System.err.println(e.getMessage());
		} catch (InvalidSessionException e) {
			System.err.println(e.getMessage());
		} 	
	}

}
