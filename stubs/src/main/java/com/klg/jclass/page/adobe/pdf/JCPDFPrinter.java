/*
 * Stand-in for KL Group's JClass PageLayout PDF printer (com.klg.jclass.page.adobe.pdf.JCPDFPrinter):
 * keeps the stream the PDF would be written to; nothing is written.
 */
package com.klg.jclass.page.adobe.pdf;

import com.klg.jclass.page.JCPrinter;

import java.io.OutputStream;

public class JCPDFPrinter extends JCPrinter {

	private OutputStream out;

	public JCPDFPrinter(OutputStream out) {
		this.out = out;
	}
}
