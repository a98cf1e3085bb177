/*
 * Connects a Swing desktop client to a servlet server through Apache Commons HttpClient 3.x. The
 * constructor reads settings from the shared args map, parses connectionURL and builds one
 * HttpClient holding the host, an optional proxy and preset cookies. authenticate checks the
 * application role directly or through form login, then writes the resolved username and matched
 * cookies back into args. postObjects sends a Java-serialized array of action code, argument and
 * extra objects to the proxy servlet and deserializes the reply; pingServer and postToUrl reuse
 * the same client, whose cookie state carries the login session across calls.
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
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.cookie.CookieSpec;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServletApplicationHelper {

    private static final String CLASS_NAME = ServletApplicationHelper.class.getName();
    private static final Log logger = LogFactory.getLog(CLASS_NAME);

    /**
     * Launch settings shared with the caller. Options such as connectionURL, ApplicationId,
     * SDDusername and the numbered COOKIE entries are read from it, and authenticate writes
     * username and connectionCookies back into it.
     */
    private Map args = null;

    private String baseUrl = null;

    /**
     * Endpoint for postObjects. The urlSuffix is appended as raw text, so it may extend the last
     * path segment or add a query string, as pingServer does.
     */
    private String servletUrl = null;

    private Application application = null;

    /**
     * Built once in the constructor and shared by every request, so cookies set by the login
     * exchange are sent with later posts.
     */
    private HttpClient client = null;

    private URI baseURI = null;

    /**
     * Parsed with Boolean.valueOf, so only the text "true" in any case enables it; a missing key
     * gives false.
     */
    private boolean saveCredentialsEnabled = false;

    /**
     * Switches both request and reply to XML text wrapped in a serialized String, so the server
     * has to use the same mode.
     */
    private boolean debugMode = false;

    public ServletApplicationHelper(Application application, Map args) {
        this.application = application;
        this.args = args;
        saveCredentialsEnabled = Boolean.valueOf((String) args.get("saveCredentialsEnabled")).booleanValue();
        debugMode = Boolean.valueOf((String) args.get("debugMode")).booleanValue();
        baseUrl = (String) args.get("connectionURL");
        servletUrl = baseUrl + "/sas-sdd-apps/ProxyServlet";
        baseURI = null;
        try {
            // A null or malformed connectionURL makes this throw, and the constructor fails with a
            // RuntimeException instead of leaving baseURI null.
            baseURI = new URI(baseUrl);
        } catch (Exception ex) {
            logger.error("Error trying to parse connectionURL.", ex);
            throw new RuntimeException("Error trying to parse connectionURL.", ex);
        }
        // Has to come after baseURI is set, because initHttpClient reads its host, port, scheme
        // and path.
        client = initHttpClient();
    }

    /**
     * Returns true only when a role-check response body starts with "TRUE". A denial shows the
     * server's text and exits the JVM. Cancelling, using up four attempts or an IOException
     * returns false. Every path that returns still stores username and connectionCookies in args.
     */
    public boolean authenticate() {
        String[] connectionCookies = null;
        String username = (String) args.get("username");
        String password = "";
        boolean savecreds = false;

        Preferences selPrefs = Preferences.userNodeForPackage(Application.class);
        // Preferences are kept per server host, so the remembered savecreds choice for one server
        // does not affect another.
        selPrefs = selPrefs.node(baseURI.getHost());

        GetMethod authget = new GetMethod(baseURI.getPath() + "/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=" + args.get("ApplicationId"));
        // With redirects off, a redirect to a login page comes back as a non-200 status and sends
        // control into the form-login branch below.
        authget.setFollowRedirects(false);

        boolean connected = false;
        try {
            CookieSpec cookiespec = CookiePolicy.getDefaultSpec();

            try {
                client.executeMethod(authget);
            } catch (javax.net.ssl.SSLHandshakeException hse) {
                authget.releaseConnection();
                // SSLHandshakeException is an IOException, so a "No" answer rethrows to the outer
                // catch and authenticate returns false.
                int trustChoice = JOptionPane.showConfirmDialog(null,
                        "The server certificate for " + baseURI.getHost() + " could not be validated.\nContinue connecting anyway?",
                        application.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (trustChoice != JOptionPane.YES_OPTION) {
                    throw hse;
                }
                try {
                    logger.warn("!!!!!!!!SSL Certificate is not valid!!!!!!!!");
                    logger.warn("!!!!!!!!SSL Certificate is not valid!!!!!!!!");
                    logger.warn("!!!!!!!!SSL Certificate is not valid!!!!!!!!");
                    int sslPort = baseURI.getPort();
                    // Default port when the URI has none: 443 for an https scheme, otherwise 80.
                    // The same rule is repeated below and in initHttpClient.
                    if (sslPort < 0) {
                        sslPort = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443 : 80;
                    }
                    Protocol myhttps = new Protocol(baseURI.getScheme(), new EasySSLProtocolSocketFactory(), sslPort);
                    // Registers the EasySSLProtocolSocketFactory for this scheme process-wide and
                    // on this client's host configuration, then repeats the role-check GET once.
                    Protocol.registerProtocol(baseURI.getScheme(), new Protocol(baseURI.getScheme(), new EasySSLProtocolSocketFactory(), sslPort));
                    client.getHostConfiguration().setHost(baseURI.getHost(), sslPort, myhttps);
                    authget = new GetMethod(baseURI.getPath() + "/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=" + args.get("ApplicationId"));
                    authget.setFollowRedirects(false);
                    client.executeMethod(authget);
                } catch (Exception ex) {
                    logger.error("Error attempting to bypass invlaid cert.", ex);
                    // Any failure on the retried GET becomes an IOException, which the outer catch
                    // logs.
                    throw (IOException) new IOException("Error attempting to bypass invalid cert.").initCause(ex);
                }
            }
            logger.debug("Initial get method: "
                    + authget.getStatusLine().toString());

            // If successful, consume the body of the page
            if (authget.getStatusCode() == HttpStatus.SC_OK) {
                int port = baseURI.getPort();
                if (port < 0) {
                    port = "HTTPS".equalsIgnoreCase(baseURI.getScheme())
                            ? 443
                            : 80;
                }
                // Selects the cookies in the client state that apply to this host, port and path.
                // The secure flag comes from the scheme ending in "s", so "https" gives true.
                Cookie[] initcookies = cookiespec.match(baseURI.getHost(),
                        port,
                        baseURI.getPath() + "/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=" + args.get("ApplicationId"),
                        baseURI.getScheme().toLowerCase().endsWith("s"),
                        client.getState().getCookies());

                if (initcookies == null || initcookies.length == 0) {
                    logger.debug("None");
                } else {
                    List cookies = new ArrayList();
                    for (int i = 0; i < initcookies.length; i++) {
                        logger.debug("- " + initcookies[i].toString());
                        cookies.add(initcookies[i].toString());
                    }
                    // Saved as the cookies' string forms, because only the strings are passed on
                    // through args.
                    connectionCookies = (String[]) cookies.toArray(new String[0]);
                }
                String returnCode = authget.getResponseBodyAsString();
                if (returnCode == null || returnCode.length() == 0) {
                    // An empty body is replaced by the status text and code, for example
                    // "Forbidden (403)". That text then fails the TRUE test and becomes the
                    // message shown to the user.
                    returnCode = authget.getStatusText() + " ("
                            + authget.getStatusCode() + ")";
                }
                logger.debug(returnCode);

                authget.releaseConnection();
                if (returnCode != null && returnCode.startsWith("TRUE")) {
                    username = returnCode.replaceAll(".*\u001e", "").trim();
                    connected = true;
                } else {
                    connected = false;
                    // An undecorated frame gives the message dialog an owner window that carries
                    // the application title and is centred on screen.
                    JFrame jf = new JFrame();
                    try {
                        jf.setUndecorated(true);
                        jf.setTitle(application.getTitle());
                        jf.pack();
                        jf.setLocationRelativeTo(null);
                        jf.show();
                        JOptionPane.showMessageDialog(jf, returnCode,
                                "Not Authorized to Run",
                                JOptionPane.WARNING_MESSAGE);
                    } finally {
                        jf.dispose();
                    }
                    // Ends the whole process, so authenticate never returns in the not-authorized
                    // case.
                    System.exit(1);
                }
            } else {
                authget.releaseConnection();
                int tries = 0;
                JFrame jf = new JFrame();
                try {
                    jf.setUndecorated(true);
                    jf.setTitle(application.getTitle());
                    jf.pack();
                    jf.setLocationRelativeTo(null);
                    jf.show();
                    // At most four attempts. The loop also ends early on success, on cancel, or
                    // when the dialog yields no values.
                    while (!connected && tries < 4) {
                        tries++;
                        logger.debug("################################################################# " + tries);

                        UserSuppliedInfoDialog usid = null;

                        // Only the first attempt may skip the prompt. It uses SDDusername and
                        // SDDpassword from args when both are present, or when saving is enabled.
                        // Every later attempt prompts.
                        if (tries == 1 && (saveCredentialsEnabled || (args.get("SDDusername") != null && args.get("SDDpassword") != null))) {
                            username = (String) args.get("SDDusername");
                            password = (String) args.get("SDDpassword");

                            // If either value is missing and saving is enabled, the stored
                            // credentials for this host are used, along with the remembered
                            // savecreds flag.
                            if ((username == null || password == null) && saveCredentialsEnabled) {
                                UsernamePasswordPersistedCredentials creds
                                        = UsernamePasswordPersistedCredentials.load(baseURI.getHost());
                                username = creds.getUsername();
                                password = String.valueOf(creds.getPassword());
                                savecreds = "true".equals(selPrefs.get("savecreds", "false"));
                            }

                        } else {
                            if (saveCredentialsEnabled) {
                                // The dialog is prefilled with the previous attempt's username and
                                // password. The third row, for saving credentials, appears only
                                // when saving is enabled.
                                usid = new UserSuppliedInfoDialog(jf, null, "Application Authentication", new String[][]{
                                        {"Username:", "username", "T,30", username}, {"Password:", "password", "P,30", password}, {"Save credentials", "savecreds", "X,30", (savecreds ? "true" : "false")}
                                });
                            } else {
                                usid = new UserSuppliedInfoDialog(jf, null, "Application Authentication", new String[][]{
                                        {"Username:", "username", "T,30", username}, {"Password:", "password", "P,30", password}
                                });

                            }
                            try {
                                usid.show(null);
                                // Cancelling leaves connected false and skips the POST.
                                if (usid.isCanceled) {
                                    break;
                                }
                            } catch (Exception ex) {
                                logger.error("Error showing credential dialog.", ex);
                                JOptionPane.showMessageDialog(
                                        jf,
                                        "Cannot open credential dialog to server " + baseUrl,
                                        "Error",
                                        JOptionPane.ERROR_MESSAGE);
                            }

                            Properties userEnteredValues = usid.getUserInfo();
                            if (userEnteredValues == null) {
                                break;
                            }

                            username = userEnteredValues.getProperty("username");
                            password = userEnteredValues.getProperty("password");

                            savecreds = "true".equals(userEnteredValues.getProperty("savecreds"));
                        }

                        // Form login using the standard servlet field names j_username and
                        // j_password, posted relative to the base path.
                        PostMethod authpost = new PostMethod(baseURI.getPath() + "/j_security_check");

                        NameValuePair actionNVP = new NameValuePair(
                                "action", "j_security_check");
                        NameValuePair urlNVP = new NameValuePair(
                                "url", baseURI.getPath() + "/sas-sdd-apps/login.jsp");
                        NameValuePair useridNVP = new NameValuePair(
                                "j_username", username);
                        NameValuePair passwordNVP = new NameValuePair(
                                "j_password", password);

                        authpost.setRequestBody(new NameValuePair[]{
                            actionNVP, urlNVP, useridNVP, passwordNVP});

                        // An IOException here leaves the loop through the outer catch. The finally
                        // block below still disposes the frame.
                        client.executeMethod(authpost);

                        logger.debug("Login form post: "
                                + authpost.getStatusLine().toString());

                        // release the connection
                        authpost.releaseConnection();

                        int port = baseURI.getPort();
                        if (port < 0) {
                            port = "HTTPS".equalsIgnoreCase(baseURI.getScheme())
                                    ? 443
                                    : 80;
                        }
                        // Repeats the cookie selection after each POST, so connectionCookies holds
                        // the cookies from the most recent attempt.
                        Cookie[] logoncookies = cookiespec.match(baseURI.getHost(),
                                port,
                                baseURI.getPath()
                                + "/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=" + args.get("ApplicationId"),
                                baseURI.getScheme().toLowerCase().endsWith("s"),
                                client.getState().getCookies());
                        logger.debug("Logon cookies:");
                        if (logoncookies == null || logoncookies.length == 0) {
                            logger.debug("None");
                        } else {
                            List cookies = new ArrayList();
                            for (int i = 0; i < logoncookies.length; i++) {
                                logger.debug("- " + logoncookies[i].toString());
                                cookies.add(logoncookies[i].toString());
                            }
                            connectionCookies = (String[]) cookies.toArray(new String[0]);
                        }

                        // check for redirect
                        int statuscode = authpost.getStatusCode();
                        // Success is recognised only through a redirect. Any other status leaves
                        // connected false, and the loop prompts again.
                        if ((statuscode == HttpStatus.SC_MOVED_TEMPORARILY)
                                || (statuscode == HttpStatus.SC_MOVED_PERMANENTLY)
                                || (statuscode == HttpStatus.SC_SEE_OTHER)
                                || (statuscode == HttpStatus.SC_TEMPORARY_REDIRECT)) {
                            Header header = authpost.getResponseHeader("location");
                            if (header != null) {
                                String newuri = header.getValue();
                                // A Location header with an empty value falls back to "/". That
                                // target cannot match the role-check suffix, so it is not
                                // followed.
                                if ((newuri == null) || (newuri.equals(""))) {
                                    newuri = "/";
                                }
                                logger.debug("Redirect target: " + newuri);
                                // Only a redirect back to the role-check URL for this
                                // ApplicationId is followed. Any other target leaves connected
                                // false.
                                if (newuri.endsWith("/sas-sdd-apps/secure/AppRoleSecurityCheck?ApplicationId=" + args.get("ApplicationId"))) {
                                    GetMethod redirect = new GetMethod(newuri);
                                    client.executeMethod(redirect);
                                    logger.debug("Redirect: "
                                            + redirect.getStatusLine().toString());

                                    String returnCode = redirect.getResponseBodyAsString();
                                    if (returnCode == null || returnCode.length() == 0) {
                                        returnCode = redirect.getStatusText()
                                                + " (" + redirect.getStatusCode() + ")";
                                    }

                                    logger.debug(returnCode);

                                    redirect.releaseConnection();
                                    if (returnCode != null
                                            && returnCode.startsWith("TRUE")) {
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

                // Runs once after the loop. It depends on savecreds and on non-blank entered
                // values, not on connected, and a clearCredentials value of "true" blocks it.
                if (saveCredentialsEnabled && savecreds) {
                    if (username != null && username.trim().length() > 0
                            && password != null && password.trim().length() > 0
                            && !Boolean.valueOf((String) args.get("clearCredentials"))) {
                        UsernamePasswordPersistedCredentials creds =
                                new UsernamePasswordPersistedCredentials(username, password.toCharArray());
                        creds.save(baseURI.getHost());
                        selPrefs.put("savecreds", "true");
                    }
                }
            }
        } catch (IOException ioe) {
            // Logged only. Control then falls through to the args bookkeeping and returns the
            // current value of connected.
            logger.error("", ioe);
        }

        // A null or blank username becomes "_SDD_DEFAULT_USER_" followed by the OS login name, for
        // example "_SDD_DEFAULT_USER_user1".
        args.put("username", (username != null && username.trim().length() > 0) ? username
                : "_SDD_DEFAULT_USER_" + System.getProperty("user.name"));
        // Remains null when no attempt matched any cookie.
        args.put("connectionCookies", connectionCookies);

        // Runs on every call, including failed ones. It removes stored credentials and the
        // savecreds preference whenever saving is disabled or clearCredentials is "true".
        if (!saveCredentialsEnabled || Boolean.valueOf((String) args.get("clearCredentials"))) {
            UsernamePasswordPersistedCredentials.delete(baseURI.getHost());
            selPrefs.remove("savecreds");
        }
        return connected;
    }

    /**
     * Sends a bodiless POST to any URL through the shared client, so the session cookies go with
     * it. Any status other than 200 throws.
     */
    public void postToUrl(URL serverUrl) throws Exception {

        PostMethod postMethod = new PostMethod(serverUrl.toString());

        // Set the content type
        postMethod.setRequestHeader("Content-Type",
                "application/x-www-form-urlencoded");

        // Assigned only if executeMethod returns. If it throws, the finally block releases the
        // connection and the exception propagates before the status check.
        int status;

        try {

            // Execute the post
            client.executeMethod(postMethod);

            // Get the status code
            status = postMethod.getStatusCode();

        } finally {

            // This must be called with POST and GET methods so that the
            // connection doesn't hang on to the connection.
            // Failure to call this results in the connection hanging
            // around and eventually you run out of connections - the system
            // will eventually throw an I/O exception and will fail.
            postMethod.releaseConnection();
        }

        // Check the status code is a 200 which indicates success
        if (status != HttpStatus.SC_OK) {
            throw new Exception("Bad response code from the server: " + status
                    + ": " + postMethod.getStatusText());
        }
    }

    /**
     * The same as the four-argument form, posting to servletUrl with no suffix.
     */
    public Object postObjects(int actionCode, Serializable arg, Serializable[] objs) throws Exception {
        return postObjects(actionCode, arg, objs, "");
    }

    /**
     * Returns whatever object the server serializes back. Any status other than 200, repeated
     * HttpExceptions, or a failure to deserialize throws.
     */
    public Object postObjects(int actionCode, Serializable arg, Serializable[] objs, String urlSuffix) throws Exception {

        PostMethod postMethod = new PostMethod(servletUrl + urlSuffix);

        // Set the content type
        postMethod.setRequestHeader("Content-Type",
                "application/x-www-form-urlencoded");

        // Payload layout: index 0 is the action code as an Integer, index 1 is arg (which may be
        // null), and the extra objects follow in order. For example, 3, null and {a, b} become {3,
        // null, a, b}.
        if (null == objs) {// no other objects besides actionCode and arg
            objs = new Serializable[]{new Integer(actionCode), arg};
        } else {
            Serializable[] objs2 = new Serializable[objs.length + 2];
            objs2[0] = new Integer(actionCode);
            objs2[1] = arg;
            for (int i = 0; i < objs.length; i++) {
                objs2[i + 2] = objs[i];
            }
            objs = objs2;
        }

        // serializes our payload
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(baos);
        // In debug mode the array is first written as XMLEncoder text, and that text goes over the
        // wire as a single serialized String.
        if (debugMode) {
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            XMLEncoder xe = new XMLEncoder(baos2);
            xe.writeObject(objs);
            xe.close();
            out.writeObject(baos2.toString());
        } else {
            out.writeObject(objs);
        }
        // The stream is closed before toByteArray below, so the stream header and all object data
        // are already in baos.
        out.flush();
        out.close();

        // The body is buffered in memory as a byte array, so the same method can be executed again
        // by the retry loop.
        postMethod.setRequestEntity(new ByteArrayRequestEntity(baos
                .toByteArray()));

        int status;
        // The loop runs with cnt 1 through 5, so there are at most five attempts. Only
        // HttpException is retried; any other IOException propagates at once.
        int cnt = 1;
        boolean success = false;
        try {
            do {
                try {
                    // Execute the post
                    client.executeMethod(postMethod);
                    success = true;
                } catch (org.apache.commons.httpclient.HttpException hrex) {
                    logger.warn("HttpRecoverableException caught.  Cause = " + hrex.getMessage() + "\nRetrying post (" + cnt + ")");
                    success = false;
                }
            } while (++cnt <= 5 && (!success));
            if (!success) {
                throw new Exception("HttpRecoverableException thrown even after 5 retires.");
            }
            // Get the status code
            status = postMethod.getStatusCode();

            // Check the status code is a 200 which indicates success
            if (status != HttpStatus.SC_OK) {
                throw new Exception("Bad response code from the server: " + status
                        + ": " + postMethod.getStatusText());
            }

            Object ret = null;
            // deserialize the response InputStream
            ObjectInputStream ois = new ObjectInputStream(postMethod
                    .getResponseBodyAsStream());
            // Deserialization accepts classes in java packages and their subpackages and in
            // com.ralnoro packages, and rejects all others.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;!*"));
            if (debugMode) {
                // Mirrors the request format: the reply is expected to be a serialized String
                // containing XMLEncoder text. The default charset is used in both directions.
                String retAsString = (String) ois.readObject();
                ByteArrayInputStream bais = new ByteArrayInputStream(
                        retAsString.getBytes());
                XMLDecoder xd = new XMLDecoder(bais);
                ret = xd.readObject();
                xd.close();
            } else {
                ret = ois.readObject();
            }
            ois.close();
            // The reply is fully read before the finally block releases the connection, because
            // the response stream belongs to that connection.
            return ret;
        } finally {
            // This must be called with POST and GET methods so that the
            // connection doesn't hang on to the connection.
            // Failure to call this results in the connection hanging
            // around and eventually you run out of connections - the system
            // will eventually throw an I/O exception and will fail.
            postMethod.releaseConnection();
        }
    }

    /**
     * Sends action code 3 with the username from args and the keepAlive flag. Because servletUrl
     * ends in "ProxyServlet", a keep-alive ping goes to ProxyServlet with a query string, and a
     * plain ping goes to ProxyServletPing. Any failure, including a reply that is not an int
     * array, is logged and gives null.
     */
    public int[] pingServer(boolean keepAlive) {
        int[] ret = null;
        try {
            ret = (int[]) postObjects(
                    3,
                    null,
                    new Serializable[]{(String) args.get("username"), Boolean.toString(keepAlive)},
                    (keepAlive ? "?ping=keepalive" : "Ping?ping=ping")
            );
        } catch (Exception ex) {
            logger.error("Error pinging server.", ex);
        }
        return ret;
    }

    /**
     * Reads baseURI and args, so it can only run after the constructor has set both.
     */
    private HttpClient initHttpClient() {

        MultiThreadedHttpConnectionManager conManager = new MultiThreadedHttpConnectionManager();
        // Allows up to 20 concurrent connections to one host across threads sharing this client.
        conManager.getParams().setDefaultMaxConnectionsPerHost(20);

        HttpClient client = new HttpClient(conManager);

        HostConfiguration hostConfiguration = client.getHostConfiguration();

        int port = baseURI.getPort();
        if (port < 0) {
            port = "HTTPS".equalsIgnoreCase(baseURI.getScheme())
                    ? 443
                    : 80;
        }
        // Binding the host here lets the relative paths built from baseURI.getPath() in
        // authenticate resolve against this server.
        hostConfiguration.setHost(baseURI.getHost(), port, baseURI.getScheme());

        String cookiePolicy = client.getParams().getCookiePolicy();
        // The policy already in the params is written back only when it is one of these three
        // names; any other value is left as it is.
        if (cookiePolicy.equals("compatibility") || cookiePolicy.equals("netscape") || cookiePolicy.equals("rfc2109")) {
            logger.debug("Setting cookie policy to: " + cookiePolicy);
            client.getParams().setCookiePolicy(cookiePolicy);
        } else {
            logger.debug("NOT Setting cookie policy");
        }
        logger.debug("HTTPClient HostConfiguration = " + hostConfiguration.toString()
                + " proxyhost = " + hostConfiguration.getProxyHost()
                + " proxyport = " + hostConfiguration.getProxyPort());

        String proxyRealm = System.getProperty("deployment.javaws.proxy.realm");
        String proxyUsername = System.getProperty("deployment.proxy.https.username");
        String proxyPassword = System.getProperty("deployment.proxy.https.password");

        String pHost = null;

        String proxyHost = System.getProperty("https.proxyHost");
        String proxyPort = System.getProperty("https.proxyPort");
        String nonProxyHosts = System.getProperty("https.nonProxyHosts");

        String newProxyHost = System.getProperty("deployment.proxy.https.host");
        String newProxyPort = System.getProperty("deployment.proxy.https.port");
        String newProxyHostsBypass = System.getProperty("deployment.proxy.override.hosts");
        String proxyType = System.getProperty("deployment.proxy.type");

        String javaVersion = System.getProperty("java.specification.version");

        // Two proxy sources. On Java specs other than "1.4", the deployment.proxy.https properties
        // are used with a comma-separated bypass list. On "1.4", https.proxyHost and
        // https.proxyPort are used with a "|"-separated list. A proxy type of "0" disables both. A
        // non-numeric port makes parseInt throw out of the constructor.
        if (!"1.4".equals(javaVersion)
                && !"0".equals(proxyType)
                && newProxyHost != null && newProxyPort != null
                && !bypassProxyForHost(hostConfiguration.getHost(), newProxyHostsBypass, ",")) {
            hostConfiguration.setProxy(newProxyHost, Integer.parseInt(newProxyPort));
            logger.info("Setting proxy [" + newProxyHost + ":" + Integer.parseInt(newProxyPort) + "] on HTTPClient host config...");
            pHost = newProxyHost;
        } else if ("1.4".equals(javaVersion)
                && !"0".equals(proxyType)
                && proxyHost != null && proxyPort != null
                && !bypassProxyForHost(hostConfiguration.getHost(), nonProxyHosts, "|")) {
            hostConfiguration.setProxy(proxyHost, Integer.parseInt(proxyPort));
            logger.info("Setting proxy [" + proxyHost + ":" + Integer.parseInt(proxyPort) + "] on HTTPClient host config...");
            pHost = proxyHost;
        } else {
            logger.info("No proxy set on HTTPClient host config...");
        }

        client.setHostConfiguration(hostConfiguration);

        // Proxy credentials are set only when a proxy was chosen and both username and password
        // are present. The realm may be null.
        if (pHost != null && proxyUsername != null && proxyPassword != null) {
            client.getState().setProxyCredentials(
                    proxyRealm,
                    pHost,
                    new UsernamePasswordCredentials(proxyUsername, proxyPassword));
        }

        int cookieCnt = 0;
        Cookie cookie = new Cookie(baseURI.getHost(), "JSESSIONID",
                (String) args.get("session"),
                baseURI.getPath(), -1, false);
        cookie.setPathAttributeSpecified(true);

        // Reads COOKIEDOMAIN0, COOKIEDOMAIN1 and so on, stopping at the first index with no domain
        // entry. A gap ends the list even if higher indexes exist.
        while (args.get("COOKIEDOMAIN" + cookieCnt) != null) {
            String domain = (String) args.get("COOKIEDOMAIN" + cookieCnt);
            // The text "null" counts as absent. The domain then falls back to the server host and
            // the path to "/".
            if (domain == null || "null".equals(domain)) {
                domain = baseURI.getHost();
            }
            String path = (String) args.get("COOKIEPATH" + cookieCnt);
            if (path == null || "null".equals(path)) {
                path = "/";
            }
            String name = (String) args.get("COOKIENAME" + cookieCnt);
            String value = (String) args.get("COOKIEVALUE" + cookieCnt);
            boolean secure = "true".equalsIgnoreCase((String) args.get("COOKIESECURE" + cookieCnt));
            // A max age of -1, which HttpClient treats as never expiring. The secure flag is set
            // only for "true" in any case.
            cookie = new Cookie(domain, name, value, path, -1, secure);
            cookie.setPathAttributeSpecified(true);
            client.getState().addCookie(cookie);
            cookieCnt++;
        }

        return client;
    }

    /**
     * Case-insensitive suffix match of the host against each listed entry, after stripping one
     * leading "*". For example, "app.example.com" matches "*.example.com", while " localhost" with
     * a space does not match "localhost" because tokens are not trimmed. A lone "*" becomes the
     * empty string, which matches every host.
     */
    private boolean bypassProxyForHost(String host, String nonProxyHosts, String separator) {
        boolean ret = false;
        if (nonProxyHosts == null) {
            return false;
        }
        StringTokenizer toker = new StringTokenizer(nonProxyHosts, separator, false);
        while (toker.hasMoreTokens()) {
            String skipDomain = toker.nextToken();
            if (skipDomain.startsWith("*")) {
                skipDomain = skipDomain.substring(1);
            }
            skipDomain = skipDomain.toLowerCase();
            if (host.toLowerCase().endsWith(skipDomain)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
