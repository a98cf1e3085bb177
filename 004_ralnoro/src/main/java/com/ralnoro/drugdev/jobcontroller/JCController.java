/*
 * Writes a listing of processes straight to the HTTP response, using an XML-like format. It prints
 * an opening Processes element and a header row naming the columns. It then prints one
 * comma-separated ProcessInfo line for each descriptor returned by the injected
 * ProcessManagementService, followed by a closing element. setPms must be called before any
 * request is handled.
 */
package com.ralnoro.drugdev.jobcontroller;

import com.ralnoro.svcs.processmanagement.client.ProcessDescriptor;
import com.ralnoro.svcs.processmanagement.client.ProcessManagementService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * Controller that lists the processes known to the ProcessManagementService.
 */
public class JCController implements Controller {

	/**
	 * Injected through setPms and read in handleRequest, so it must be set before the first
	 * request arrives.
	 */
	private ProcessManagementService pms;
	
	public JCController() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.springframework.web.servlet.mvc.Controller#handleRequest(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ModelAndView handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		response.getWriter().println("<Processes>");

		response.getWriter().println("<!-- This is for basic connectivity " +
				"testing and should not be used as part of a solution. -->");

		// The column order in this header row matches the order of the getters in the loop below,
		// so the two must be changed together.
		response.getWriter().println("<ProcessInfo>host, pid, sddUser, " +
				"cpuPct, cpuTime, elapsedTime, memPct, memSizeKB, " +
				"sasutilPath, sasutilSize, sasutilSizeUnits, " +
				"sasworkpath, sasworkSize, sasworkSizeUnits, " +
				"managedServer</ProcessInfo>");

		// The raw List must hold only ProcessDescriptor elements, because the loop casts each one.
		List list = pms.getProcessesWithDisk(true);
		ProcessDescriptor pd = null;		
		for (int i = 0; i < list.size(); i++) {
			pd = (ProcessDescriptor)list.get(i);
			// String concatenation converts each value with String.valueOf, so a null reference
			// from any getter appears as the text null in its column.
			response.getWriter().println(
					"<ProcessInfo>" + 
					pd.getHost() + ", " +
					pd.getPid() + ", " +
					pd.getSddUserId() + ", " +
					pd.getCpuPercentage() + ", " +
					pd.getCpuTime() + ", " +
					pd.getElapsedTime() + ", " +
					pd.getMemPercentage() + ", " +
					pd.getMemSize() + ", " +
					pd.getSasutilPath() + ", " +
					pd.getSasutilSize() + ", " +
					pd.getSasutilSizeUnits() + ", " +
					pd.getSasworkPath() + ", " +
					pd.getSasworkSize() + ", " +
					pd.getSasworkSizeUnits() + ", " +
					pd.getManagedServer() + 
					"</ProcessInfo>");
		}
		
		response.getWriter().println("</Processes>");

		// Returning null tells Spring's DispatcherServlet that the response has already been
		// written and no view should be rendered.
		return null;
	}

	/**
	 * @return the pms
	 */
	public ProcessManagementService getPms() {
		return pms;
	}

	/**
	 * @param pms the pms to set
	 */
	public void setPms(ProcessManagementService pms) {
		this.pms = pms;
	}

}
