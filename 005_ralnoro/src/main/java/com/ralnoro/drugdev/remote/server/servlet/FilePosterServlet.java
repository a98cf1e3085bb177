package com.ralnoro.drugdev.remote.server.servlet;

import com.ralnoro.drugdev.remote.server.CommonConstants;
import com.ralnoro.ibiomatics.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This servlet stores files uploaded to the server in a temp directory and returns them back on
 * request, together with their digests. Calls have to be done in a given order: upload first,
 * then fetch, digest lookup and delete.
 */
public class FilePosterServlet extends HttpServlet {

  /**
   * The RAPI version string must parse as a long. Otherwise NumberFormatException is thrown while
   * this class is being initialised.
   */
  private static final long serialVersionUID = Long.parseLong(CommonConstants.getRAPIVersion());
  private static Log log = LogFactory.getLog(FilePosterServlet.class.getName());

  private static final String DIGEST_ALGORITHM_OFF = "NONE";
  private static final String DEFAULT_DIGEST_ALGORITHM = "MD5";
  private static final String DIGEST_ALGORITHM_PROPERTY = "com.ralnoro.drugdev.remote.DigestAlgorithm";
  private static final String GET_OPERATION_DIGEST = "DIGEST";
  private static final String GET_OPERATION = "com.ralnoro.drugdev.GetOperation";

  /**
   * Resolved on the first request and then shared by all requests to this servlet instance.
   */
  private File tmpDir = null;
  /**
   * Keys are full path strings and values are digest bytes. Every access synchronizes on the map
   * itself.
   */
  @SuppressWarnings("rawtypes")
  private HashMap digests = new HashMap();

  public void init(ServletConfig servletConfig) throws ServletException {
    super.init(servletConfig);
  }

  /**
   * Synchronized so that concurrent first requests resolve the directory only once. On failure
   * tmpDir stays null and the next request retries.
   */
  private final synchronized void getTempDir() throws ServletException {
    if (tmpDir != null)
      return;
    try {
      tmpDir = DomainTokenHolder.getTempDir();
    } catch (Exception e) {
      log.error("Exception getting temp directory", e);
      throw new ServletException("Exception getting temp directory");
    }
  }

  // True if the file resolves to a location inside the temp directory
  private boolean isInTempDir(File file) throws IOException {
    // Canonical paths resolve ".." and links before comparing. The trailing separator stops a
    // sibling such as "<tmp>X" from matching. For example, with temp "/t/RemoteAPI", the request
    // "/../x" resolves to "/t/x" and is rejected.
    return file.getCanonicalPath().startsWith(tmpDir.getCanonicalPath() + File.separator);
  }

  protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException,
          IOException {

    // Resolve the temp directory lazily
    getTempDir();

    // Fetch a file and return it as a stream. The name of this file (the serverPath, relative to
    // the temp dir) has been sent to the client before by the doPost() function.
    String path = tmpDir + File.separator + req.getPathInfo();
    String operation = req.getParameter(GET_OPERATION);

    // Sanity checks
    if (null == path) {
      res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Path not specified");
      return;
    }

    // Only a plain GET below fills this cache, and POST never does. A DIGEST request therefore
    // answers 404 until the file has been fetched once.
    if (GET_OPERATION_DIGEST.equals(operation)) {
      byte[] digest;
      synchronized (digests) {
        digest = (byte[]) digests.get(path); // retrieve hash
      }
      if (digest == null)
        res.sendError(HttpServletResponse.SC_NOT_FOUND, "Couldn't find checksum for server path: "
                + path);
      else
        res.getOutputStream().write(digest);
    } else {

      File file = new File(path);

      if (file.exists() && isInTempDir(file)) {

        InputStream istream = new FileInputStream(file);

        // get crypto digest
        MessageDigest md;
        try {
          md = getMessageDigest(req);
        } catch (NoSuchAlgorithmException e) {
          log.error("Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM, e);
          res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                  "Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM);
          return;
        }

        // wrap stream with digester
        if (md != null)
          istream = new DigestInputStream(istream, md);

        // The digest is computed while the file streams out, so it cannot accompany the file. The
        // client asks for it with a second GET.
        IOUtils.copy(istream, res.getOutputStream());

        // close stream to finish digesting
        istream.close();

        // get hash and store
        if (md != null) {
          byte[] digest = md.digest(); // retrieve hash
          synchronized (digests) {
            // Replaces any earlier digest for the path. The algorithm is chosen per request, so it
            // may differ from the previous one.
            digests.put(path, digest); // cache
          }
        }

      } else {
        res.sendError(HttpServletResponse.SC_NOT_FOUND, "Couldn't find server path: " + path);
      }
    }
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException,
          IOException {

    // Resolve the temp directory lazily
    getTempDir();

    // Store the posted file to disk. The raw input stream file contents is
    // dumped directly into this file. It can be fetched back later with a GET.
    String tmpPath = FileUtils.createTempFile(tmpDir.getAbsolutePath(), "RemoteAPIUpload", "xxx");

    // Set the filename as a header
    String filename = FileUtils.removePath(tmpPath);
    // The client appends this file name to the servlet path for later GET and DELETE calls. It is
    // set before the body is written, while headers can still change.
    res.setHeader("serverPath", filename);

    // get crypto digest
    MessageDigest md = null;
    try {
      md = getMessageDigest(req);
    } catch (NoSuchAlgorithmException e) {
      log.error("Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM, e);
      res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
              "Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM);
      return;
    }

    // Open file, wrap file if needed
    OutputStream ostream = new FileOutputStream(tmpPath);
    if (md != null)
      ostream = new DigestOutputStream(ostream, md);

    // Stream out the file
    IOUtils.copy(req.getInputStream(), ostream);

    // Flush and close streams
    ostream.close();

    // get hash and output
    if (md != null) {
      byte[] digest = md.digest(); // retrieve hash
      // The body is just the raw digest, for example 16 bytes for MD5. With "NONE" the body is
      // empty.
      res.setContentLength(digest.length);
      OutputStream out = res.getOutputStream();
      out.write(digest);
    }
  }

  protected void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException,
          IOException {

    // Resolve the temp directory lazily
    getTempDir();

    String path = req.getPathInfo();

    path = tmpDir.getAbsolutePath() + File.separator + path;

    // A path outside the temp dir is ignored silently, and the response is empty either way.
    if (null != path && isInTempDir(new File(path))) {
      synchronized (digests) {
        digests.remove(path); // remove from cache
      }
      File file = new File(path);
      if (file.exists()) {
        file.delete();
      }
    }
  }

  /**
   * The request parameter picks the algorithm. "NONE" returns null and disables digesting. An
   * unknown name falls back to MD5, and only a failing fallback throws.
   */
  private MessageDigest getMessageDigest(HttpServletRequest req) throws NoSuchAlgorithmException {
    String algorithm = req.getParameter(DIGEST_ALGORITHM_PROPERTY);
    if (algorithm == null)
      algorithm = DEFAULT_DIGEST_ALGORITHM;

    // get crypto digest
    MessageDigest md = null;
    if (!DIGEST_ALGORITHM_OFF.equals(algorithm)) {
      try {
        md = MessageDigest.getInstance(algorithm);
      } catch (NoSuchAlgorithmException e) {
        log.error("Algorithm for digest is invalid (" + algorithm + "), using default ("
                + DEFAULT_DIGEST_ALGORITHM, e);
        md = MessageDigest.getInstance(DEFAULT_DIGEST_ALGORITHM);
      }
    }
    return md;
  }
}
