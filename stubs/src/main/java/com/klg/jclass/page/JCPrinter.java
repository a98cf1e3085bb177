/*
 * Stand-in for KL Group's JClass PageLayout printer (com.klg.jclass.page.JCPrinter): the
 * base of the print destinations the framework's Application chooses from.
 */
package com.klg.jclass.page;

public class JCPrinter {

	public JCPrinter() {
	}
}
