/*
 * Stand-in for KL Group's JClass PageLayout print previewer (com.klg.jclass.page.awt.JCAWTPreviewer):
 * a plain window with the title; no pages are drawn.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;

import java.awt.Frame;

import javax.swing.JFrame;

public class JCAWTPreviewer extends JFrame {

	public JCAWTPreviewer(String title, Frame parent, JCDocument document, JCAWTScreenPrinter printer) {
		super(title);
		setSize(600, 800);
		setLocationRelativeTo(parent);
	}
}
