/*
 * Runs a session over HTTP against an authentication servlet under the given base URL. connect
 * builds a RemoteServletApplicationHelper, gives its HttpClient to the Spring HTTP invoker, sets
 * the target host and an optional proxy, then posts a login op code and maps the reply text to
 * exceptions. invalidate, isValid, setTimeout and getTimeout later post their own op codes to the
 * same authUrl through the same helper. setHttpInvoker must therefore come before connect, and
 * connect must succeed before the others. localIsValid caches the session state, and
 * getServerObject builds client proxies that send calls through the helper.
 */
package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.session.AuthenticationException;
import com.ralnoro.drugdev.remote.session.Credentials;
import com.ralnoro.drugdev.remote.session.PasswordExpiredException;
import com.ralnoro.drugdev.remote.session.SessionAuthenticator;
import com.ralnoro.drugdev.remote.session.UnsupportedCredentialsException;
import com.ralnoro.drugdev.remote.session.UserInactiveException;
import com.ralnoro.drugdev.remote.session.UserRetiredException;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;

public class SessionRemote
extends SessionBase
implements SessionAuthenticator {

    private static Log log = LogFactory.getLog(SessionRemote.class.getName());
    
    private String authUrl = null;
    /**
     * Set true only at the very end of a successful connect, and cleared by invalidate or by a
     * failed isValid check.
     */
    private boolean localIsValid = false;
    private RemoteServletApplicationHelper servletApplicationHelper = null;
    /**
     * Kept from connect so that getServerObject can pass it to each proxy.
     */
    private String username = null;
    private CommonsHttpInvokerRequestExecutor httpInvoker;
    
    /**
     * Must be called before connect, which uses the invoker without a null check.
     */
    public void setHttpInvoker(CommonsHttpInvokerRequestExecutor httpInvoker) {
		this.httpInvoker = httpInvoker;
	}
    
    public void connect(URL url, Credentials credentials)
    throws AuthenticationException, PasswordExpiredException, UserInactiveException, UserRetiredException, RemoteException, UnsupportedCredentialsException {
        
        UsernamePasswordCredentials usernamecreds = getCredentials(credentials);
        
        this.username = usernamecreds.getUsername();
        char[] password = usernamecreds.getPassword();
        
        log.debug("Connecting user: " + this.username);
        
        HashMap args = new HashMap(1);
        args.put("connectionURL", url.toString());
        // The helper receives the base URL, a one-entry argument map and this session.
        servletApplicationHelper = new RemoteServletApplicationHelper(url, args, this);
        
        // Share the helper's HTTPClient with the invoker
        HttpClient httpClient = servletApplicationHelper.getHttpClient();
        // Sharing the client means invoker requests go out with the same host and proxy
        // configuration that is set below for the helper's own posts.
        httpInvoker.setHttpClient(httpClient);
        
        // Get the HostConfiguration
        HostConfiguration hostConfiguration = httpClient.getHostConfiguration();
        // Set the URL for the host configuration
        hostConfiguration.setHost(url.getHost(), url.getPort(), url.getProtocol());
        
        // The file poster is installed before login, so it exists even if authentication then
        // fails; getFilePoster still withholds it while isValid is false.
        setFilePoster(new FilePosterRemote(url, servletApplicationHelper));
        
        log.debug("HTTPClient HostConfiguration = " + hostConfiguration.toString() + " proxyhost = " +  hostConfiguration.getProxyHost() + " proxyport = " +  hostConfiguration.getProxyPort());
        
        // Get system proxy info...
        String proxyHost = System.getProperty("https.proxyHost");
        String proxyPort = System.getProperty("https.proxyPort");
        String nonProxyHosts = System.getProperty("https.nonProxyHosts"); 
        
        // Java Web Start proxy info, used when no system proxy applies
        String newProxyHost = System.getProperty("deployment.javaws.proxy.http");
        String newProxyPort = System.getProperty("deployment.javaws.proxy.httpport"); 
        String newProxyHostsBypass = System.getProperty("deployment.javaws.proxy.httpproxyoverride"); 
        
        // The system HTTPS proxy is used when both its host and port are set and the target host
        // is not excluded by its pipe-separated list. Only otherwise is the Web Start proxy tried,
        // with its comma-separated list. A non-numeric port makes Integer.parseInt throw
        // NumberFormatException out of connect.
        if ( proxyHost!=null && proxyPort!=null && !bypassProxyForHost(hostConfiguration.getHost(), nonProxyHosts, "|") ) {
            hostConfiguration.setProxy(proxyHost, Integer.parseInt(proxyPort));
            
            log.debug("Setting proxy [" + proxyHost + ":" + Integer.parseInt(proxyPort) + "] on HTTPClient host config...");
        } else if ( newProxyHost!=null && newProxyPort!=null && !bypassProxyForHost(hostConfiguration.getHost(), newProxyHostsBypass, ",") ) {
            hostConfiguration.setProxy(newProxyHost, Integer.parseInt(newProxyPort));
            
            log.debug("Setting proxy [" + newProxyHost + ":" + Integer.parseInt(newProxyPort) + "] on HTTPClient host config...");
        } else {
        	log.debug("No proxy set on HTTPClient host config...");
        }
        
        // Set the HostConfiguration on the HTTPClient
        httpClient.setHostConfiguration(hostConfiguration);
        
        CookiePolicy.getDefaultSpec();
        
        this.authUrl = url.toString() + "/AuthenticationServlet";
        
        PostMethod loginPost = new PostMethod(this.authUrl);
        loginPost.addParameter(new NameValuePair("com.ralnoro.drugdev.remote.OpCode", "login"));
        loginPost.addParameter(new NameValuePair("username", username));
        loginPost.addParameter(new NameValuePair("password", new String(password)));
        
        try {
            try {
                servletApplicationHelper.executeMethod(loginPost);
            } catch(Exception e) {
                log.error("Exception executing authentication attempt", e);
                throw new RemoteException("Exception executing authentication attempt: " + e.getMessage());
            }
            
            // A 404 is reported as a bad URL before the body is read.
            if(loginPost.getStatusCode() == 404) {
                throw new RemoteException("The url " + url + " is not valid.");
            }
            
            // The server answers with a status code; "7" means success
            String result = loginPost.getResponseBodyAsString();
            
            // The reply body is compared as text. The bodies 1, 4, 5 and 2 map to the matching
            // checked exceptions, and any other body, including a null one, becomes a
            // RemoteException whose message is the body itself.
            if(!"7".equals(result)) {
                if("1".equals(result)) {
                    throw new AuthenticationException();
                } else if("4".equals(result)) {
                    throw new UserInactiveException();
                } else if("5".equals(result)) {
                    throw new UserRetiredException();
                } else if("2".equals(result)) {
                    throw new PasswordExpiredException();
                } else {
                    throw new RemoteException(result);
                }
            }
        } catch(IOException e) {
            log.error("Error calling loginPost.getResponseBodyAsString", e);
            throw new RemoteException("Exception reading authentication response: " + e.getMessage());
        } finally {
            // Runs on every path, including the thrown outcomes, so the connection is released
            // even when login fails.
            loginPost.releaseConnection();
        }
        
        // Determine port
        int port = url.getPort();
        if(port == -1) {
            if(url.getProtocol().equalsIgnoreCase("http")) {
                port = 80;
            } else if(url.getProtocol().endsWith("s")) {
                port = 443;
            }
        }
        
        // Reached only when the login reply was 7; every failure above leaves the flag unchanged.
        this.localIsValid = true;
    }
    
    /**
     * Returns true when the host ends with any listed entry, compared case-insensitively after one
     * leading * is dropped. With the list *.corp.local|localhost and the host App.Corp.Local, the
     * first token becomes .corp.local and matches. StringTokenizer skips empty tokens, but an
     * entry of just * becomes empty and matches every host.
     */
    private boolean bypassProxyForHost(String host, String nonProxyHosts, String separator){
        boolean ret = false;
        
        if (nonProxyHosts==null) {return false;}
        
        StringTokenizer toker = new StringTokenizer(nonProxyHosts, separator, false);
        while (toker.hasMoreTokens()) {
            String skipDomain = toker.nextToken();
            if (skipDomain.startsWith("*")) {skipDomain = skipDomain.substring(1);}
            skipDomain = skipDomain.toLowerCase();
            if (host.toLowerCase().endsWith(skipDomain)) {
                ret = true;
                break;
            }
        }
        
        return ret;
    }

    /**
     * Failures are only logged. The local flag is cleared regardless, so later isValid calls
     * return false without contacting the server.
     */
    public void invalidate() {
        PostMethod post = new PostMethod(this.authUrl);
        post.addParameter(new NameValuePair("com.ralnoro.drugdev.remote.OpCode", "invalidate"));
        try {
            servletApplicationHelper.executeMethod(post);
        } catch(Exception e) {
            log.error("Exception executing invalidate attempt", e);
        } finally {
            post.releaseConnection();
        }
        this.localIsValid = false;
    }

    public boolean isValid() {
        // Once false, the flag never turns true again here, so a lapsed session stays invalid
        // until connect runs again.
        if(this.localIsValid) {        
            PostMethod post = new PostMethod(this.authUrl);
            post.addParameter(new NameValuePair("com.ralnoro.drugdev.remote.OpCode", "isValid"));
            
            try {
                try {
                    servletApplicationHelper.executeMethod(post);
                } catch(Exception e) {
                    log.error("Exception executing invalidate attempt", e);
                    this.localIsValid = false;
                }
                if(this.localIsValid) {
                    String res = post.getResponseBodyAsString();
                    // Any body other than true, ignoring letter case, marks the session invalid.
                    this.localIsValid = Boolean.valueOf(res).booleanValue();
                }
            } catch(IOException e) {
                // A failed body read is only logged and leaves the flag true.
                log.error("Error calling post.getResponseBodyAsString", e);
            } finally {
                post.releaseConnection();
            }
        }
        return this.localIsValid;
    }
    
    public Object getServerObject(String name) {
        try {
            // For a name such as com.x.Foo this instantiates com.x.Foo_ClientProxy. It initialises
            // the proxy with connectionClass com.x.FooImpl, the stored username and a fixed
            // connectionID of 1, passing null as the first init argument.
            ClientProxy ret = (ClientProxy)Class.forName(name + "_ClientProxy").newInstance();
            LinkedHashMap clientParms = new LinkedHashMap(3);
            clientParms.put("connectionClass", name + "Impl");
            clientParms.put("username", this.username);
            clientParms.put("connectionID", "1");
            ret.init(null, servletApplicationHelper, clientParms);
            return ret;
        } catch(Exception e) {
            log.error("Exception initializing server-side object: " + name, e);
            throw new RuntimeException("Exception initializing server-side object: " + name, e);
        }
    }
    
    /**
     * Only a failure to send the request surfaces here; the server's reply body is never read.
     */
    public void setTimeout(int seconds)
    throws RemoteException {
        PostMethod post = new PostMethod(this.authUrl);
        post.addParameter("com.ralnoro.drugdev.remote.OpCode", "setTimeout");
        post.addParameter("timeout", Integer.toString(seconds));
        try {
            servletApplicationHelper.executeMethod(post);
        } catch(Exception e) {
            log.error("Exception executing set timeout attempt", e);
            throw new RemoteException("Exception setting timeout: " + e.getMessage());
        } finally {
            post.releaseConnection();
        }
    }
    
    public int getTimeout()
    throws RemoteException {
        PostMethod post = new PostMethod(this.authUrl);
        post.addParameter("com.ralnoro.drugdev.remote.OpCode", "getTimeout");
        try {
            String resp = null;
            try {
                servletApplicationHelper.executeMethod(post);
            } catch(Exception e) {
                log.error("Exception executing invalidate attempt", e);
                throw new RemoteException("Exception getting timeout: " + e.getMessage());
            }
            // If this read fails, resp stays null, Integer.valueOf then throws
            // NumberFormatException, and the caller gets a RemoteException.
            try {
                resp = post.getResponseBodyAsString();
            } catch(IOException e) {
                log.error("Error calling post.getResponseBodyAsString", e);
            }
            
            // A body of 1800 yields 1800. The -1 is only a placeholder, because a parse failure
            // throws instead of returning it.
            int ret = -1;
            try {
                ret = Integer.valueOf(resp).intValue();
            } catch(NumberFormatException e) {
                log.error("Response isn't an int: " + resp);
                throw new RemoteException("Exception getting timeout: " + e.getMessage());
            }
            return ret;
        } finally {
            post.releaseConnection();
        }
    }
}
