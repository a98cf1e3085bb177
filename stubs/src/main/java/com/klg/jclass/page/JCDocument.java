/*
 * Stand-in for KL Group's JClass PageLayout document (com.klg.jclass.page.JCDocument): holds
 * the printer and the page templates; printing does nothing, as there is no page content
 * engine here.
 */
package com.klg.jclass.page;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JCDocument {

	private static Log log = LogFactory.getLog(JCDocument.class.getName());

	/** The default letter-size page template. */
	public static final List BLANK_8p5X11 = new ArrayList();

	private JCPrinter printer;

	private Object templates;

	public JCDocument(JCPrinter printer, Object templates) {
		this.printer = printer;
		this.templates = templates;
	}

	public void print() {
		log.info("Printing is not available here; nothing sent to " + printer);
	}
}
