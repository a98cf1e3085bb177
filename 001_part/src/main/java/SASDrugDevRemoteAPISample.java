/*
 * Runs a one-shot command-line client. It parses -s, -u, -p and one command flag, prompts for
 * missing connection values, opens a remote session with a username and password, runs the command
 * once and exits. -test reports whether login threw, and -list prints the path of each child of a
 * repository container. Login failures are printed with the exception class name, while a failed
 * -list prints only the message.
 */
import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.InvalidNodeException;
import com.ralnoro.drugdev.remote.repository.InvalidTypeException;
import com.ralnoro.drugdev.remote.repository.Node;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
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
import java.util.List;

public class SASDrugDevRemoteAPISample {

	/**
	 * Command codes set by the -test and -list flags. When both appear, the one later on the
	 * command line wins.
	 */
	private static final int COMMAND_TEST = 0;
	private static final int COMMAND_LIST = 1;

	/** Standard input, read through one reader so that no answer is lost in a reader's buffer. */
	private static final BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));

	public static void main(String[] argv) {
		URL url = null;
		String serverUrl = null;
		String username = null;
		// Held as a char array from the start, because UsernamePasswordCredentials is built from
		// one.
		char[] password = null;

		// Initialize the command to an invalid value
		int command = -1;
		String listPath = null;

		if (argv.length < 1) { 
			SASDrugDevRemoteAPISample.showUsage(); 
			System.exit(1);
		} 

		// Flags match case-insensitively. -list takes the next argument as the path whatever it
		// is, so "-list -test" sets the path to "-test" and leaves the command at list.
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
					password = argv[i].toCharArray();
				}
			}

			else if (argv[i].equalsIgnoreCase("-test")) {
				command = COMMAND_TEST;
			}

			else if (argv[i].equalsIgnoreCase("-list")) {
				command = COMMAND_LIST;

				// SASDrug Dev path comes after the command.
				if (++i < argv.length) {
					listPath = argv[i];
				}
			}
		}

		if (command < 0) {
			System.err.println("No command specified."); 
			SASDrugDevRemoteAPISample.showUsage();
			System.exit(1);
		}

		// If the SASDrugDev url wasn't specified, ask for it.
		if (serverUrl == null) {
			serverUrl = String.valueOf(SASDrugDevRemoteAPISample.readInput("Server URL: "));
		}

		// Validate the SASDrugDev url
		try {
			url = new URL(serverUrl);
		} catch (MalformedURLException e) {
			System.err.println("The server URL is not valid."); 
			SASDrugDevRemoteAPISample.showUsage(); 
			System.exit(1);
		}

		// If a username was not passed, then ask for it.
		if (username == null || username.length() == 0) {
			username = String.valueOf(SASDrugDevRemoteAPISample.readInput("Username: "));
		}

		// If a password was not passed, then ask for it.
		if (password == null || String.valueOf(password).length() == 0) {
			password = SASDrugDevRemoteAPISample.readInput("Password: ");
		}

		// Attempt to connect to the SASDrugDev server.
		Session session = null;
		UsernamePasswordCredentials creds = null;
		// isValid starts true and turns false only inside a catch. So -test reports success
		// whenever no listed exception was thrown, while -list separately requires a non-null
		// session.
		boolean isValid = true;

		try {
			// Create an SASDrugDev session
			creds = new UsernamePasswordCredentials(username, password);
			session = SessionFactory.newSession(url, creds);

		} catch (AuthenticationException e) {
			System.err.println(e.getClass().getName() + "\n" + e.getMessage());
			isValid = false;
		} catch (PasswordExpiredException e) {
			System.err.println(e.getClass().getName() + "\n" + e.getMessage());
			isValid = false;
		} catch (UserInactiveException e) {
			System.err.println(e.getClass().getName() + "\n" + e.getMessage());
			isValid = false;
		} catch (UserRetiredException e) {
			System.err.println(e.getClass().getName() + "\n" + e.getMessage());
			isValid = false;
		} catch (RemoteException e) {
			System.err.println(e.getClass().getName() + "\n" + e.getMessage());
			isValid = false;
		} catch (UnsupportedCredentialsException e) {
			System.err.println(e.getClass().getName() + "\n" + e.getMessage());
			isValid = false;
		}

		// Run command
		switch (command) {
		case COMMAND_TEST:
			if (isValid) {
				System.out.println("Connection successful!");
			}
			else {
				System.out.println("\n**Connection to "
						+ url + " failed.**\n");
			}
			break;

		case COMMAND_LIST:
			if ( session != null ) {
				// This is where you can use the service manager
				RepositoryService repoService = session.getServiceManager().getRepositoryService();

				try {
					// listPath is whatever followed -list, and the container bean is built from
					// that path alone. Each raw element of the result is cast to Node and printed
					// by its path.
					@SuppressWarnings("rawtypes")
					List nodes = repoService.getChildren(new ContainerBean(listPath));

					for (Object node : nodes ) {
						System.out.println(((Node) node).getPath());
					}

				} 
				catch (InvalidTypeException e) {
					System.err.println(e.getMessage());
				} catch (InvalidNodeException e) {
					System.err.println(e.getMessage());
				} catch (RemoteException e) {
					System.err.println(e.getMessage());
				} 
				catch (InvalidSessionException e) {
					System.err.println(e.getMessage());
				}
			}
			else {
				System.err.println("Session not established.  Cannot execute command.");
			}
			break;
		default:
			SASDrugDevRemoteAPISample.showUsage(); 
			System.exit(1);
		}

		// Exits with status 0 even when login or listing failed. Those failures show only on
		// standard error.
		System.exit(0);
	}

	/**
	 * The usage text marks -s as optional because main prompts for a missing URL.
	 */
	private static void showUsage() {
		System.out
		.println("Usage: SASDrugDevListSample [-s <server URL>] [-u <username>] [-p <password>] <command> [<command inputs>]");
		System.out
		.println("       where commands are:\n");
		System.out
		.println("           -test");
		System.out
		.println("           -list <SASDrugDev path>");
	}

	/**
	 * Prints the prompt and reads one line from standard input.
	 */
	private static char[] readInput(String prompt) { 
		// The one-character NUL array is returned if readLine throws IOException.
		char[] input = {'\0'};
		BufferedReader reader;
		try {
			reader = stdin;
			System.out.print(prompt); 
			input = reader.readLine().toCharArray(); 
		} catch (IOException e) {
			System.err.println("Error reading input.");
		}
		return input;
	}



}
