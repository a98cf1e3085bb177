/*
 * Stores uploaded request bodies as new files in a temporary directory, streams them back on GET
 * and deletes them on DELETE. A POST writes the body to a fresh file, returns the file name in the
 * serverPath header and the body's digest as the response. A GET streams a file and records its
 * digest in a shared map keyed by full path. A later GET with operation DIGEST returns that
 * recorded digest, and a DELETE removes both the entry and the file. Every handler calls
 * getTempDir first, because tmpDir stays null until then.
 */
package com.ralnoro.drugdev.remote.server.servlet;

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

public class FilePosterServlet extends HttpServlet {

	
	/**
	 * The serial version UID 
	 */
	private static final long serialVersionUID = 1L;
	
	private static Log log = LogFactory.getLog(FilePosterServlet.class.getName());
	/**
	 * Passing this value as the algorithm parameter turns digesting off entirely.
	 */
	private static final String DIGEST_ALGORITHM_OFF = "NONE";
	private static final String DEFAULT_DIGEST_ALGORITHM = "MD5";
	private static final String DIGEST_ALGORITHM_PROPERTY = "com.ralnoro.drugdev.remote.DigestAlgorithm";
	private static final String GET_OPERATION_DIGEST = "DIGEST";
	private static final String GET_OPERATION = "com.ralnoro.drugdev.GetOperation";
	
	/**
	 * Set once by getTempDir and reused by every later request.
	 */
	private File tmpDir = null;
	/**
	 * Maps a full path string to the digest bytes from its last complete GET; all access
	 * synchronizes on the map because requests run concurrently on one servlet instance.
	 */
	private HashMap digests = new HashMap();	

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
	}

	/**
	 * Synchronized so that concurrent first requests fetch the directory only once; if the fetch
	 * fails, tmpDir stays null and the next request tries again.
	 */
	private final synchronized void getTempDir() throws ServletException {
		if ( tmpDir != null ) {
			return;
		}
		try {
			tmpDir = DomainTokenHolder.getTempDir();
			
		} catch ( Exception e ) {
			log.error("Exception getting temp directory", e);
			throw new ServletException("Exception getting temp directory");
		}
	}
	
	protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		getTempDir();
		
		// With tmpDir /tmp/x and path info /a.bin this yields /tmp/x//a.bin, the same string later
		// used as the digest map key.
		String path = tmpDir + File.separator + req.getPathInfo();
	    String operation = req.getParameter(GET_OPERATION);
	    
		if ( null == path ) {
			res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Path not specified");
		
		} else if (GET_OPERATION_DIGEST.equals(operation)) {
			byte[] digest;
			synchronized (digests) {
				digest = (byte[])digests.get(path);
			}
			if (digest == null) {
				res.sendError(HttpServletResponse.SC_NOT_FOUND, "Couldn't find checksum for server path: " + path);
			} else {
				res.getOutputStream().write(digest);
			}
		} else {			
			File file = new File(path);
			// the resolved file must stay inside the temp directory
			if (  file.exists() &&  file.getCanonicalPath().startsWith( tmpDir.getCanonicalPath() + File.separator ) ) {
				InputStream istream = new FileInputStream(file);
				MessageDigest md = null;
				try {
					md = this.getMessageDigest(req);
				} catch ( NoSuchAlgorithmException e) {
					log.error("Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM, e);
					res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM);
					return;
				}

				// A null digest means NONE was requested, so the file is streamed unchanged.
				if (md != null) {
					istream = new DigestInputStream(istream, md);
				}
				IOUtils.copy(istream, res.getOutputStream());
				istream.close();
				if (md != null) {
					// The digest is taken only after the copy, because DigestInputStream updates
					// it as each byte is read.
					byte[] digest = md.digest();
					synchronized (digests) {
						digests.put(path, digest);
					}
				}
			} else {
				res.sendError(HttpServletResponse.SC_NOT_FOUND, "Couldn't find server path: " + path);
			}			
		}
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		getTempDir();
		
		// Only the bare file name is sent to the client, which passes it as path info on later GET
		// and DELETE calls.
		String tmpPath = FileUtils.createTempFile(tmpDir.getAbsolutePath(), "RemoteAPIUpload", "xxx");
		String filename = FileUtils.removePath( tmpPath );
		
		// Set before any body is written, since headers cannot change once the response is
		// committed.
		res.setHeader("serverPath", filename);
			
		MessageDigest md = null;
		try {
			md = this.getMessageDigest(req);
		} catch ( NoSuchAlgorithmException e) {
			log.error("Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM, e);
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Default algorithm for digest is invalid: " + DEFAULT_DIGEST_ALGORITHM);
			return;
		}

		OutputStream ostream = new FileOutputStream(tmpPath);
		if (md != null) {
			ostream = new DigestOutputStream(ostream, md);
		}
		IOUtils.copy(req.getInputStream(), ostream);
		// Closing first pushes every byte through the digest stream before the digest is
		// finalized.
		ostream.close();
		if (md != null) {
			byte[] digest = md.digest();
			// The length matches the digest size, for example 16 bytes for MD5.
			res.setContentLength(digest.length);			
			OutputStream out = res.getOutputStream();
			out.write(digest);
		}
	}

	protected void doDelete(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

		getTempDir();
		
		String path = req.getPathInfo();
		path = tmpDir.getAbsolutePath() + File.separator + path;
		
		// the resolved file must stay inside the temp directory
		if ( null != path &&  new File(path).getCanonicalPath().startsWith( tmpDir.getCanonicalPath() + File.separator ) ) {
			
			// The entry is dropped even when the file no longer exists.
			synchronized (digests) {
				digests.remove(path);
			}
			
			File file = new File(path);
			if (  file.exists() ) {
				file.delete();
			}
		}
	}
	
	/**
	 * Returns null for NONE and falls back to MD5 for an unknown name, so "FOO" logs an error and
	 * yields MD5; it throws only if MD5 itself is unavailable.
	 */
	private MessageDigest getMessageDigest (HttpServletRequest req) throws NoSuchAlgorithmException {
		final String algorithm;
		String tmpAlgorithm = req.getParameter(DIGEST_ALGORITHM_PROPERTY);
		
		if (tmpAlgorithm == null) {
			algorithm = DEFAULT_DIGEST_ALGORITHM;
		} else {
			algorithm = tmpAlgorithm;
		}

		MessageDigest	md = null;
		if (!DIGEST_ALGORITHM_OFF.equals(algorithm)) {
			try {			
				md = MessageDigest.getInstance(algorithm);
			} catch (NoSuchAlgorithmException e) {
				log.error("Algorithm for digest is invalid ("+ algorithm + "), using default (" + DEFAULT_DIGEST_ALGORITHM, e);
				md = MessageDigest.getInstance(DEFAULT_DIGEST_ALGORITHM);	
			}
		}
		
		return md;
	}
}
