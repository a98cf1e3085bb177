/*
 * Answers GET and POST alike with the BlazeDS server configuration XML built from a
 * services-config.xml file. processRequest chooses the directory holding that file by trying, in
 * order, the static cached path, the Directory init parameter, the webapp's own WEB-INF/flex
 * folder, and finally a temp folder filled by copying the /WEB-INF/flex resources. The chosen
 * directory is then cached in the static field, so later requests skip the lookup and the copy.
 */
package com.ralnoro.flex.servlet;

import flex.messaging.config.ServicesDependencies;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FlexServicesConfigServlet extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
		processRequest(request, response);
	}


	public void doPost(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
		processRequest(request, response);
	}


	/**
	 * Public and static, so it can be set before the first request to force a directory. Once
	 * processRequest has run, it holds the resolved directory for every later request.
	 */
	public static String blazeDSConfigurationPath = null;

    public void processRequest(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, java.io.IOException {

		//use an override parameter if we have one
		String configurationPath = blazeDSConfigurationPath;
		
		if (configurationPath == null) {
			String dir = getServletConfig().getInitParameter("Directory");
			// An empty Directory value is treated like a missing one.
			if (dir != null && dir.length() > 0) {
				configurationPath = dir;
			}
		}

		if (configurationPath == null) {
			// search for the flex config files directory
			configurationPath = findFlexConfigDirectory();
		}

		if (configurationPath == null) {
			// if we got nothing, then fall back to publishing the configuration folder
			configurationPath = publishBlazeDSConfiguration("/WEB-INF/flex", getServletConfig().getServletContext());
		}

		//save for later
		blazeDSConfigurationPath = configurationPath;

		configurationPath = configurationPath + File.separator + "services-config.xml";

		ServicesDependencies servicesConfig = new ServicesDependencies(configurationPath, null, request.getContextPath());

		response.getWriter().println(servicesConfig.getServerConfigXmlInit());
    }

	private String findFlexConfigDirectory() {
		//bypass the lookup if the AlwaysCopy parameter is set
		String doInit = getServletConfig().getInitParameter("AlwaysCopy");
		// AlwaysCopy="true" forces the copy into a temp folder even when the webapp folder already
		// holds the file.
		if ("true".equals(doInit)) {
			return null;
		}

		//otherwise, search the webapp's local dir for the config files

		String dir = getServletContext().getRealPath(
				"WEB-INF" + File.separator +
				"flex");

		// getRealPath returns null when the webapp has no real filesystem path, for example when
		// it is served from an unexpanded archive.
		if (dir == null) {
			return null;
		}

		File sconfig = new File(dir, "services-config.xml");

		if (sconfig.exists()) {
			return dir;
		}

		return null;
	}

	private String publishBlazeDSConfiguration(String blazeDSConfigurationPath,
		ServletContext context) {
		File targetFolder = null;
		String targetPath = null;
		try {
			// Prefers the container-supplied temp directory and falls back to the system temp
			// directory when the container gives none or the subfolder cannot be made.
			targetFolder = createContextTempDirectory(context, "BlazeDSDir");
			if (targetFolder == null) {
				targetFolder = createTempDirectory("SASBlazeDSDir");
			}
			targetPath = targetFolder.getCanonicalPath();
		}
		catch (IOException e) {
			System.out.println("Error creating tmp folder " + blazeDSConfigurationPath + ": " + e);
		}
		finally {
			// A folder that could not be created ends the method with null before any resource is
			// copied.
			if (targetFolder == null)
				return null;
		}

		Set resources = context.getResourcePaths(blazeDSConfigurationPath);
		Iterator i = resources.iterator();

 		while (i.hasNext()) {
			String resource = (String)i.next();
			// Entries ending in "/" are subdirectories. Only files directly under the folder are
			// copied, each stored under its base name.
			if (resource.endsWith("/"))
				continue;

			File outputFile = new File(targetFolder, new File(resource).getName());
	
	   		InputStream input = context.getResourceAsStream(resource);
	
	   		try {
				copyAndCloseOutput(input, new FileOutputStream(outputFile));
			}
			catch (IOException e) {
				System.out.println("Error publishing resource " + resource + " to " + outputFile + ": " + e);
			}
   		}

 		return targetPath;
  	}


	private File createContextTempDirectory(ServletContext context, String dirName) {
		// Standard servlet attribute holding a private temp directory for each web application.
		File contextTempDir = (File)context.getAttribute("javax.servlet.context.tempdir");

		File targetFolder = contextTempDir;

		if (targetFolder == null)
			return null;

		targetFolder = new File(targetFolder, dirName);
		// Success is judged by the exists test below rather than by mkdir's return value.
		if (!targetFolder.exists() || !targetFolder.isDirectory())
			targetFolder.mkdir();

		if (!targetFolder.exists())
			targetFolder = null;

		return( targetFolder);
	}

	private static final Random _random = new Random();

	public static File createTempDirectory(String subDir)
        throws IOException {

		String path = System.getProperty("java.io.tmpdir");
    
        File baseDir = new File(path);
 
        // The first try uses the bare name, for example SASBlazeDSDir; later tries append a random
        // long, as in SASBlazeDSDir-4821. Only a folder that did not exist and was then created is
        // returned, so an existing folder from an earlier run is never reused. After 100 failed
        // tries the result is null.
        for (int i = 0; i < 100; i++) {
            String dir = subDir;
            if (i > 0) {
                dir += _random.nextLong();
            }
            File tmpDir = new File(baseDir, dir);
            if (!tmpDir.exists()) {
                if (tmpDir.mkdirs()) {
                    return tmpDir;
                }
            }
        }
		return null;
    }

	
	/**
	 * Copies in 2048-byte chunks until read returns -1, then closes the input and the output in
	 * nested finally blocks, so both are closed even when a read or write throws. Exceptions
	 * thrown by close itself are ignored.
	 */
	public void copyAndCloseOutput(final InputStream in,
		OutputStream out) throws IOException {

		try {
			final byte buffer[] = new byte[2048];

			try {
				while (true) {
					final int bytesRead = in.read(buffer);
					if (bytesRead == -1)
						break;

					out.write(buffer, 0, bytesRead);
				}

			}
			finally {
				try {
					in.close();
				}
				catch (IOException e) {
				}
			}
		}
		finally {
			try {
				out.close();
			}
			catch (IOException e) {
			}
		}
	}

}
