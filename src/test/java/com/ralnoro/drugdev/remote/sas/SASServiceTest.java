/*
 * Publishes a SAS program as a process through the SAS service of a remote admin session and reads
 * back its parameters. It then checks that a file of the plain program type is refused as a
 * process. The program text is written to temporary local files, which serve as the content of
 * both repository files.
 */
package com.ralnoro.drugdev.remote.sas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralnoro.drugdev.remote.repository.ContainerBean;
import com.ralnoro.drugdev.remote.repository.FileBean;
import com.ralnoro.drugdev.remote.repository.RepositoryService;
import com.ralnoro.drugdev.remote.server.WebApp;
import com.ralnoro.drugdev.remote.session.Session;
import com.ralnoro.drugdev.remote.session.SessionFactory;
import com.ralnoro.drugdev.remote.session.UsernamePasswordCredentials;
import com.ralnoro.drugdev.remote.type.TypeService;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SASServiceTest {

	/** A SAS program reading the macro variables INDATA and OUTDIR (N it sets itself). */
	static final String PROGRAM = "%let n = 10;\n"
		+ "data _null_;\n  infile \"&indata\" obs=&n;\n  input;\n  file \"&OutDir./copy.txt\";\n  put _infile_;\nrun;\n";

	/**
	 * Each call writes PROGRAM to a new temporary .sas file that is deleted when the JVM exits, so
	 * both setContents calls get a file of their own.
	 */
	static File programFile() throws Exception {
		File file = File.createTempFile("program", ".sas");
		file.deleteOnExit();
		FileWriter out = new FileWriter(file);
		out.write(PROGRAM);
		out.close();
		return file;
	}

	@Test
	public void publishesProgramAndListsItsParameters() throws Exception {
		Session session = SessionFactory.newSession(new URL(WebApp.start()), new UsernamePasswordCredentials(
				WebApp.settings().getProperty("admin.userid"), WebApp.settings().getProperty("admin.password").toCharArray()));
		RepositoryService repo = session.getServiceManager().getRepositoryService();
		TypeService types = session.getServiceManager().getTypeService();
		SASService sas = session.getServiceManager().getSASService();
		String folder = WebApp.settings().getProperty("root.path") + "/sas" + System.nanoTime();
		repo.createContainer(new ContainerBean(folder, types.getType("folder")));

		FileBean process = new FileBean(folder + "/copy.sas", types.getType("process"));
		process.setContents(programFile());
		List parms = new ArrayList();
		// The names are given in lower case, and the assertions expect them back upper-cased as
		// INDATA and OUTDIR.
		parms.add(new ProcessInputFileParameter("indata", "Data", folder, "in.txt", false, false));
		parms.add(new ProcessFolderParameter("outdir", "Output", folder, true, null, false, true, false));
		sas.publishProcess(process, parms);

		// A fresh bean holding only the path, so the parameters come from what the server stored.
		// The list keeps publish order.
		List got = sas.getProcessParameters(new FileBean(folder + "/copy.sas"));
		assertEquals(2, got.size());
		ProcessInputFileParameter in = (ProcessInputFileParameter) got.get(0);
		// Joins name, type, path and file name; the input-file parameter reports its type as
		// INFILE.
		assertEquals("INDATA INFILE " + folder + " in.txt", in.getName() + " " + in.getType() + " " + in.getPath() + " " + in.getFileName());
		ProcessFolderParameter out = (ProcessFolderParameter) got.get(1);
		assertEquals("OUTDIR FOLDER " + folder + " true", out.getName() + " " + out.getType() + " " + out.getPath() + " " + out.isWrite());

		// a plain SAS program is no process
		FileBean program = new FileBean(folder + "/plain.sas", types.getType("program"));
		program.setContents(programFile());
		// Stored with type program rather than process, so getProcessParameters on it must throw
		// InvalidProcessException.
		repo.createFile(program);
		try {
			sas.getProcessParameters(new FileBean(folder + "/plain.sas"));
			fail("a plain program was read as a process");
		}
		catch (InvalidProcessException e) {
		}
	}
}
