/*
 * Starts the web app, logs in as the configured admin and drives a ProcessServiceImpl bound to
 * that session through publishing a SAS program as a process, reading its parameters back and
 * executing it in a pool. It then stores the same program as a plain program file and expects both
 * reading parameters and executing to be refused. The folder name carries System.nanoTime, so
 * repeated runs against one repository don't collide.
 */
package com.ralnoro.drugdev.remote.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.RemoteException;
import com.ralnoro.drugdev.remote.client.SessionBase;
import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.drugdev.remote.type.TypeService;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProcessServiceTest {

	/** A SAS program reading the macro variables INDATA and OUTDIR (N it sets itself). */
	private static final String PROGRAM = "%let n = 10;\n"
		+ "data _null_;\n  infile \"&indata\" obs=&n;\n  input;\n  file \"&OutDir./copy.txt\";\n  put _infile_;\nrun;\n";

	@Test
	public void publishesListsAndExecutesProcess() throws Exception {
		Session session = SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				WebApp.settings().getProperty("admin.userid"), WebApp.settings().getProperty("admin.password").toCharArray()));
		RepositoryService repo = session.getServiceManager().getRepositoryService();
		TypeService types = session.getServiceManager().getTypeService();
		ProcessServiceImpl processes = new ProcessServiceImpl();
		// The cast succeeds only while SessionFactory hands back a SessionBase, the type
		// setSession takes.
		processes.setSession((SessionBase) session);
		String folder = WebApp.settings().getProperty("root.path") + "/process" + System.nanoTime();
		// The folder has to exist before publish, since both files below are stored in it.
		repo.createContainer(new ContainerBean(folder, types.getType("folder")));

		FileBean process = new FileBean(folder + "/copy.sas", types.getType("process"));
		process.setContents(new ByteArrayInputStream(PROGRAM.getBytes()));
		List parms = new ArrayList();
		// INDATA points at in.txt inside the same folder with the label Data; the assertions below
		// read these values back.
		parms.add(new ProcessFileParameter("INDATA", "Data", folder, "in.txt", true, false, false));
		parms.add(new ProcessFolderParameter("OUTDIR", "Output", folder, true, null, false, true, false));
		processes.publish(process, parms);

		// The FileBean here carries only the path, so the parameters must come from the
		// repository, and their order must match the order they were published in.
		List got = processes.getParameters(new FileBean(folder + "/copy.sas"));
		assertEquals(2, got.size());
		ProcessFileParameter in = (ProcessFileParameter) got.get(0);
		assertEquals("INDATA FILE in.txt", in.getId() + " " + in.type + " " + in.getFileName());
		ProcessFolderParameter out = (ProcessFolderParameter) got.get(1);
		assertEquals("OUTDIR FOLDER true", out.getId() + " " + out.type + " " + out.isWrite());
		assertEquals("Data Output", in.getLabel() + " " + out.getLabel());

		// The first log entry is text and must name the pool options, report INDATA as an INFILE
		// parameter and list the program's third line numbered as a SAS log shows it.
		List log = processes.execute(new FileBean(folder + "/copy.sas"), "pool=batch");
		String text = (String) log.get(0);
		assertTrue(text, text.indexOf("in pool pool=batch") > 0 && text.indexOf("Parameter INDATA (INFILE)") > 0
				&& text.indexOf("\n3      infile \"&indata\" obs=&n;\n") > 0);

		// a plain SAS program is no process
		FileBean program = new FileBean(folder + "/plain.sas", types.getType("program"));
		program.setContents(new ByteArrayInputStream(PROGRAM.getBytes()));
		// Stored through the repository with type program rather than through publish, so it has
		// no process parameters.
		repo.createFile(program);
		try {
			processes.getParameters(new FileBean(folder + "/plain.sas"));
			fail("a plain program was read as a process");
		}
		catch (InvalidProcessException e) {
		}
		// Any RemoteException passes here, a wider catch than the InvalidProcessException expected
		// above.
		try {
			processes.execute(new FileBean(folder + "/plain.sas"), "pool=batch");
			fail("a plain program ran as a process");
		}
		catch (RemoteException e) {
		}
	}
}
