package com.ralnoro.drugdev.remote.client;

import com.ralnoro.drugdev.remote.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Posts a file to a RemoteAPI served hosted in a different JVM and/or on a
 * different server.  This posts a file over HTTP using a POST method.  It will
 * also execute a request to remove a file using a DELETE method.
 */
public class FilePosterRemote implements FilePoster
{
    // Property value that turns digest checking off
    public static final String DIGEST_ALGORITHM_OFF = "NONE";
    public static final String DIGEST_ALGORITHM_PROPERTY = "com.ralnoro.drugdev.remote.DigestAlgorithm";

    // The default algorithm used to verify the GET/POST transfers.
    private static final String DEFAULT_DIGEST_ALGORITHM = "MD5";

	private static final String GET_OPERATION = "com.ralnoro.drugdev.GetOperation";
	private static final String GET_OPERATION_DIGEST = "DIGEST";

    private static Log log = LogFactory.getLog (FilePosterRemote.class.getName ());

    private URL url = null;
    private RemoteServletApplicationHelper servletHelper = null;
    private String digestAlgorithm = DEFAULT_DIGEST_ALGORITHM;
    

    protected FilePosterRemote (URL url, RemoteServletApplicationHelper servletHelper) throws RemoteException
    {
        try
        {
            this.url = new URL(url.toString() + "/FilePosterServlet");
        }
        catch (MalformedURLException e)
        {
            log.error("Exception constructing FilePoster URL", e);
            throw new com.ralnoro.drugdev.remote.RemoteException ("Exception constructing FilePoster URL: "+e.getMessage());
        }
        
        this.servletHelper = servletHelper;
        digestAlgorithm = System.getProperty(DIGEST_ALGORITHM_PROPERTY);
        if (null == digestAlgorithm)
        	digestAlgorithm = DEFAULT_DIGEST_ALGORITHM;
    }

    /**  Transfers the data from the InputStream via a POST HTTP method.
    * 
    * Uploads the file to the server and returns a string representing the path location
    * of the posted file on the server.
    * 
    * @param stream The stream to post to the server.
    * 
    * returns The path of the posted file on the server. The format of this
    * String is not specified.
    */
    public String postFile (InputStream stream) throws RemoteException
    {
        PostMethod postMethod = new PostMethod (url.toString());
        postMethod.setRequestContentLength (-1);
        
        InputStream istream = stream;
        MessageDigest md = getMessageDigest();
        if (md != null)
        	istream = new DigestInputStream(istream, md);
        String serverPath = null;

        postMethod.setRequestBody (istream);

        try
        {
        	try
        	{
        		servletHelper.executeMethod(postMethod);
        	}
        	catch (Exception e)
        	{
                log.error("Executing FilePost post method", e);
        		throw new RemoteException("Error posting stream: "+e.getMessage());
        	}
        	if (postMethod.getStatusCode() != HttpStatus.SC_OK)
            {
                throw new RemoteException("Error posting file: "
                        + postMethod.getResponseBodyAsString());
            }
            
            serverPath = postMethod.getResponseHeader("serverPath").getValue();
            
			if (md != null)
			{
				try
				{
					istream.close();
				}
				catch (IOException e)
				{
	                log.error("Closing input stream", e);
					throw new RemoteException("Closing input stream", e);
				}
				byte[] clientDigest = md.digest();
				byte[] serverDigest = postMethod.getResponseBody();
				log.debug("Client digest: ");
				logDigest(clientDigest);

				log.debug("Server digest: ");
				logDigest(serverDigest);

				if (clientDigest != null && serverDigest != null && !MessageDigest.isEqual(clientDigest, serverDigest))
				{
					deleteFile(serverPath);
					throw new RemoteException("Server digest doesn't match client digest.  Transfer was corrupted.");
				}
			}
        }
        finally
        {
            // Release the connection.
            postMethod.releaseConnection();
        }
        return serverPath;
    }

    /*
     * Uploads the given file to the server and returns a string representing the path location
     * of the file on the server.
     * 
     * @param file The file to post to the server.
     * 
     * @return The path of the posted file on the server.  Clients should NOT try to parse the
     * String returned.  The format of this String is not specified.
     */
    public String postFile (File file) throws com.ralnoro.drugdev.remote.RemoteException,
            java.io.FileNotFoundException
    {
        return postFile(new FileInputStream(file));
    }
    /*
     * Downloads the file from the server and writes it into the given outputStream.
     * 
     * @param serverPath The server-side path to the file to download from the server.
     * @param ostream A stream to write the remote data into.
     * 
     * @throws com.ralnoro.drugdev.remote.RemoteException thrown if the file cannot be found.
     * 
     */
    public void getFile (String serverPath, OutputStream ostream) throws com.ralnoro.drugdev.remote.RemoteException
    {
        GetMethod getMethod = new GetMethod (url.toString() + "/" + serverPath);

        try
        {
        	try
        	{
        		servletHelper.executeMethod(getMethod);
        	}
        	catch (Exception e)
        	{
        		log.error("Executing FilePost GET method", e);
        		throw new RemoteException("Error getting stream: "+e.getMessage());
        	}
        	
        	if (getMethod.getStatusCode() != HttpStatus.SC_OK)
            {
                throw new RemoteException("Error posting file: "
                        + getMethod.getResponseBodyAsString());
            }

            try
            {
                InputStream response = getMethod.getResponseBodyAsStream();
         		MessageDigest md = getMessageDigest();
                if (md != null)
                {
                	DigestOutputStream dos = new DigestOutputStream(ostream, md);
                	IOUtils.copy(response, dos);
                	dos.close();
             		byte[] clientDigest = md.digest();
            		byte[] serverDigest = getServerDigest(serverPath);
            		if (log.isDebugEnabled())
            		{
                		log.debug("Client digest: ");
                		logDigest(clientDigest);
                		log.debug("Server digest: ");
                		logDigest(serverDigest);
            		}

            		if (clientDigest != null && serverDigest != null && !MessageDigest.isEqual(clientDigest, serverDigest))
            			throw new RemoteException("Server digest doesn't match client digest.  Transfer was corrupted.");
                }
                else
                	IOUtils.copy (response, ostream);
             }
            catch (IOException e)
            {
                log.error("Getting response stream", e);
                throw new RemoteException("Error getting response stream: " + e.getMessage());
            }
        }
        finally
        {
            // Release the connection.
            getMethod.releaseConnection();
        }
    }

    private void logDigest(byte[] digest)
	{
    	StringBuffer sb = new StringBuffer ("[ ");
    	for (int i=0; i<((digest != null) ? digest.length : 0); i++)
		{
			sb.append(digest[i]);
			if (i < digest.length-1)
				sb.append(", ");
		}
		sb.append(" ]");
		log.debug(sb.toString());
	}

	/**
	 * Attempts to remove the file on the server at the given
	 * server path.
	 * 
	 * @param serverPath The path to the file on the server to delete.
	 */
    public void deleteFile (String serverPath)
    {
        // call delete with servletHelper;
    	
    	final String deleteUrl = url.toString() + "/" + serverPath;
        DeleteMethod deleteMethod = new DeleteMethod(deleteUrl);

        try
        {
        	try
        	{
        		servletHelper.executeMethod(deleteMethod);
        	}
        	catch (Exception e)
        	{
        		log.error("Executing FilePost DELETE method: "+deleteUrl, e);
        	}
        }
        finally
        {
            deleteMethod.releaseConnection();
        }
    }

    private byte[] getServerDigest(String serverPath) throws RemoteException
    {
    	byte[] serverDigest = null;
        GetMethod getMethod = new GetMethod (url.toString() + "/" + serverPath);
        getMethod.setQueryString(GET_OPERATION + "=" + GET_OPERATION_DIGEST);

        try
        {
        	try
        	{
        		servletHelper.executeMethod(getMethod);
        	}
        	catch (Exception e)
        	{
        		log.error("Executing FilePost GET method", e);
        		throw new RemoteException("Error getting stream: "+e.getMessage());
        	}
        	
        	if (getMethod.getStatusCode() != HttpStatus.SC_OK)
            {
                throw new RemoteException("Error getting file: "
                        + getMethod.getResponseBodyAsString());
            }

        	serverDigest = getMethod.getResponseBody();
        }
        finally
        {
            // Release the connection.
            getMethod.releaseConnection();
        }
        
        return serverDigest;
	}

	private MessageDigest getMessageDigest() throws RemoteException
	{
		MessageDigest ret = null;
		if (!DIGEST_ALGORITHM_OFF.equals(digestAlgorithm))
		{
			try
			{
				ret = MessageDigest.getInstance(digestAlgorithm);
			}
			catch (NoSuchAlgorithmException e)
			{
				log.error("Algorithm for digest is invalid (" 
						+ digestAlgorithm 
						+ "), using default (" 
						+ DEFAULT_DIGEST_ALGORITHM, e);
				try
				{
					ret = MessageDigest.getInstance(DEFAULT_DIGEST_ALGORITHM);
				}
				catch (NoSuchAlgorithmException e1)
				{
	                log.error("Default message digest algorithm doesn't exist: " + DEFAULT_DIGEST_ALGORITHM, e1);
					throw new RemoteException ("Default message digest algorithm doesn't exist: " + DEFAULT_DIGEST_ALGORITHM);
				}
			}
		}
		return ret;
	}

}
