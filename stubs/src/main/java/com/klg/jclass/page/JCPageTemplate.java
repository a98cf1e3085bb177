/*
 * Stand-in for KL Group's JClass PageLayout page templates (com.klg.jclass.page.JCPageTemplate):
 * keeps the template text as read; no page layout is done.
 */
package com.klg.jclass.page;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class JCPageTemplate {

	/**
	 * @return a list holding the template text
	 */
	public static List loadTemplates(Reader reader) throws IOException {
		StringWriter text = new StringWriter();
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) >= 0) {
			text.write(buf, 0, n);
		}
		List templates = new ArrayList();
		templates.add(text.toString());
		return templates;
	}
}
