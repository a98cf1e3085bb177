/*
 * Stand-in for KL Group's JClass PageLayout AWT printer (com.klg.jclass.page.awt.JCAWTPrinter):
 * the real one opens the system print dialog; this one opens nothing.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCPrinter;

import java.awt.print.PrinterException;

public class JCAWTPrinter extends JCPrinter {

	/** Thrown when the user cancels the print dialog. */
	public static class PrinterJobCancelledException extends PrinterException {
	}

	public JCAWTPrinter() throws PrinterException {
	}
}
