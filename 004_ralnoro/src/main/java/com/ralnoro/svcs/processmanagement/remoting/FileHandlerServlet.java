package com.ralnoro.svcs.processmanagement.remoting;

import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementServer;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * A servlet that returns the manifest and logs of a process,
 * either as plain output or packed into a ZIP archive.
 */
public class FileHandlerServlet extends HttpServlet{
	private static final long serialVersionUID = 1L;
	private ProcessManagementServer processManagementServer;

	/* Looks up the process management service from the Spring
	 * web application context.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		WebApplicationContext ctx = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		processManagementServer = (ProcessManagementServer) ctx.getBean("processManagementService");		
	}
	
	
	/**
	 * Handler for completing GET-HTTP requests.
	 * <ul>
	 * <li><strong>PID</strong> parameter containing the process id.</li>
	 * <li><strong>HOST</strong> parameter containing the host of the process.</li>
	 * <li><strong>NOZIP</strong> parameter if files should NOT be ZIP'd.</li>
 	 * </ul>
	 *
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String processId = req.getParameter("PID");
		String host = req.getParameter("HOST");
		boolean noZip = Boolean.valueOf(req.getParameter("NOZIP")).booleanValue();

		ProcessDescriptor pd = new ProcessDescriptor(Integer.parseInt(processId), host);

		if (noZip){
			processManagementServer.writeManifestForProcess(pd, resp.getOutputStream());
			processManagementServer.writeLogsForProcess(pd, resp.getOutputStream());
		} else {
			resp.setContentType("application/zip");
			getContentsAsZip(pd, resp.getOutputStream());
		}
	}
	

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

	}

	private void getContentsAsZip(ProcessDescriptor pd, OutputStream out) throws IOException {

		ZipArchiveOutputStream zos = new ZipArchiveOutputStream(out);
		ZipArchiveEntry ae = new ZipArchiveEntry("SASWORKManifest.txt");
		zos.putArchiveEntry(ae);
		processManagementServer.writeManifestForProcess(pd, zos);
		zos.closeArchiveEntry();

		ae = new ZipArchiveEntry("SASWORKLogs.log");
		zos.putArchiveEntry(ae);
		processManagementServer.writeLogsForProcess(pd, zos);
		zos.closeArchiveEntry();
		zos.finish();
	}


}
