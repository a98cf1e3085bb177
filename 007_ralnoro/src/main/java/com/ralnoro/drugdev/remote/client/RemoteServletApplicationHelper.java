/*
 * Sends a client's requests to a remote servlet application over one shared commons-httpclient
 * HttpClient. The constructor builds that client once, from the base URL, an optional
 * cookie-policy argument and the JVM proxy properties. postObjects packs an action code and its
 * arguments into one Java-serialized array, posts it to the ProxyServlet path, and deserializes
 * the reply through a class filter. postToUrl posts to any URL and checks only the status. Every
 * request goes through executeMethod, which retries recoverable transport errors, and every caller
 * releases its connection in a finally block.
 */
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
import org.apache.commons.httpclient.HttpRecoverableException;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteServletApplicationHelper extends ServletApplicationHelper {

    private static Log logger = LogFactory.getLog(RemoteServletApplicationHelper.class.getName ());

	private Map args = null;
	private int cookiePolicy = -1; // set as integer on httpClient cookie policy.
	private String baseUrl = null;
	private String servletUrl = null;
	private HttpClient client = null;
	private URI baseURI = null;
	private URL url;
	private String username;
	private char[] password;
	private SessionRemote session = null;
	private boolean debugMode = false;

	public RemoteServletApplicationHelper(URL url, Map args, SessionRemote session)
	{
		super(null, args);
		this.session = session;
		this.url = url;

		// The optional "httpclientCookiePolicy" argument is parsed with Integer.valueOf, so a
		// non-numeric value throws NumberFormatException out of the constructor. When it is
		// absent, cookiePolicy stays -1 and initHttpClient leaves the client's policy alone.
		String cookiePolicyStr = (String)args.get("httpclientCookiePolicy");
		if (null != cookiePolicyStr)
		{
			cookiePolicy = Integer.valueOf(cookiePolicyStr).intValue();
		}
		this.baseUrl = url.toString();
		this.servletUrl = baseUrl + "/ProxyServlet";

		// initialize the baseURI.
		this.baseURI = null;
		// The URI must be parsed before initHttpClient runs, because that method reads the host,
		// port and scheme from baseURI. A syntax error aborts construction with an unchecked
		// RuntimeException.
		try
		{
			this.baseURI = new URI(baseUrl);
		}
		catch (Exception ex)
		{
			logger.error ("Error trying to parse connectionURL.", ex);
			throw new RuntimeException("Error trying to parse connectionURL.", ex);
		}

		// create/init the httpclient.
		client = initHttpClient();

	}
	
	
	/**
	 * No authentication is performed here; always reports success.
	 */
	public boolean authenticate() {
		return true;
	}

	/**
	 * Returns the single client created in the constructor, so subclasses share its connection
	 * pool, host configuration and proxy state.
	 */
	protected HttpClient getHttpClient()
	{
		return client;
	}
	
	private HttpClient initHttpClient()
	{
		// Create an instance of HttpClient.
	    MultiThreadedHttpConnectionManager conManager = new MultiThreadedHttpConnectionManager();
		// The multi-threaded manager pools connections so concurrent calls can share this client,
		// with at most 20 connections open to one host.
		conManager.setMaxConnectionsPerHost(20);
		HttpClient client = new HttpClient(conManager);

		// setup the host configuration, which is based on the base URL.
		org.apache.commons.httpclient.HostConfiguration hostConfiguration = client.getHostConfiguration();

	    // Parse the base URL

		int port = baseURI.getPort();

		if (port < 0)
		{
			port = "HTTPS".equalsIgnoreCase(baseURI.getScheme()) ? 443 : 80;
		}

		hostConfiguration.setHost(baseURI.getHost(), port, baseURI.getScheme());

		// only the integer cookie policies 0, 1 and 2 are applied
		if (cookiePolicy == 0
			|| cookiePolicy == 1
			|| cookiePolicy == 2)
		{
			logger.debug("Setting cookie policy to: " + cookiePolicy);
			client.getState().setCookiePolicy(cookiePolicy);
		}
		else
		{
			logger.debug("NOT Setting cookie policy");
		}

		// set the proxy info here in the host config.
		logger.debug("HTTPClient HostConfiguration = " + hostConfiguration.toString() + " proxyhost = " + hostConfiguration.getProxyHost() + " proxyport = " + hostConfiguration.getProxyPort());
		// These proxy credentials come from Java Web Start deployment properties and are applied
		// only when one of the branches below chooses a proxy.
		String proxyRealm = System.getProperty("deployment.javaws.proxy.realm");
		String proxyUsername = System.getProperty("deployment.javaws.proxy.username");
		String proxyPassword = System.getProperty("deployment.javaws.proxy.password");
		String pHost = null;

		String proxyHost = System.getProperty("https.proxyHost");
		String proxyPort = System.getProperty("https.proxyPort");
		String nonProxyHosts = System.getProperty("https.nonProxyHosts");
		
		// these should take precedence over generic java proxy settings below, if they are set.
		String newProxyHost = System.getProperty("deployment.javaws.proxy.http");
		String newProxyPort = System.getProperty("deployment.javaws.proxy.httpport");
		String newProxyHostsBypass = System.getProperty("deployment.javaws.proxy.httpproxyoverride");

		// The Web Start proxy takes precedence over the https.* properties, and a
		// deployment.proxy.type of "0" disables both. Each branch needs its host and port set, and
		// the target host must not match its bypass list. That list is comma-separated for Web
		// Start and pipe-separated for https.nonProxyHosts. A non-numeric port throws
		// NumberFormatException.
		if (!"0".equals(System.getProperty("deployment.proxy.type")) && newProxyHost != null && newProxyPort != null && !bypassProxyForHost(hostConfiguration.getHost(), newProxyHostsBypass, ","))
		{
			hostConfiguration.setProxy(newProxyHost, (int)Integer.parseInt(newProxyPort));
			logger.info("Setting proxy [" + newProxyHost + ":" + Integer.parseInt(newProxyPort) + "] on HTTPClient host config...");
			pHost = newProxyHost;
		}
		else if (!"0".equals(System.getProperty("deployment.proxy.type")) && proxyHost != null && proxyPort != null && !bypassProxyForHost(hostConfiguration.getHost(), nonProxyHosts, "|"))
		{
			hostConfiguration.setProxy(proxyHost, (int)Integer.parseInt(proxyPort));
			logger.info("Setting proxy [" + proxyHost + ":" + Integer.parseInt(proxyPort) + "] on HTTPClient host config...");
			pHost = proxyHost;
		}
		else
		{
			logger.debug("No proxy set on HTTPClient host config...");
		}

		client.setHostConfiguration(hostConfiguration);

		// The credentials are scoped to the chosen proxy host and to the realm property, which may
		// be null.
		if (null != pHost && null != proxyUsername && null != proxyPassword)
		{
			client.getState().setProxyCredentials(
				proxyRealm,
				pHost,
				new UsernamePasswordCredentials(proxyUsername, proxyPassword));
		}
		
		return client;
	}

	/**
	 * Matches case-insensitively on suffixes, after dropping a leading "*" from each entry.
	 * Example: the list "*.Example.com|localhost" with separator "|" and host "api.example.com"
	 * yields the first token ".example.com"; the host ends with it, so this returns true. Because
	 * the test is a plain suffix match, "localhost" would also match "mylocalhost".
	 */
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

			// globs might have uppercase in name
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
     * Posts to the given URL with no request body and treats any status other than 200 as a
     * failure; the response body is never read.
     */
    public void postToUrl(URL serverUrl) throws Exception
    {
        // setup and execute the post method.
        PostMethod postMethod = new PostMethod(serverUrl.toString());
        postMethod.setRequestHeader("Content-Type","application/x-www-form-urlencoded");

        try
        {
            executeMethod(postMethod);

            int status = postMethod.getStatusCode();
            if (status != 200 )
                throw new Exception(
                    "Bad response code from the server: "
                        + status
                        + ": "
                        + postMethod.getStatusText());
        }
        finally
        {
            // Release the connection.
            postMethod.releaseConnection();
        }
    }
	
	
	/**
	 * Convenience overload that posts to the ProxyServlet URL itself, with an empty suffix.
	 */
	public Object postObjects(int actionCode, Serializable arg, Serializable[] moreObjs) throws Exception
	{
		return postObjects(actionCode, arg, moreObjs, "");
	}

	public Object postObjects(int actionCode, Serializable arg, Serializable[] moreObjs, String suffix) throws Exception
	{
		// setup and execute the post method.

		PostMethod postMethod = new PostMethod(servletUrl + suffix);

		// override the content type.
		postMethod.setRequestHeader(
			"Content-Type",
			"application/x-www-form-urlencoded");

		// attach the actioncode.
		Serializable[] objs;

        // Wire array layout: index 0 holds the action code as an Integer, index 1 the main
        // argument, then the extra objects in order. For example, action 7, arg a and moreObjs {b,
        // c} give {7, a, b, c}; a null moreObjs gives just two elements.
        if (null == moreObjs)
        {
            objs = new Serializable[2];
            objs[0] = new Integer(actionCode);
            objs[1] = arg;
        }
        else
        {
            Serializable[] objs2 = new Serializable[2+moreObjs.length];
            objs2[0] = new Integer(actionCode);
            objs2[1] = arg;
            for (int i=0; i<moreObjs.length; i++)
            {
                objs2[i+2] = moreObjs[i];
            }
            objs = objs2;
        }
        
		// The whole request is serialized into memory before it is sent. Every element must be
		// serializable at runtime, or writeObject throws NotSerializableException.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(baos);

		// In debug mode the array is encoded as XML with XMLEncoder, and the XML text is sent as
		// one serialized String; the reply is expected in the same form.
		if (debugMode)
		{
			final ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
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

		postMethod.setRequestBody(new ByteArrayInputStream(baos.toByteArray()));

		try
		{
			executeMethod(postMethod);

			int status = postMethod.getStatusCode();
			if (status != 200)
				throw new Exception("Bad response code from the server: " + status + ": " + postMethod.getStatusText());

			Object ret = null;
			ObjectInputStream ois = new ObjectInputStream(postMethod.getResponseBodyAsStream());
			// The filter must be installed before the first readObject. It admits classes in java
			// and com.ralnoro packages, including subpackages, and rejects every other class.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.**;com.ralnoro.**;!*"));
			if (debugMode)
			{
				// The reply string is turned back into bytes with the platform default charset,
				// and XMLDecoder then rebuilds the object from them.
				String retAsString = (String) ois.readObject();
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
			// Release the connection.
			
			postMethod.releaseConnection();
		}
	}

	/**
	 * Executes the given method, retrying on commons.http recoverable
	 * exceptions up to five attempts in total.
	 * 
	 * @param method
	 * @throws HttpException
	 * @throws IOException
	 */
	protected void executeMethod(HttpMethod method) throws HttpException, IOException
	{
		// cnt numbers the attempts from 1 and is incremented before the loop test, so attempts 1
		// to 5 run and re-execute the same method object. Only HttpRecoverableException leads to
		// another try; any other HttpException or IOException propagates on its first occurrence.
		int cnt = 1;
		boolean success = false;
		
		do
		{
			try
			{				
				this.client.executeMethod(method);
				success = true;
			}
			catch (HttpRecoverableException hrex)
			{
				logger.warn("HttpRecoverableException caught.  Cause = " + hrex.getMessage() + "\nRetrying post (" + cnt + ")");
				success = false;
					
			}				
		}
		while (++cnt <= 5 && !success);		
	}
}
