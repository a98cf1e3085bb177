/*
 * Stand-in for KL Group's JClass PageLayout screen printer (com.klg.jclass.page.awt.JCAWTScreenPrinter):
 * the print destination of the print preview.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCPrinter;

public class JCAWTScreenPrinter extends JCPrinter {

	public JCAWTScreenPrinter() {
	}
}
