/*
 * Uploads, downloads and deletes files over HTTP against a servlet URL derived from a base URL,
 * running each commons-httpclient method through the injected helper. An upload streams the data
 * chunked while a digest is computed on the fly. The server answers with the stored path in a
 * header and its own digest in the body, and a mismatch deletes the stored copy and fails. A
 * download copies the body through a digesting stream, then sends a second GET to fetch the
 * server's digest for comparison. The digest algorithm comes from a system property read at
 * construction, and every request releases its connection in a finally block.
 */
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
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilePosterRemote implements FilePoster
{
    
    /**
     * Property value that makes getMessageDigest return null, which skips every digest check; it
     * is compared with equals, so the match is case-sensitive.
     */
    public static final String DIGEST_ALGORITHM_OFF = "NONE";
    public static final String DIGEST_ALGORITHM_PROPERTY = "com.ralnoro.drugdev.remote.DigestAlgorithm";
    private static final String DEFAULT_DIGEST_ALGORITHM = "MD5";
    /**
     * This constant and GET_OPERATION form the query pair that getServerDigest appends, asking the
     * servlet for a file's digest instead of its content.
     */
    private static final String GET_OPERATION_DIGEST = "DIGEST";
    private static final String GET_OPERATION = "com.ralnoro.drugdev.GetOperation";

    private static Log log = LogFactory.getLog(FilePosterRemote.class.getName());

    private URL url = null;
    private RemoteServletApplicationHelper servletHelper = null;
    private String digestAlgorithm = DEFAULT_DIGEST_ALGORITHM;
    
    /**
     * Creates a poster talking to the FilePosterServlet below the given base URL.
     * @param baseURL
     * @param servletHelper
     * @throws RemoteException
     */
    protected FilePosterRemote(URL baseURL, RemoteServletApplicationHelper servletHelper)
        throws RemoteException
    {
        try
        {
            // All operations reuse this servlet URL, appending "/" plus a server path for GET and
            // DELETE.
            url = new URL(baseURL.toString() + "/" + "FilePosterServlet");
        }
        catch (MalformedURLException e)
        {
            log.error("Exception constructing FilePoster URL", e);
            throw new RemoteException("Exception constructing FilePoster URL: " + 
                    e.getMessage());
        }
        this.servletHelper = servletHelper;
        // The property is read once per instance and a missing one falls back to MD5; an unknown
        // algorithm name is only noticed later, inside getMessageDigest.
        digestAlgorithm = System.getProperty(DIGEST_ALGORITHM_PROPERTY);
        if (null == digestAlgorithm)
            digestAlgorithm = DEFAULT_DIGEST_ALGORITHM;
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.client.FilePoster#postFile(java.io.InputStream)
     */
    public String postFile(InputStream stream) throws RemoteException
    {
        PostMethod postMethod = new PostMethod(url.toString());
        // Chunked transfer lets the stream be sent without knowing its length up front.
        postMethod.setContentChunked(true);
        
        // compute the digest while the stream is sent
        InputStream istream = stream;
        // This can throw RemoteException before anything is sent; a null result means digests are
        // off and the raw stream is posted.
        MessageDigest md = getMessageDigest();
        if (md != null)
            istream = new DigestInputStream(istream, md);

        String serverPath = null;
        // The digest is updated only as the entity reads istream, so md ends up covering exactly
        // the bytes that went over the wire.
        postMethod.setRequestEntity(new InputStreamRequestEntity(istream));
        try
        {
            try
            {
                servletHelper.executeMethod(postMethod);
            }
            catch (Exception e)
            {
                log.error("Executing FilePost post method", e);
                throw new RemoteException("Error posting stream: " + e.getMessage());
            }
            // On a non-200 status the response body becomes the error text; if that body cannot be
            // read, the message carries "null".
            if (postMethod.getStatusCode() != HttpStatus.SC_OK)
            {
                String respString = null;
                try
                {
                    respString = postMethod.getResponseBodyAsString();
                }
                catch (IOException e)
                {
                    log.error("Error calling postMethod.getResponseBodyAsString", e);
                }
                throw new RemoteException("Error posting file: " + respString);
            }
            // The servlet reports where it stored the upload in the "serverPath" header, and this
            // value is later the key for getFile and deleteFile.
            serverPath = postMethod.getResponseHeader("serverPath").getValue();
            if (md != null)
            {
                try
                {
                    // Closing the DigestInputStream also closes the caller's stream; this happens
                    // only when a digest is in use.
                    istream.close();
                }
                catch (IOException e)
                {
                    log.error("Closing input stream", e);
                    throw new RemoteException("Closing input stream", e);
                }
                // digest() finalizes and resets md, so it must be called once, after the whole
                // body has been sent.
                byte[] clientDigest = md.digest();
                byte[] serverDigest = null;
                try
                {
                    // On the digest path the server's digest arrives as raw bytes in the POST
                    // response body; a read failure leaves it null.
                    serverDigest = postMethod.getResponseBody();
                }
                catch (IOException e)
                {
                    log.error("Error calling postMethod.getResponseBody()", e);
                }
                log.debug("Client digest: ");
                logDigest(clientDigest);
                log.debug("Server digest: ");
                logDigest(serverDigest);
                // If either digest is null the comparison is skipped and the upload counts as
                // successful; only a real byte mismatch removes the server copy and throws.
                if (clientDigest != null && serverDigest != null && !MessageDigest.isEqual(clientDigest, serverDigest))
                {
                    deleteFile(serverPath);
                    throw new RemoteException("Server digest doesn't match client digest.  Transfer was corrupted.");
                }
            }
        }
        finally
        {
            postMethod.releaseConnection();
         
        }
        return serverPath;
    }

    public String postFile(File file) throws RemoteException, FileNotFoundException
    {
        // A FileNotFoundException is raised here, before any request is made.
        return postFile(new FileInputStream(file));
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.client.FilePoster#getFile(java.lang.String, java.io.OutputStream)
     */
    public void getFile(String serverPath, OutputStream ostream) throws RemoteException
    {
        // The GET target is the servlet URL plus the path that postFile returned.
        GetMethod getMethod = new GetMethod(url.toString() + "/" + serverPath);
        try
        {
            try
            {
                servletHelper.executeMethod(getMethod);
            }
            catch (Exception e)
            {
                log.error("Executing FilePost GET method", e);
                throw new RemoteException("Error getting stream: " + e.getMessage());
            }

            if (getMethod.getStatusCode() != HttpStatus.SC_OK)
            {
                String respString = null;
                try
                {
                    respString = getMethod.getResponseBodyAsString();
                }
                catch (IOException e)
                {
                    log.error("Error calling getMethod.getResponseBodyAsString", e);
                }
                throw new RemoteException("Error posting file: " + respString);
            }
    
            try
            {
                InputStream response = getMethod.getResponseBodyAsStream();
                MessageDigest md = getMessageDigest();
                if (md != null)
                {
                    // Each byte written to ostream is also fed to md, and dos.close() closes the
                    // caller's ostream as well.
                    DigestOutputStream dos = new DigestOutputStream(ostream, md);
                    IOUtils.copy(response, dos);
                    dos.close();
                    byte[] clientDigest = md.digest();
                    // The server digest is fetched by a separate request after the download
                    // finishes, while this GET's connection is held until the finally block.
                    byte[] serverDigest = getServerDigest(serverPath); 
                    if (log.isDebugEnabled())
                    {
                        log.debug("Client digest: ");
                        logDigest(clientDigest);
                        log.debug("Server digest: ");
                        logDigest(serverDigest);                    
                    }
                    // The same null rule applies as on upload, but nothing is deleted: ostream
                    // already holds the bytes when the exception is thrown.
                    if (clientDigest != null && serverDigest != null && !MessageDigest.isEqual(clientDigest, serverDigest))
                    {
                        throw new RemoteException("Server digest doesn't match client digest.  Transfer was corrupted.");
                    }
                }
                else
                {
                    // Without a digest, ostream is left open for the caller to close.
                    IOUtils.copy(response, ostream);
                }
            }
            catch (IOException e)
            {
                log.error("Getting response stream", e);
                throw new RemoteException("Error getting response stream: " + e.getMessage());
            }
        }
        finally
        {
            getMethod.releaseConnection();
        }
    }
    
    private void logDigest(byte[] digest)
    {
        StringBuffer sb = new StringBuffer("[ ");
        // A null digest logs "[  ]"; bytes are signed, so {1, -2} logs "[ 1, -2 ]".
        for (int i = 0; i < (digest != null ? digest.length : 0); i++)
        {
            sb.append(digest[i]);
            if (i < digest.length - 1)
                sb.append(", ");
        }
        sb.append(" ]");
        log.debug(sb.toString());
     
    }

    /* (non-Javadoc)
     * @see com.ralnoro.drugdev.remote.client.FilePoster#deleteFile(java.lang.String)
     */
    public void deleteFile(String serverPath)
    {
        // Failures are logged and swallowed, and the status code is not checked, so callers,
        // including postFile's mismatch path, never learn whether the delete worked.
        String deleteUrl = url.toString() + "/" + serverPath;
        DeleteMethod deleteMethod = new DeleteMethod(deleteUrl);
        try
        {
            servletHelper.executeMethod(deleteMethod);
        }
        catch (Exception e)
        {
            log.error("Executing FilePost DELETE method: " + deleteUrl, e);
        }
        finally
        {
            deleteMethod.releaseConnection();
        }
    }
    
    private byte[] getServerDigest(String serverPath) throws RemoteException
    {
        GetMethod getMethod = new GetMethod(url.toString() + "/" + serverPath);
        // The request becomes servletURL/path?com.ralnoro.drugdev.GetOperation=DIGEST, and the
        // digest comes back as the body.
        getMethod.setQueryString(GET_OPERATION + "=" + GET_OPERATION_DIGEST);
        byte[] ret = null;
        try
        {
            try
            {
                servletHelper.executeMethod(getMethod);
            }
            catch (Exception e)
            {
                log.error("Executing FilePost GET method", e);
                throw new RemoteException("Error getting stream: " + e.getMessage());
            }
    
            if (getMethod.getStatusCode() != HttpStatus.SC_OK)
            {
                String respString = null;
                try
                {
                    respString = getMethod.getResponseBodyAsString();
                }
                catch (IOException e)
                {
                    log.error("Error calling getMethod.getResponseBodyAsString", e);
                }
                throw new RemoteException("Error getting file: " + respString);
            }
    
            try
            {
                // A body read failure returns null, which getFile treats as "skip the comparison".
                ret = getMethod.getResponseBody();
            }
            catch (IOException e)
            {
                log.error("Error calling getMethod.getResponseBody()", e);
            }
        }
        finally
        {
            getMethod.releaseConnection();
        }
        return ret;
    }

    private MessageDigest getMessageDigest() throws RemoteException
    {
        MessageDigest ret = null;
        // A fresh instance is created per call because MessageDigest keeps running state between
        // updates.
        if (!DIGEST_ALGORITHM_OFF.equals(digestAlgorithm))
        {
            try
            {
                ret = MessageDigest.getInstance(digestAlgorithm);
            }
            catch (NoSuchAlgorithmException e)
            {
                // An invalid configured name falls back to MD5 on every call, logging the error
                // each time.
                log.error("Algorithm for digest is invalid (" + digestAlgorithm + 
                        "), using default (" + DEFAULT_DIGEST_ALGORITHM, e);
                try
                {
                    ret = MessageDigest.getInstance(DEFAULT_DIGEST_ALGORITHM);
                }
                catch (NoSuchAlgorithmException e1)
                {
                    log.error("Default message digest algorithm doesn't exist: " + DEFAULT_DIGEST_ALGORITHM, e1);
                    // This is the only failure path, reached when MD5 itself is unavailable.
                    throw new RemoteException("Default message digest algorithm doesn't exist: " + DEFAULT_DIGEST_ALGORITHM);
                }
            }
        }
        return ret;
    }

}
