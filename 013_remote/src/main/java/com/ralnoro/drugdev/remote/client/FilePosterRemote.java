/*
 * Uploads, downloads and deletes files through a remote servlet over HTTP, using the helper to run
 * commons-httpclient methods against a base URL plus "/FilePosterServlet". Uploads send the
 * caller's stream as the request body, wrapped in a digest stream when checks are on. The server
 * answers with the stored path in a "serverPath" header and its digest as the body. A digest
 * mismatch deletes the stored file and fails the call. Downloads copy the body into the caller's
 * stream through a digest stream, then fetch the server's digest with a second GET carrying a
 * query parameter. The algorithm is read once from a system property at construction, and the
 * value NONE turns every check off.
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

import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilePosterRemote implements FilePoster {
    /**
     * System property expecting the digest algorithm.  Use DIGEST_ALGORITHM_OFF to
     * turn digest checks off.
     * 
     * Default is MD5.
     */
    public static final String DIGEST_ALGORITHM_PROPERTY = "com.ralnoro.drugdev.remote.DigestAlgorithm";    

    /**
     * Used for a digest algorithm property to turn digest
     * processing off.
     */
    public static final String DIGEST_ALGORITHM_OFF = "NONE";
    
    /**
     * Default digest algorithm.  Digest checks are on by default. 
     */
    private static final String DEFAULT_DIGEST_ALGORITHM = "MD5";

    /**
     * Value sent for the GET operation parameter to ask the servlet for a file's digest instead of
     * its content.
     */
    private static final String GET_OPERATION_DIGEST = "DIGEST";

    /**
     * Query parameter naming the GET operation requested from the servlet.
     */
    private static final String GET_OPERATION = "com.ralnoro.drugdev.GetOperation";

    /**
     * The ternary loads this class on first use and stores it in the static field declared at the
     * end of the class, which is still null at this point of static initialization.
     */
    private static Log log =
        LogFactory.getLog(
            (FilePosterRemote.filePosterRemoteClass == null
                ? FilePosterRemote.filePosterRemoteClass =
                    loadClass("com.ralnoro.drugdev.remote.client.FilePosterRemote")
                : FilePosterRemote.filePosterRemoteClass)
                .getName());
    /**
     * Servlet endpoint; each file operation appends "/" and the server path to it.
     */
    private URL url = null;

    private RemoteServletApplicationHelper servletHelper = null;

    /**
     * The constructor replaces this with the system property when the property is set.
     */
    private String digestAlgorithm = DEFAULT_DIGEST_ALGORITHM;

    protected FilePosterRemote(URL url, RemoteServletApplicationHelper servletHelper)
        throws RemoteException {
        
        try {
            this.url = new URL(url.toString() + "/FilePosterServlet");
        } catch (MalformedURLException e) {
            log.error("Exception constructing FilePoster URL", e);
            throw new RemoteException(
                "Exception constructing FilePoster URL: " + e.getMessage());
        }
        this.servletHelper = servletHelper;
        
        /* Set the digest algorithm if available */
        digestAlgorithm = System.getProperty(DIGEST_ALGORITHM_PROPERTY);
        // An unset property means MD5; an unknown name is not checked here but falls back in
        // getMessageDigest at each transfer.
        if(null == digestAlgorithm) {
            digestAlgorithm = DEFAULT_DIGEST_ALGORITHM;
        }
    }

    public String postFile(InputStream stream) throws RemoteException {
        PostMethod postMethod = new PostMethod(url.toString());

        // No fixed length is given, because the stream's size is not known before it is read.
        postMethod.setRequestContentLength(-1);
        
        InputStream istream = stream;
        MessageDigest md = getMessageDigest();
        
        if(md != null) {
            // The digest is updated as the HTTP client reads the body, so the data is never read a
            // second time.
            istream = new DigestInputStream(istream, md);
        }
        
        postMethod.setRequestBody(istream);
        try {
            servletHelper.executeMethod(postMethod);
        } catch (Exception e) {
            log.error("Executing FilePost post method", e);
            throw new RemoteException(
                "Error posting stream: " + e.getMessage());
        }
        if (postMethod.getStatusCode() != 200) {
            throw new RemoteException(
                "Error posting file: " + postMethod.getResponseBodyAsString());
        }

        // The server reports in this header where it stored the upload; the same value is later
        // used for deletion.
        String serverPath = postMethod.getResponseHeader("serverPath").getValue();
        
        /* If a digest algorithm, compare digests.  If they don't match, delete
         * the file from the server and throw a remote exception. One goal is
         * to always prevent a corrupted file from being stored on the server.
         */
        if(md != null) {
            try {
                // Closing the digest wrapper also closes the caller's stream; when digests are off
                // the stream is not closed here.
                istream.close();
            } catch (IOException e) {
                log.error("Closing input stream", e);
                throw new RemoteException("Closing input stream", e);
            }
            
            // digest() finishes the hash over every byte the client sent and resets the digest
            // object.
            byte[] clientDigest = md.digest();
            
            // The server returns its digest as the raw response body bytes, with no encoding.
            byte[] serverDigest = postMethod.getResponseBody();

            log.debug("Client digest: ");
            logDigest(clientDigest);
            log.debug("Server digest: ");
            logDigest(serverDigest);

            // isEqual checks both length and content, so a digest from a different algorithm also
            // counts as a mismatch. deleteFile only logs its own failures, so this exception is
            // thrown whether or not the delete worked.
            if(! MessageDigest.isEqual(clientDigest, serverDigest)) {
                deleteFile(serverPath);
                throw new RemoteException("Server digest doesn't match client digest.  Transfer was corrupted.");
            }
        }
        
        return serverPath;
    }

    public String postFile(File file) throws RemoteException, FileNotFoundException {
        // FileNotFoundException comes from opening the file, before any request is made.
        return postFile(new FileInputStream(file));
    }

    public void getFile(String serverPath, OutputStream ostream)
        throws RemoteException {

        GetMethod getMethod =
            new GetMethod(url.toString() + "/" + serverPath);

        try {
            servletHelper.executeMethod(getMethod);
        } catch (Exception e) {
            log.error("Executing FilePost GET method", e);
            throw new RemoteException(
                "Error getting stream: " + e.getMessage());
        }

        if (getMethod.getStatusCode() != 200) {
            throw new RemoteException(
                "Error posting file: " + getMethod.getResponseBodyAsString());
        }

        try {
            InputStream response = getMethod.getResponseBodyAsStream();
            
            /* Use a digest stream wrapping the user's output stream */
            MessageDigest md = getMessageDigest();

            if(md != null) {
                // Closing this wrapper also closes the caller's output stream.
                DigestOutputStream dos = new DigestOutputStream(ostream, md);
                IOUtils.copy(response, dos);

                dos.close();
                
                byte[] clientDigest = md.digest();
                
                // A separate request, made only after all bytes are already written to the
                // caller's stream, so on a mismatch the caller keeps the data but gets an
                // exception.
                byte[] serverDigest = getServerDigest(serverPath);            

                // The guard skips building the digest strings when debug is off; postFile calls
                // logDigest without it.
                if(log.isDebugEnabled()) {
                    log.debug("Client digest: ");
                    logDigest(clientDigest);
                    log.debug("Server digest: ");
                    logDigest(serverDigest);
                }
                
                if(! MessageDigest.isEqual(clientDigest, serverDigest)) {
                    throw new RemoteException("Server digest doesn't match client digest.  Transfer was corrupted.");
                }                
            } else {
                IOUtils.copy(response, ostream);
            }
        } catch (IOException e) {
            log.error("Getting response stream", e);
            throw new RemoteException(
                "Error getting response stream: " + e.getMessage());
        }
    }
    
    /**
     * Prints signed byte values, so bytes 0x0F and 0xF0 appear as "[ 15, -16 ]".
     */
    private void logDigest(byte[] digest) {
        StringBuffer sb = new StringBuffer("[ ");
        for(int i = 0; i < digest.length; i++) {
            sb.append(digest[i]);
            if(i < digest.length - 1) {
                sb.append(", ");
            }
        }
        sb.append(" ]");
        log.debug(sb.toString());
    }

    /**
     * Failures are only logged and the response status is not checked, so callers learn nothing
     * about whether the file was removed.
     */
    public void deleteFile(String serverPath) {
        String deleteUrl = url.toString() + "/" + serverPath;
        DeleteMethod deleteMethod = new DeleteMethod(deleteUrl);

        try {
            servletHelper.executeMethod(deleteMethod);
        } catch (Exception e) {
            log.error("Executing FilePost DELETE method: " + deleteUrl, e);
        }
    }

    private byte[] getServerDigest(String serverPath) throws RemoteException {

        GetMethod getMethod =
            new GetMethod(url.toString() + "/" + serverPath);

        // Yields the query "com.ralnoro.drugdev.GetOperation=DIGEST" on the file's own URL.
        getMethod.setQueryString(GET_OPERATION + "=" + GET_OPERATION_DIGEST);
        
        try {
            servletHelper.executeMethod(getMethod);
        } catch (Exception e) {
            log.error("Executing FilePost GET method", e);
            throw new RemoteException(
                "Error getting stream: " + e.getMessage());
        }

        if (getMethod.getStatusCode() != 200) {
            throw new RemoteException(
                "Error getting file: " + getMethod.getResponseBodyAsString());
        }        

        return getMethod.getResponseBody();
    }

    /**
     * Returns null when the algorithm is NONE, which callers treat as "skip checks". Each call
     * builds a new instance, so separate transfers never share digest state. For example, an
     * unknown property value is logged and MD5 is used in its place; only a missing MD5 ends in
     * RemoteException.
     */
    private MessageDigest getMessageDigest() throws RemoteException {
        MessageDigest ret = null;
        
        if(! DIGEST_ALGORITHM_OFF.equals(digestAlgorithm)) {
            try {
                ret = MessageDigest.getInstance(digestAlgorithm);
            } catch (NoSuchAlgorithmException e) {
                log.error("Algorithm for digest is invalid (" + digestAlgorithm + "), using default ("
                        + DEFAULT_DIGEST_ALGORITHM, e);
                // Use default algorithm
                try {
                    ret = MessageDigest.getInstance(DEFAULT_DIGEST_ALGORITHM);
                } catch (NoSuchAlgorithmException e1) {
                    log.error("Default message digest algorithm doesn't exist: " + DEFAULT_DIGEST_ALGORITHM, e1);
                    throw new RemoteException("Default message digest algorithm doesn't exist: " + DEFAULT_DIGEST_ALGORITHM);
                }
            }
        }
        
        return ret;
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so it can be used inside a static
     * field initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached class object, filled by the log field's initializer.
     */
    static Class filePosterRemoteClass;
}
