package com.ralnoro.drugdev.remote.client;

import com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper;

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
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>RemoteServletApplicationHelper</code> help the remote client to exchange
 * objects with servlet. The following steps are used in exchanging objects:
 * <ol>
 * <li>Create a HttpClient configured for the server URL and any proxy settings.
 * <li>Serialize the java objects into byte array and post as request body.
 * <li>The <code>ProxyServlet</code> on the remote site answers with a serialized object.
 * </ol>
 */

public class RemoteServletApplicationHelper extends ServletApplicationHelper
{
    private static Log logger = LogFactory.getLog(RemoteServletApplicationHelper.class.getName());

    private Map args = null;
    private String baseUrl = null;
    private String servletUrl = null;

    private HttpClient client = null;

    /** Parsed form of the base URL */
    private URI baseURI = null;

    private URL url;

    private String username;

    private char[] password;

    private SessionRemote session = null;
    
    /**
     * If set, objects are exchanged as XML-encoded strings instead of plain serialization.
     */
    private boolean debugMode = false;
    
    /**
     * Creates a helper posting to the ProxyServlet below the given URL.
     */
    public RemoteServletApplicationHelper(URL url, Map args, SessionRemote session)
    {
        super(null, args);

        this.session = session;
        this.url = url;
        this.baseUrl = url.toString();

        this.servletUrl = baseUrl + "/" + "ProxyServlet";

        baseURI = null;
        try
        {
            baseURI = new URI(baseUrl);
        }
        catch (Exception ex)
        {
            logger.error("Error trying to parse connectionURL.", ex);
            throw new RuntimeException("Error trying to parse connectionURL.", ex);
        }

        // Create the HTTP client that will handle the HTTP session
        // to the servlet layer of SDD.
        client = initHttpClient();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.ibiomatics.framework.client.remote.ServletApplicationHelper#authenticate()
     */
    public boolean authenticate()
    {
        return true;
    }

    /**
     * Return the httpClient that is ready to use for this session.
     * @return HttpClient handle
     */
    protected HttpClient getHttpClient()
    {
        return this.client;
    }

    /**
     * Create a client instance (HttpClient) suitable for use with this
     * client infrastructure. The client is configured for use
     * to the SDD middle tier.
     * @return HttpClient to use for session
     */
    private HttpClient initHttpClient()
    {
        // Build the default HTTPClient parameters....
        MultiThreadedHttpConnectionManager conManager = new MultiThreadedHttpConnectionManager();
        conManager.getParams().setDefaultMaxConnectionsPerHost(20);

        HttpClient client = new HttpClient(conManager);

        HostConfiguration hostConfiguration = client.getHostConfiguration();

        int port = baseURI.getPort();
        if (port < 0)
        {
            port = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443
                : 80;
        }
        hostConfiguration.setHost(baseURI.getHost(), port, baseURI.getScheme());

        // Only re-apply the cookie policy if it is one of the known policy
        // constants. The comparison is by identity on purpose.
        String cookiePolicy = client.getParams().getCookiePolicy();
        if (cookiePolicy == CookiePolicy.BROWSER_COMPATIBILITY
            || cookiePolicy == CookiePolicy.NETSCAPE
            || cookiePolicy == CookiePolicy.RFC_2109)
        {
            // Set the cookie policy....
            logger.debug("Setting cookie policy to: "
                + cookiePolicy);
            client.getParams().setCookiePolicy(cookiePolicy);
        }
        else
        {
            logger.debug("NOT Setting cookie policy");
        }

        logger.debug("HTTPClient HostConfiguration = "
            + hostConfiguration.toString() + " proxyhost = "
            + hostConfiguration.getProxyHost() + " proxyport = "
            + hostConfiguration.getProxyPort());

        // check for proxy settings in the java deployment properties
        String proxyRealm = System.getProperty("deployment.javaws.proxy.realm");
        String proxyUsername = System.getProperty("deployment.javaws.proxy.username");
        String proxyPassword = System.getProperty("deployment.javaws.proxy.password");
        
        String pHost = null;
        int pPort = -1;
        String proxyHost = System.getProperty("https.proxyHost");
        String proxyPort = System.getProperty("https.proxyPort");
        String nonProxyHosts = System.getProperty("https.nonProxyHosts");

        String newProxyHost = System.getProperty("deployment.javaws.proxy.http");
        String newProxyPort = System.getProperty("deployment.javaws.proxy.httpport");
        String newProxyHostsBypass = System.getProperty("deployment.javaws.proxy.httpproxyoverride");

        if (!"0".equals(System.getProperty("deployment.proxy.type"))
            && newProxyHost != null && newProxyPort != null
            && !bypassProxyForHost(hostConfiguration.getHost(), newProxyHostsBypass, ","))
        {
            // Java deployment proxy settings take precedence
            hostConfiguration.setProxy(newProxyHost, Integer.parseInt(newProxyPort));
            logger.info("Setting proxy [" + newProxyHost + ":"
                + Integer.parseInt(newProxyPort)
                + "] on HTTPClient host config...");
            
            pHost = newProxyHost;
            pPort = Integer.parseInt(newProxyPort);
        }
        else if (!"0".equals(System.getProperty("deployment.proxy.type"))
            && proxyHost != null && proxyPort != null
            && !bypassProxyForHost(hostConfiguration.getHost(), nonProxyHosts, "|"))
        {
            // Fall back to the standard https proxy properties.
            hostConfiguration.setProxy(proxyHost, Integer.parseInt(proxyPort));
            logger.info("Setting proxy [" + proxyHost + ":"
                + Integer.parseInt(proxyPort)
                + "] on HTTPClient host config...");
            
            pHost = proxyHost;
            pPort = Integer.parseInt(proxyPort);
        }
        else
        {
            logger.debug("No proxy set on HTTPClient host config...");
        }

        client.setHostConfiguration(hostConfiguration);

        // set proxy credentials
        if ((pHost != null) && (proxyUsername != null) && (proxyPassword != null))
        {
            client.getState().setProxyCredentials(
                new AuthScope(pHost, pPort, proxyRealm),
                new UsernamePasswordCredentials(proxyUsername, proxyPassword));
        }

        return client;
    }

    private boolean bypassProxyForHost(String host, String nonProxyHosts, String separator)
    {
        boolean ret = false;
        if (nonProxyHosts == null)
            return false;
        
        StringTokenizer toker = new StringTokenizer(nonProxyHosts, separator, false);
        while (toker.hasMoreTokens())
        {
            String skipDomain = toker.nextToken();
            if (skipDomain.startsWith("*"))
                skipDomain = skipDomain.substring(1);
            skipDomain = skipDomain.toLowerCase();
            if (host.toLowerCase().endsWith(skipDomain))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Posts an empty form request to the given URL.
     * @param serverUrl
     */
    public void postToUrl(URL serverUrl) throws Exception
    {
        PostMethod postMethod = new PostMethod(serverUrl.toString());
        postMethod.setRequestHeader("Content-Type",
            "application/x-www-form-urlencoded");
        try
        {
            executeMethod(postMethod);
            int status = postMethod.getStatusCode();
            if (status != HttpStatus.SC_OK)
            {
                throw new Exception(
                    "Bad response code from the server: " + status + ": " +
                        postMethod.getStatusText());
            }
        }
        finally
        {
            postMethod.releaseConnection();
        }
    }

    public Object postObjects(int actionCode, Serializable arg,
        Serializable[] objs) throws Exception
    {
        return postObjects(actionCode, arg, objs, "");
    }

    public Object postObjects(int actionCode, Serializable arg,
        Serializable[] objs, String urlSuffix) throws Exception
    {
        PostMethod postMethod = new PostMethod(servletUrl + urlSuffix);

        postMethod.setRequestHeader("Content-Type",
            "application/x-www-form-urlencoded");

        // prepend actionCode and first arg into a serializable array...
        if (null == objs)
        {
            objs = new Serializable[] {new Integer(actionCode), arg};
        }
        else
        {
            Serializable objs2[] = new Serializable[objs.length + 2];
            objs2[0] = new Integer(actionCode);
            objs2[1] = arg;
            for (int i = 0; i < objs.length; i++)
                objs2[i + 2] = objs[i];
            objs = objs2;
        }

        // Turn the array into a byte stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(baos);
        if (debugMode)
        {
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            XMLEncoder xe = new XMLEncoder(baos2);
            xe.writeObject(objs);
            xe.close();
            out.writeObject(baos2.toString());
        }
        else
        {
            out.writeObject(objs);
        }
        out.flush();
        out.close();

        // Attach the byte stream as the request body
        postMethod.setRequestEntity(new ByteArrayRequestEntity(baos
            .toByteArray()));

        try
        {
            executeMethod(postMethod);
            int status = postMethod.getStatusCode();
            if (status != HttpStatus.SC_OK)
            {
                throw new Exception("Bad response code from the server: "
                    + status + ": " + postMethod.getStatusText());
            }
            Object ret = null;
            ObjectInputStream ois = new ObjectInputStream(postMethod.getResponseBodyAsStream());
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;!*"));
            if (debugMode)
            {
                String retAsString = (String)ois.readObject();
                ByteArrayInputStream bais = new ByteArrayInputStream(retAsString.getBytes());
                XMLDecoder xd = new XMLDecoder(bais);
                ret = xd.readObject();
                xd.close();
            }
            else
            {
                ret = ois.readObject();
            }
            ois.close();
            return ret;
        }
        finally
        {
            postMethod.releaseConnection();
        }
    }

    /**
     * Execute the provided HttpMethod through the HTTP client for the session.
     * The method is retried up to five times when an HttpException occurs.
     * @param method to execute
     * @throws HttpException Something bad happened on the middle tier
     * @throws IOException Communications broken with middle tier
     */
    protected void executeMethod(HttpMethod method) throws HttpException,
        IOException
    {
        int cnt = 1;
        boolean success = false;
        do
        {
            try
            {
                client.executeMethod(method);
                success = true;
            }
            catch (org.apache.commons.httpclient.HttpException hrex)
            {
                logger.warn(
                    "HttpRecoverableException caught. " +
                        " Cause = " +
                        hrex.getMessage() + "\nRetrying post (" + cnt + ")");
                success = false;
            }
        }
        while (++cnt <= 5 && !success);
    }
}
