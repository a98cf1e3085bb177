/*
 * Connects a desktop client to a remote proxy servlet over HTTP, using a map of string settings
 * supplied by the application. The constructor parses the connection URL and builds one shared
 * HttpClient with host, proxy and cookie settings, so every later call goes through the same
 * client and cookie state. authenticate() first checks whether the client already has the
 * application role, falling back to a login form post repeated over up to four attempts, and
 * writes the resolved username and session cookies back into the same map. postObjects() sends an
 * action code and objects as one serialized array and returns the deserialized reply; pingServer()
 * sends the stored username through it.
 */
package com.ralnoro.ibiomatics.framework.client.remote;

import com.ralnoro.ibiomatics.common.UsernamePasswordPersistedCredentials;
import com.ralnoro.ibiomatics.framework.client.Application;
import com.ralnoro.ibiomatics.framework.client.EasySSLProtocolSocketFactory;
import com.ralnoro.ibiomatics.framework.client.UserSuppliedInfoDialog;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.net.ssl.SSLHandshakeException;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Talks to the remote proxy servlet over HTTP: login, object posts and pings.
 */
public class ServletApplicationHelper {

	private static final String CLASS_NAME = ServletApplicationHelper.class.getName();
	private static final Log logger = LogFactory.getLog(CLASS_NAME);

	/**
	 * Settings map shared with the application; authenticate() writes "username" and
	 * "connectionCookies" into it, and pingServer() later reads "username" back.
	 */
	private Map args = null;
    /**
     * Stays -1 unless "httpclientCookiePolicy" is given; initHttpClient() applies only the values
     * 0, 1 and 2.
     */
    private int cookiePolicy = -1;
	private String baseUrl = null;
	private String servletUrl = null;

	private Application application = null;
	private HttpClient client = null;
	private URI baseURI = null;

	private boolean saveCredentialsEnabled = false;
	private boolean debugMode = false;

	/**
	 * Constructor requires a map of name=value arg pairs. It's up to the application to set this up in a meaningful fashion
	 * @param args Map<String,String>
	 */
	public ServletApplicationHelper(Application application, Map args)  {
		this.application = application;
		this.args = args;
		// Boolean.valueOf returns false for a missing key, so both flags default to off.
		this.saveCredentialsEnabled = Boolean.valueOf((String)args.get("saveCredentialsEnabled")).booleanValue();
		this.debugMode = Boolean.valueOf((String)args.get("debugMode")).booleanValue();
		String cookiePolicyStr = (String)args.get("httpclientCookiePolicy");
		if(null != cookiePolicyStr)
		    this.cookiePolicy = Integer.valueOf(cookiePolicyStr).intValue();

		baseUrl = (String)args.get("connectionURL");

		servletUrl = new StringBuffer().append(baseUrl).append("/sas-sdd-apps/ProxyServlet").toString();

		baseURI = null;
		try {
			// A missing "connectionURL" leaves baseUrl null, and new URI(null) throws
			// NullPointerException, which becomes the RuntimeException below.
			baseURI = new URI(baseUrl);
		} catch (Exception ex) {
			logger.error("Error trying to parse connectionURL.", ex);
			throw new RuntimeException("Error trying to parse connectionURL.", ex);
		}
		
		// Must run after baseURI and cookiePolicy are set, because initHttpClient() reads both.
		client = initHttpClient();
	}

	/**
	 * Authenticates against the server, using supplied or saved credentials or a login dialog.
	 * @return boolean true on success, false on not authenticated
	 */
	public boolean authenticate() {

		// Stays null if no matching cookies are found, and is stored that way in the map.
		String[] connectionCookies = null;

		String username = (String)args.get("username");
		String password = "";
		boolean savecreds = false;

		Preferences prefs = Preferences.userNodeForPackage(Application.class);
		// Preferences are kept per server host, so each host keeps its own "savecreds" flag.
		Preferences selPrefs = prefs.node(baseURI.getHost());

		String pstring = new StringBuffer().append(baseURI.getPath())
			.append("/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=").append(args.get("ApplicationId")).toString();
		GetMethod authget = new GetMethod(pstring);
		// Redirects are not followed, so an unauthenticated session shows up as a non-200 status
		// and leads to the login branch below.
		authget.setFollowRedirects(false);

		boolean connected = false;
		try {
			CookieSpec cookiespec = CookiePolicy.getDefaultSpec();

			// check whether the client is already authorized
			try {
				client.executeMethod(authget);
			} catch (SSLHandshakeException hse) {
				authget.releaseConnection();
				if (JOptionPane.showConfirmDialog(null,
					new StringBuffer().append("The certificate of server ").append(baseUrl).append(" could not be validated. Continue anyway?").toString(),
					"Certificate Not Valid",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
					// SSLHandshakeException is an IOException, so declining ends in the outer
					// catch and authenticate() returns false.
					throw hse;
				}
				try {
					logger.warn("!!!!!!!!SSL Certificate is not valid!!!!!!!!");
					logger.warn("!!!!!!!!SSL Certificate is not valid!!!!!!!!");
					logger.warn("!!!!!!!!SSL Certificate is not valid!!!!!!!!");
					// Without an explicit port, "https" maps to 443 and any other scheme to 80.
					int sslPort = baseURI.getPort();
					if (sslPort < 0) {
						sslPort = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443 : 80;
					}
					Protocol myhttps = new Protocol(baseURI.getScheme(), new EasySSLProtocolSocketFactory(), sslPort);
					// Registering the protocol under the scheme name affects later Protocol
					// lookups for that scheme anywhere in the JVM, not only this client.
					Protocol.registerProtocol(baseURI.getScheme(), new Protocol(baseURI.getScheme(), new EasySSLProtocolSocketFactory(), sslPort));

					client.getHostConfiguration().setHost(baseURI.getHost(), sslPort, myhttps);
					
					pstring = new StringBuffer().append(baseURI.getPath())
						.append("/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=").append(args.get("ApplicationId")).toString();
					// A new GetMethod is needed because the first one was already released.
					authget = new GetMethod(pstring);
					authget.setFollowRedirects(false);
					client.executeMethod(authget);
				} catch (Exception ex) {
					logger.error("Error attempting to bypass invlaid cert.", ex);
					throw (IOException) new IOException("Error attempting to bypass invalid cert.").initCause(ex);
				}
			}
			logger.debug(new StringBuffer().append("Initial get method: ").append(authget.getStatusLine().toString()).toString());

			// A 200 means the existing session was accepted without a login form, so the response
			// body is checked for the role result.
			if (authget.getStatusCode() == 200) {
			    
			    int port = baseURI.getPort();
			    if (port < 0) {
				port = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443 : 80; 
			    }			    
				// Collects the client-state cookies that would be sent to the security-check URL;
				// the secure flag is true when the scheme ends in "s", as in "https".
				Cookie[] initcookies = cookiespec.match(baseURI.getHost(),
					port,
					new StringBuffer().append(baseURI.getPath()).append("/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=").append(args.get("ApplicationId")).toString(),
					baseURI.getScheme().toLowerCase().endsWith("s"),
					client.getState().getCookies());

				if (initcookies == null || initcookies.length == 0) {
					logger.debug("None");
				} else {
					List cookies = new ArrayList();
					for (int i = 0; i < initcookies.length; i++) {
						logger.debug(new StringBuffer().append("- ").append(initcookies[i].toString()).toString());
						cookies.add(initcookies[i].toString());
					}
					connectionCookies = (String[])cookies.toArray(new String[0]);
				}						

				String returnCode = authget.getResponseBodyAsString();

				if (returnCode == null || returnCode.length()==0) {
					// An empty body is replaced by the status text and code, for example "OK
					// (200)", so the message shown below is never blank.
					returnCode = new StringBuffer().append(authget.getStatusText()).append(" (").append(authget.getStatusCode()).append(")").toString();
				}
				logger.debug((String)returnCode);
				authget.releaseConnection();

				if (returnCode != null && returnCode.startsWith("TRUE")) {
					username = returnCode.replaceAll(".*\u001e", "").trim();
					connected = true;
				} else {
					connected = false;
					// An undecorated, centred frame gives the message dialog a parent; it is
					// disposed in the finally block.
					JFrame jf = new JFrame();
					try {
						jf.setUndecorated(true);
						jf.setTitle(application.getTitle());
						jf.pack();
						jf.setLocationRelativeTo(null); // center in the screen
						jf.show();

						JOptionPane.showMessageDialog(
							jf,
							(String)returnCode,
							"Not Authorized to Run",
							JOptionPane.WARNING_MESSAGE);
					} finally { 
						jf.dispose(); 
					}
					// Ends the JVM, so authenticate() never returns when the role check fails.
					System.exit(1);
				}
			} else {
				authget.releaseConnection();

				// Counts login attempts; the loop below stops after four, on success, on cancel,
				// or when the dialog returns no values.
				int tries = 0;
				
				JFrame jf = new JFrame();
				try {
					jf.setUndecorated(true);
					jf.setTitle(application.getTitle());
					jf.pack();
					jf.setLocationRelativeTo(null); // center in the screen
					jf.show();
					
					while (!connected && tries < 4) {
						tries = tries + 1;

						logger.debug(new StringBuffer().append("################################################################# ").append(tries).toString());

						UserSuppliedInfoDialog usid = null;
						// Only the first attempt may skip the dialog, using
						// "SDDusername"/"SDDpassword" from the map or, failing that, saved
						// credentials when saving is enabled.
						if (tries == 1 && (saveCredentialsEnabled || (args.get("SDDusername") != null && args.get("SDDpassword") != null))) {
							username = (String) args.get("SDDusername");
							password = (String) args.get("SDDpassword");
							if (username == null || password == null) {
								if (saveCredentialsEnabled) {
									UsernamePasswordPersistedCredentials creds = UsernamePasswordPersistedCredentials.load(baseURI.getHost());
									username = creds.getUsername();
									password = String.valueOf(creds.getPassword());
									savecreds = "true".equals(selPrefs.get("savecreds", "false"));
								}
							}
						} else {
							if (saveCredentialsEnabled) {
								// The second column of each row is the key that getUserInfo()
								// later returns, matching the "username", "password" and
								// "savecreds" properties read below.
								usid = new UserSuppliedInfoDialog(jf, null, "Application Authentication", new String[][]{{"Username:", "username", "T,30", (String)username}
																					   , {"Password:", "password", "P,30", (String)password}
																					   , {"Save credentials", "savecreds", "X,30", (savecreds ? "true" : "false")}
								});
							} else {
								usid = new UserSuppliedInfoDialog(jf, null, "Application Authentication", new String[][]{{"Username:", "username", "T,30", (String)username}
																					   , {"Password:", "password", "P,30", (String)password}
								});
							}

							try {
								usid.show(null);
								// Cancelling leaves connected false and skips any further
								// attempts.
								if (usid.isCanceled)
										break;
							} catch (Exception ex) {
								logger.error("Error showing credential dialog.", ex);
								JOptionPane.showMessageDialog(
								    jf,
									new StringBuffer().append("Cannot open credential dialog to server ").append(baseUrl).toString(),
									"Error",
									JOptionPane.ERROR_MESSAGE);
							}

							Properties userEnteredValues = usid.getUserInfo();
							if (userEnteredValues == null) {
								break;
							} else {
								username = userEnteredValues.getProperty("username");
								password = userEnteredValues.getProperty("password");
								savecreds = "true".equals(userEnteredValues.getProperty("savecreds"));
							}
						}

						// Posts the standard servlet form-login fields to j_security_check under
						// the base path; the response is expected to be a redirect.
						PostMethod authpost = new PostMethod(new StringBuffer().append(baseURI.getPath()).append("/j_security_check").toString());
						NameValuePair actionNVP = new NameValuePair("action", "j_security_check");
						NameValuePair urlNVP = new NameValuePair("url", new StringBuffer().append(baseURI.getPath()).append("/sas-sdd-apps/login.jsp").toString());
						NameValuePair useridNVP = new NameValuePair("j_username", username);
						NameValuePair passwordNVP = new NameValuePair("j_password", password);
						authpost.setRequestBody(new NameValuePair[]{actionNVP, urlNVP, useridNVP, passwordNVP});
						client.executeMethod(authpost);

						logger.debug(new StringBuffer().append("Login form post: ").append(authpost.getStatusLine().toString()).toString());
						authpost.releaseConnection();

					    int port = baseURI.getPort();
					    if (port < 0) {
						port = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443 : 80; 
					    }

						// Cookies are read again after every login post, so connectionCookies
						// holds those from the latest attempt.
						Cookie[] logoncookies = cookiespec.match(baseURI.getHost(),
							port,
							new StringBuffer().append(baseURI.getPath()).append("/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=").append(args.get("ApplicationId")).toString(),
							baseURI.getScheme().toLowerCase().endsWith("s"),
							client.getState().getCookies());
						logger.debug("Logon cookies:");
						if (logoncookies == null || logoncookies.length == 0) {
							logger.debug("None");
						} else {
							List cookies = new ArrayList();
							for (int i = 0; i < logoncookies.length; i++) {
								logger.debug(new StringBuffer().append("- ").append(logoncookies[i].toString()).toString());
								cookies.add(logoncookies[i].toString());
							}
							connectionCookies = (String[])cookies.toArray(new String[0]);
						}

						int statuscode = authpost.getStatusCode();
						// Only 301, 302, 303 and 307 responses are treated as a completed form
						// login; any other status moves on to the next attempt.
						if (statuscode == HttpStatus.SC_MOVED_TEMPORARILY
					|| statuscode == HttpStatus.SC_MOVED_PERMANENTLY
					|| statuscode == HttpStatus.SC_SEE_OTHER
					|| statuscode == HttpStatus.SC_TEMPORARY_REDIRECT) {

							Header header = authpost.getResponseHeader("location");
							if (header != null) {
								String newuri = header.getValue();
								if ((newuri == null) || (newuri.equals(""))) newuri = "/";
								logger.debug(new StringBuffer().append("Redirect target: ").append(newuri).toString());
								// The redirect is followed only when it targets the security-check
								// URL for this ApplicationId; any other target moves on to the
								// next attempt.
								if (newuri.endsWith(new StringBuffer().append("/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=").append(args.get("ApplicationId")).toString())) {
									GetMethod redirect = new GetMethod(newuri);
									client.executeMethod(redirect);
									logger.debug(new StringBuffer().append("Redirect: ").append(redirect.getStatusLine().toString()).toString());
									String returnCode = redirect.getResponseBodyAsString();
									if (returnCode == null || returnCode.length()==0) {
										returnCode = new StringBuffer().append(redirect.getStatusText()).append(" (").append(redirect.getStatusCode()).append(")").toString();
									}
									logger.debug((String)returnCode);
									redirect.releaseConnection();

									// Same rule as the initial check: a body starting with "TRUE"
									// grants access, and anything else shows the message and
									// exits.
									if (returnCode != null && returnCode.startsWith("TRUE")) {
										username = returnCode.replaceAll(".*\u001e", "").trim();
										connected = true;
									} else {
										connected = false;
										JOptionPane.showMessageDialog(jf,
										returnCode,
										"Not Authorized to Run",
										JOptionPane.WARNING_MESSAGE);
										System.exit(1);
									}
								}
							} else {
								logger.debug("Invalid redirect");
							}
						}
					}
				} finally {
					jf.dispose();
				}
				
				// allow persisting credentials if enabled
				// save creds even if not connected
				if (saveCredentialsEnabled && savecreds && username != null && username.trim().length() > 0 && password != null && password.trim().length() > 0 && !Boolean.valueOf((String)args.get("clearCredentials")).booleanValue()) {
					UsernamePasswordPersistedCredentials creds = new UsernamePasswordPersistedCredentials(username, password.toCharArray());
					creds.save(baseURI.getHost());
					selPrefs.put("savecreds", "true");
				}
			}
		} catch (IOException ioe) {
			// I/O failures, including a declined certificate, are only logged; the username and
			// cookies are still stored below and false is returned.
			logger.error("", ioe);
		}

		// store the user name and cookies in the arg map
		args.put("username", (username != null && username.trim().length() > 0) ? username : new StringBuffer().append("_SDD_DEFAULT_USER_").append(System.getProperty("user.name")).toString());
		args.put("connectionCookies", connectionCookies);
		// Runs when saving is disabled or clearing is requested, so saved credentials are removed
		// after the save step above has been skipped.
		if (!saveCredentialsEnabled || Boolean.valueOf((String)args.get("clearCredentials")).booleanValue()) {
			// clear the credentials
			UsernamePasswordPersistedCredentials.delete(baseURI.getHost());
			selPrefs.remove("savecreds");
		}

		return connected;
	}

	/**
	 * Posts to the given URL.
	 * @param serverUrl URL to post to
	 * @throws Exception if an error occurs
	 */
	public void postToUrl(URL serverUrl) throws Exception {
		// The request has no body; any status other than 200 raises an Exception carrying the
		// status code and text.
		PostMethod postMethod = new PostMethod(serverUrl.toString());
		postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		try {
			client.executeMethod(postMethod);
			int status = postMethod.getStatusCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new Exception(new StringBuffer().append("Bad response code from the server: ").append(status).append(": ").append(postMethod.getStatusText()).toString());
			}
		} finally {
			// Releasing in finally returns the connection to the pooled manager even when the
			// status check throws.
			postMethod.releaseConnection();
		}
	}

	/**
	 * Posts to the servlet an action number, an argument and the supplied objects, serialized as one array.
	 * @param actionCode int the action number that the servlet will understand
	 * @param arg argument for the action
	 * @param objs Serializable[] of further objects to send
	 * @return Object the return value
	 * @throws Exception if an error occurs
	 */
	public Object postObjects(int actionCode, Serializable arg, Serializable[] objs) throws Exception {
		// An empty suffix sends the request to servletUrl unchanged.
		return postObjects(actionCode, arg, objs, "");
	}

	/**
	 * Posts to the servlet an action number, an argument and the supplied objects, serialized as one array.
	 * @param actionCode int the action number that the servlet will understand
	 * @param arg argument for the action
	 * @param objs Serializable[] of further objects to send
	 * @param urlSuffix String to append to the servlet url
	 * @return Object the return value
	 * @throws Exception if an error occurs
	 */
	public Object postObjects(int actionCode, Serializable arg, Serializable[] objs, String urlSuffix) throws Exception {

		PostMethod postMethod = new PostMethod(new StringBuffer().append(servletUrl).append(urlSuffix).toString());
		postMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");

		// The array is laid out as [Integer action, arg, objs...]; for example, action 3 with objs
		// {u, "true"} becomes [3, arg, u, "true"] with length 4.
		if (null == objs) {
			objs = new Serializable[]{new Integer(actionCode), arg};
		} else {
			Serializable[] objs2 = new Serializable[objs.length+2];
			objs2[0] = new Integer(actionCode);
			objs2[1] = arg;
			for (int i = 0; i < objs.length; i++) {
				objs2[i+2] = objs[i];
			}

			objs = objs2;
		}

		// serialize the objects into the request body
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The body is always one Java-serialized object: the array itself, or in debug mode a
		// String holding its XML form.
		ObjectOutputStream out = new ObjectOutputStream(baos);
		if (debugMode) {
			// debug mode: send the array as XMLEncoder text

			ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
			XMLEncoder xe = new XMLEncoder(baos2);
			xe.writeObject(objs);
			xe.close();

			// ByteArrayOutputStream.toString() uses the platform default charset, matching
			// getBytes() when a debug reply is decoded below.
			out.writeObject(baos2.toString());
		} else {
			// serialize all objects as a whole stream
			out.writeObject(objs);
		}
		out.flush();
		out.close();

		postMethod.setRequestBody(new ByteArrayInputStream(baos.toByteArray()));

		try {
			client.executeMethod(postMethod);
			int status = postMethod.getStatusCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new Exception(new StringBuffer().append("Bad response code from the server: ").append(status).append(": ").append(postMethod.getStatusText()).toString());
			} else {
				// read the response object
				Object ret = null;
				ObjectInputStream ois = new ObjectInputStream(postMethod.getResponseBodyAsStream());
				// The filter admits classes under the java packages and the application's own
				// package root and rejects every other class.
				ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;!*"));
				if (debugMode) {
					// In debug mode the reply must be a serialized String containing XMLEncoder
					// output; otherwise the cast throws ClassCastException.
					String retAsString = (String)ois.readObject();
					ByteArrayInputStream bais = new ByteArrayInputStream(retAsString.getBytes());
					XMLDecoder xd = new XMLDecoder(bais);
					ret = xd.readObject();
					xd.close();
				} else {
					ret = ois.readObject();
				}
				ois.close();

				return ret;
			}
		} finally {
			postMethod.releaseConnection();
		}
	}

	/**
	 * Calls the servlet to ping the server
	 * @param keepAlive boolean sent to the server; when false the "Ping" url suffix is used
	 * @return int[] the values that the servlet returns, or null on error
	 */
	public int[] pingServer(boolean keepAlive) {
		// Remains null if the post fails, the status is not 200, or the reply is not an int[],
		// because every such Exception is caught below.
		int[] ret = null;
		try {
			// Action 3 with a null argument, followed by the stored username and "true"/"false";
			// without keepAlive the URL becomes servletUrl followed by "Ping".
			ret = (int[])postObjects(3, null, new Serializable[]{(String)args.get("username"), Boolean.toString(keepAlive)}, keepAlive ? "" : "Ping");
		} catch (Exception ex) {
			logger.error("Error pinging server.", ex);
		}
		return ret;
	}

	/**
	 * Builds the client used by every request: a pooled connection manager, the target host,
	 * optional cookie policy, proxy and proxy credentials, and cookies supplied through the
	 * settings map.
	 */
	private HttpClient initHttpClient() {
		MultiThreadedHttpConnectionManager conManager = new MultiThreadedHttpConnectionManager();
		// The multithreaded manager lets several requests share the client, with up to 20
		// connections open to one host.
		conManager.setMaxConnectionsPerHost(20);
		HttpClient client = new HttpClient(conManager);

		HostConfiguration hostConfiguration = client.getHostConfiguration();
	    int port = baseURI.getPort();
	    if (port < 0) {
		port = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443 : 80; 
	    }
		hostConfiguration.setHost(baseURI.getHost(), port, baseURI.getScheme());		
		
		// only the policies 0, 1 and 2 are applied
		if (cookiePolicy == 0
		    || cookiePolicy == 1
		    || cookiePolicy == 2) {
		    logger.debug("Setting cookie policy to: "+cookiePolicy);
		    client.getState().setCookiePolicy(cookiePolicy);
		} else {
		    logger.debug("NOT Setting cookie policy");
		}
		logger.debug(new StringBuffer().append("HTTPClient HostConfiguration = ").append(hostConfiguration.toString()).append(" proxyhost = ").append(hostConfiguration.getProxyHost()).append(" proxyport = ").append(hostConfiguration.getProxyPort()).toString());

		// pick up the Java Web Start or https proxy settings
		String proxyRealm = System.getProperty("deployment.javaws.proxy.realm");
		String proxyUsername = System.getProperty("deployment.javaws.proxy.username");
		String proxyPassword = System.getProperty("deployment.javaws.proxy.password");
		String pHost = null;

		String proxyHost = System.getProperty("https.proxyHost");
		String proxyPort = System.getProperty("https.proxyPort");
		String nonProxyHosts = System.getProperty("https.nonProxyHosts");
		String newProxyHost = System.getProperty("deployment.javaws.proxy.http");
		String newProxyPort = System.getProperty("deployment.javaws.proxy.httpport");
		String newProxyHostsBypass = System.getProperty("deployment.javaws.proxy.httpproxyoverride");
		// Web Start proxy settings take precedence over https.proxyHost/https.proxyPort; a
		// "deployment.proxy.type" of "0" skips both. The Web Start bypass list uses commas as
		// separators, and https.nonProxyHosts uses "|".
		if (!"0".equals(System.getProperty("deployment.proxy.type")) && null != newProxyHost && null != newProxyPort
			&& !bypassProxyForHost(hostConfiguration.getHost(), newProxyHostsBypass, ",")){
			// Integer.parseInt throws NumberFormatException on a non-numeric port, which
			// propagates out of the constructor.
			hostConfiguration.setProxy(newProxyHost, Integer.parseInt(newProxyPort));
			logger.info(new StringBuffer().append("Setting proxy [").append(newProxyHost).append(":").append(Integer.parseInt(newProxyPort)).append("] on HTTPClient host config...").toString());
			pHost = newProxyHost;
		} else if (!"0".equals(System.getProperty("deployment.proxy.type")) && null != proxyHost && null != proxyPort
			   && !bypassProxyForHost(hostConfiguration.getHost(), nonProxyHosts, "|")){
				hostConfiguration.setProxy(proxyHost, Integer.parseInt(proxyPort));
				logger.info(new StringBuffer().append("Setting proxy [").append(proxyHost).append(":").append(Integer.parseInt(proxyPort)).append("] on HTTPClient host config...").toString());
				pHost = proxyHost;
			} else {
				logger.info("No proxy set on HTTPClient host config...");
			}
		client.setHostConfiguration(hostConfiguration);

		// Proxy credentials are set only when a proxy was chosen and both a username and a
		// password are given; proxyRealm may be null.
		if (null != pHost && null != proxyUsername && null != proxyPassword) {
			client.getState().setProxyCredentials(proxyRealm, 
							      pHost,
							      new UsernamePasswordCredentials(proxyUsername, proxyPassword));
		}

		// cookie for the supplied session id; it is not added to the client state
		int cookieCnt = 0;
		Cookie cookie = new Cookie(baseURI.getHost(), "JSESSIONID", (String)args.get("session"), baseURI.getPath(), -1, false);
		cookie.setPathAttributeSpecified(true);
	
		// Reads indexed entries COOKIEDOMAIN0, COOKIEDOMAIN1, and so on, stopping at the first
		// missing index; a gap such as a missing index 1 hides every later cookie.
		while ( args.get(new StringBuffer().append("COOKIEDOMAIN").append(cookieCnt).toString()) != null) {
			String domain = (String)args.get(new StringBuffer().append("COOKIEDOMAIN").append(cookieCnt).toString());
			// The literal string "null" is treated the same as a missing value, so the host and
			// path fall back to the base host and "/".
			if (domain == null || "null".equals(domain)) {
				domain = baseURI.getHost();
			}
			String path = (String)args.get(new StringBuffer().append("COOKIEPATH").append(cookieCnt).toString());
			if (path == null || "null".equals(path)) {
				path = "/";
			}
			String name = (String)args.get(new StringBuffer().append("COOKIENAME").append(cookieCnt).toString());
			String value = (String)args.get(new StringBuffer().append("COOKIEVALUE").append(cookieCnt).toString());
			boolean secure = "true".equalsIgnoreCase((String)args.get(new StringBuffer().append("COOKIESECURE").append(cookieCnt).toString()));
			// add each COOKIExx cookie to the client state
			cookie = new Cookie(domain, name, value, path, -1, secure);
			cookie.setPathAttributeSpecified(true);

			client.getState().addCookie(cookie);

			cookieCnt++;
		}

		return client;
	}

	/**
	 * Returns true when the host ends with any listed entry, ignoring case; a null list never
	 * bypasses. For example, "*.corp.lan" becomes ".corp.lan" and matches "app.corp.lan". Entries
	 * without a star are plain suffixes, so "corp.lan" also matches "xcorp.lan".
	 */
	private boolean bypassProxyForHost(String host, String nonProxyHosts, String separator) {
		boolean ret = false;
		if (nonProxyHosts == null) { return false; }		
		// StringTokenizer skips empty tokens, so repeated separators add no empty suffix.
		StringTokenizer toker = new StringTokenizer(nonProxyHosts, separator, false);
		while (toker.hasMoreTokens()) {
			String skipDomain = toker.nextToken();
			// strip off the leading * (if given)
			if (skipDomain.startsWith("*")) {
				skipDomain = skipDomain.substring(1);
			}
			skipDomain = skipDomain.toLowerCase();
			if (host.toLowerCase().endsWith(skipDomain)) { ret = true; break; }
		}
		return ret;
	}

}
