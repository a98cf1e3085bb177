package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.drugdev.remote.session.AuthenticationException;
import com.ralnoro.drugdev.remote.session.Credentials;
import com.ralnoro.drugdev.remote.session.PasswordExpiredException;
import com.ralnoro.drugdev.remote.session.SessionAuthenticator;
import com.ralnoro.drugdev.remote.session.UnsupportedCredentialsException;
import com.ralnoro.drugdev.remote.session.UserInactiveException;
import com.ralnoro.drugdev.remote.session.UserRetiredException;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.ibiomatics.framework.client.remote.ClientProxy;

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

/** This is the remote session used to connect to a server external of the local vm.
 */
public class SessionRemote extends SessionBase implements SessionAuthenticator {

	private static Log log = LogFactory.getLog( SessionRemote.class.getName() );
	
	/** The URL for the authenticaton servlet. **/
	
	private String authUrl = null;


	/** Whether the session is valid or not. Set to false after invalidate has 
	 * been called or when the server reports the session as invalid. Used to 
	 * prevent extraneous calls to the server when the session has been invalidated.
	 */

	private boolean localIsValid = false;


	/**
	 * The Servlet helper object which this session uses to communicate with the server.
	 */

	private RemoteServletApplicationHelper servletApplicationHelper = null;

	/**
	 * Username of the user logging in
	 */


	private String username = null;

	/** Constructor for the session. The session cannot do anything until a URL is 
	 * supplied through connect.
	 */

	public SessionRemote() {
	}

	/**Connects user
	 */

	public void connect(URL url, Credentials credentials) throws AuthenticationException,
																								PasswordExpiredException,
																							  UserInactiveException,
																							  UserRetiredException,
																							RemoteException,
																							UnsupportedCredentialsException {
		UsernamePasswordCredentials usernamecreds = (UsernamePasswordCredentials) getCredentials(credentials);
		
		username = usernamecreds.getUsername();
		char[] password = usernamecreds.getPassword();
		
		log.debug("Connecting user: " + username);
		
        HashMap args = new HashMap(1);
        args.put("connectionURL", url.toString());
        
        //create the servlet helper
        servletApplicationHelper = new RemoteServletApplicationHelper(url,args,this);		
        
        //configure the client
        HttpClient httpClient = servletApplicationHelper.getHttpClient();
        
        HostConfiguration hostConfiguration = httpClient.getHostConfiguration();			
        hostConfiguration.setHost(url.getHost(),url.getPort(),url.getProtocol());
        
        //initialize the filePoster. It can differ based on the client
        setFilePoster(new FilePosterRemote(url, servletApplicationHelper));
        
        log.debug("HTTPClient HostConfiguration = " + hostConfiguration.toString() +
        " proxyhost = " + hostConfiguration.getProxyHost() +
        " proxyport = " + hostConfiguration.getProxyPort());

        String nonProxyHosts = System.getProperty("https.nonProxyHosts");
        String proxyHost = System.getProperty("https.proxyHost");
        String proxyPort = System.getProperty("https.proxyPort");
        
        String jnlpNonProxyHosts = System.getProperty("deployment.javaws.proxy.httpproxyoverride");
        String jnlpProxyHost = System.getProperty("deployment.javaws.proxy.http");
        String jnlpProxyPort = System.getProperty("deployment.javaws.proxy.httpport");
        
        if (proxyHost != null && proxyPort != null && !bypassProxyForHost(hostConfiguration.getHost(), nonProxyHosts, "|")) {
            hostConfiguration.setProxy(proxyHost, Integer.parseInt(proxyPort));
            log.debug("Setting proxy [" + proxyHost + ":" + Integer.parseInt(proxyPort) + "] on HTTPClient host config...");
        } 
        else if (jnlpProxyHost != null && jnlpProxyPort != null && !bypassProxyForHost(hostConfiguration.getHost(), jnlpNonProxyHosts, ",")) {
            hostConfiguration.setProxy(jnlpProxyHost, Integer.parseInt(jnlpProxyPort));
            log.debug("Setting proxy [" + jnlpProxyHost + ":" + Integer.parseInt(jnlpProxyPort) + "] on HTTPClient host config...");
        }
        else {
            log.debug("No proxy set on HTTPClient host config...");
        }

        httpClient.setHostConfiguration(hostConfiguration);
        CookiePolicy.getDefaultSpec();
                
        //form the url
        authUrl = url.toString() + "/AuthenticationServlet";
		
        //create a post method
        PostMethod loginPost = new PostMethod(authUrl);
        //set up the parameters for the post
        loginPost.addParameter(new NameValuePair("com.ralnoro.drugdev.remote.OpCode","login"));
        loginPost.addParameter(new NameValuePair("username",username));
        loginPost.addParameter(new NameValuePair("password",new String(password)));
        loginPost.addParameter(new NameValuePair("version",CommonConstants.getVersion()));
                    
        	
        //execute the post
        try {
        	servletApplicationHelper.executeMethod(loginPost);
        }
        catch (Exception e) {
        	log.error("Exception executing authentication attempt",e);
        	throw new RemoteException("Exception executing authentication attempt: " + e.getMessage());
        }
        
        if (loginPost.getStatusCode() == 404) {
        	throw new RemoteException("The url "  + url + " is not valid.");
        }
        	
        //the server answers with a result code; "7" means the login succeeded
        String result = loginPost.getResponseBodyAsString();
        if (!"7".equals(result)) {
        	if ("1".equals(result)) {
            	throw new AuthenticationException();
        	}
        	else if ("4".equals(result)) {
            	throw new UserInactiveException();
        	}
        	else if ("5".equals(result)) {
            	throw new UserRetiredException();
        	}
        	else if ("2".equals(result)) {
            	throw new PasswordExpiredException();
        	}
        	else {
        		throw new RemoteException(result);
        	}
        }
        
        int port = url.getPort();
        if (port == -1) {
        	if (url.getProtocol().equalsIgnoreCase("http")) {
            	port = 80;
        	}
        	else if (url.getProtocol().endsWith("s")) { //must be https
            	port = 443;
        	}
        }

        //connection is valid
        localIsValid = true;
	}
	
	
	private boolean bypassProxyForHost(String host, String nonProxyHosts, String tokenizer) {
	    
	    boolean ret = false;
	    
	    if (nonProxyHosts == null) {
	        return false;
	    }

	    /** check the host against the list of known non  proxy hosts.
	     */
	    
	    StringTokenizer toker = new StringTokenizer(nonProxyHosts,tokenizer,false);
	    while (toker.hasMoreTokens()) {
	        String skipDomain = toker.nextToken();
	        /* on windows the "*" is used to cover multiple domains as a wildcard. */
	        if (skipDomain.startsWith("*")) {
	            skipDomain = skipDomain.substring(1);
	        }
	        skipDomain = skipDomain.toLowerCase();
	        if (host.toLowerCase().endsWith(skipDomain) == true) {
	            ret = true;
	            break;
	        }
	    }
	    
	    return ret;
	}
	
	/**Used to invalidate the session.
	 */
    
	public void invalidate() {
		PostMethod post = new PostMethod(authUrl);
		post.addParameter(new NameValuePair("com.ralnoro.drugdev.remote.OpCode","invalidate"));
		
		try {
			servletApplicationHelper.executeMethod(post);
		}
		catch (Exception e) {
			log.error("Exception executing invalidate attempt",e);
		}
		
		localIsValid = false;
	}
	
    /**
     * Returns if the connection is valid
     */
    
	public boolean isValid() {
		if (localIsValid) {
			PostMethod post = new PostMethod(authUrl);
			post.addParameter(new NameValuePair("com.ralnoro.drugdev.remote.OpCode","isValid"));
			
			try {
				servletApplicationHelper.executeMethod(post);
			}
			catch (Exception e) {
				log.error("Exception executing invalidate attempt",e);
				localIsValid = false;
			}
			if (localIsValid) {
				//go with the server
				String res = post.getResponseBodyAsString();
				localIsValid = (new Boolean(res)).booleanValue();
			}
		}
		return localIsValid;
	}
    
    public Object getServerObject(String name) {
        try {
            //get the client proxy for this remote interface implementation
            ClientProxy ret = 
                (ClientProxy)Class.forName(name + "_ClientProxy").newInstance();
            
            //the class of the interface implementation on the server
            String remoteClass = name + "Impl";
            
            //the client parameters
            HashMap clientParms = new LinkedHashMap(3);
            clientParms.put("connectionClass",remoteClass);
            clientParms.put("username",username);
            //use a default connection id
            clientParms.put("connectionID","1");
   
            //initialize the client
            ret.init(null,servletApplicationHelper,clientParms);
            
            return ret;
            
        }
        catch (Exception e) {
        	log.error("Exception initializing server-side object: " + name,e);
            throw new RuntimeException("Exception initializing server-side object: " + name,e);
        }
    }

    public void setTimeout(int seconds) throws RemoteException {
		PostMethod post = new PostMethod(authUrl);
		post.addParameter("com.ralnoro.drugdev.remote.OpCode","setTimeout");
		post.addParameter("timeout",Integer.toString(seconds));
		
		//execute the method
		try {
			servletApplicationHelper.executeMethod(post);
		}
		catch (Exception e) {
			log.error("Exception executing set timeout attempt",e);
			throw new RemoteException("Exception setting timeout: " + e.getMessage());
		}		
    }
    
    public int getTimeout() throws RemoteException {
		PostMethod post = new PostMethod(authUrl);
		post.addParameter("com.ralnoro.drugdev.remote.OpCode","getTimeout");
		
		//execute the method
		try {
			servletApplicationHelper.executeMethod(post);
		}
		catch (Exception e) {
			log.error("Exception executing invalidate attempt",e);
			throw new RemoteException("Exception getting timeout: " + e.getMessage());
		}
		String resp = post.getResponseBodyAsString();
		try {
			return (new Integer(resp)).intValue();
		}
		catch (NumberFormatException e) {
            log.error("Response isn't an int: " + resp);
			throw new RemoteException("Exception getting timeout: " + e.getMessage());
		}
    }
}
