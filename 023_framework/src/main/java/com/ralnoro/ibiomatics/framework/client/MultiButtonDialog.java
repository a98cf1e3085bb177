/*
 * Shows a modal dialog with one button per row of a label/value table and returns the value of the
 * button pressed. The static showDialog builds the dialog and stores the default row's value as
 * the selection. It wires every button to one shared action, which finds the clicked button's
 * position in the buttons list and stores the matching value. Because the dialog is modal, show
 * blocks until dispose, and only then is the stored selection read back and returned.
 */
package com.ralnoro.ibiomatics.framework.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MultiButtonDialog extends JDialog {

	/**
	 * Holds buttons in creation order, so a button's index here equals its row in possibleValues,
	 * which the shared action relies on.
	 */
	private List buttons = new ArrayList();
	private String selection = null;

	public MultiButtonDialog() {
		super();
		getContentPane().setLayout(new BorderLayout());
	}

	public MultiButtonDialog(Frame parent) {
		super(parent);
		getContentPane().setLayout(new BorderLayout());
	}

	public List getButtons(){
		return this.buttons;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String newVal){
		this.selection = newVal;
	}

	public static String showDialog(Frame parent, String message, String title, int messageType, String[][] possibleValues, int defaultValueIndex) {
		final MultiButtonDialog dlg = new MultiButtonDialog(parent);
		dlg.setModal(true);
		dlg.setTitle(title);

		Icon icon = null;
		switch (messageType) {
			case JOptionPane.ERROR_MESSAGE:
				icon = UIManager.getIcon("OptionPane.errorIcon");
				break;
			case JOptionPane.WARNING_MESSAGE:
				icon = UIManager.getIcon("OptionPane.warningIcon");
				break;
			case JOptionPane.QUESTION_MESSAGE:
				icon = UIManager.getIcon("OptionPane.questionIcon");
				break;
			case JOptionPane.INFORMATION_MESSAGE:
			case JOptionPane.PLAIN_MESSAGE:
			default:
				icon = UIManager.getIcon("OptionPane.informationIcon");
		}

		dlg.getContentPane().add(new JLabel(icon, SwingConstants.CENTER), BorderLayout.WEST);
		dlg.getContentPane().add(new JLabel("\n\n" + message + "\n\n", SwingConstants.CENTER), BorderLayout.CENTER);

		// Set first so that closing the window without pressing a button returns the default
		// value; an out-of-range defaultValueIndex throws here.
		dlg.setSelection(possibleValues[defaultValueIndex][1]);

		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
				JButton jb = (JButton) ae.getSource();
				int index = dlg.getButtons().indexOf(jb);
				dlg.setSelection(possibleValues[index][1]);
				dlg.dispose();
			}
		};

		JPanel buttonsPanel = new JPanel(new FlowLayout());
		for (int i = 0; i < possibleValues.length; i++) {
			JButton jb = new JButton(action);
			jb.setText(possibleValues[i][0]);
			dlg.getButtons().add(jb);
			buttonsPanel.add(jb);
			// Makes Enter press the default row's button.
			if (i == defaultValueIndex)
				dlg.getRootPane().setDefaultButton(jb);
		}
		dlg.getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		dlg.pack();
		dlg.setLocationRelativeTo(null);
		dlg.show();
		return dlg.getSelection();
	}

}
