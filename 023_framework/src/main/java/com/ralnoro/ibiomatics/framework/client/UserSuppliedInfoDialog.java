/*
 * Shows a modal Swing dialog that builds one input control per row of a string table and, when OK
 * is pressed, writes each control's selected values into a Properties object under that row's key.
 * show(String) calls initializeValues, whose GeneralPane parses parms and fills jcomps index for
 * index; PropComponent wraps each control with type-specific getters and setters. A combo box
 * whose values carry group numbers assigns the following controls to groups and shows only the
 * group matching its selected index. OK writes into properties; Cancel or closing the window sets
 * properties to null and isCanceled to true.
 */
package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.nls.Utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A dialog to prompt for user input.
 */
public class UserSuppliedInfoDialog
		extends JDialog {
	/**
	 * The entity identification.
	 */
	private final String CLASS_NAME = getClass().getName(); // $NON-NLS-1$

	/**
	 * The logging utility.
	 */
	private final Log logger = LogFactory.getLog(CLASS_NAME);

	// Pointer to the main panel
	private JComponent mainPane = new JPanel();
	/**
	 * Rebuilt on every show(String) call, so controls always start from the values in parms rather
	 * than from earlier input.
	 */
	private GeneralPane generalPane = null;
	/**
	 * When non-null, initializeValues wraps the panel in a single tab with this title; when null
	 * the panel is added directly.
	 */
	private String tabName = null;

	// Various controls on the dialog
	private JButton btnOK = new JButton(Utils.getCommonStringResource("Ok.txt")); // $NON-NLS-1$
	/**
	 * Both buttons share one listener that tells them apart by their action commands "OK" and
	 * "Cancel", set in the constructor.
	 */
	private JButton btnCancel = new JButton(Utils.getCommonStringResource("Cancel.txt")); // $NON-NLS-1$

	// The input parameters for this dialog
	private PropComponent[] jcomps = null;
	/**
	 * One row per control, read by GeneralPane when it builds the controls and by the OK listener
	 * when it saves them; jcomps above is filled by GeneralPane at the same indexes, and rows that
	 * produce no control leave a null slot there.
	 */
	private String[][] parms = (String[][]) (null);

	/**
	 * Filled by OK with one entry per control that reports selected values; set to null by Cancel
	 * or by closing the window, so getUserInfo then returns null.
	 */
	protected Properties properties = null;
	/**
	 * Set to false by OK and to true by Cancel or by closing the window; since the dialog is
	 * modal, callers can read it once show(String) returns.
	 */
	public boolean isCanceled = false;

	/**
	 * Panel with the general information.
	 */
	private class GeneralPane
			extends JPanel {
		ButtonGroup group = null;

		/**
		 * Constructs the general panel.
		 */
		public GeneralPane() {
			// Builds one control per four-element row of parms, stacked vertically inside a scroll
			// pane, and stores each in jcomps at the row's index; a row with any other length is
			// skipped and its slot stays null.
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

			// Create scrolling panel
			JScrollPane varDispOpts = new JScrollPane();
			JPanel vdop = new JPanel();
			vdop.setLayout(new BoxLayout(vdop, BoxLayout.Y_AXIS));

			// Go through the parms and build the components
			if (parms != null) {
				// Sized to parms so that index i in jcomps always matches row i in parms, which is
				// what the OK listener relies on.
				jcomps = new PropComponent[parms.length];
				// Member counts for the groups declared by the most recent grouped combo box;
				// currGroup is the group now being filled and currGroupCount is how many more
				// controls it takes, with -1 meaning no group is open.
				int[] groups = null;
				int currGroup = -1;
				int currGroupCount = -1;
				// For when we have to re-set the selected values again
				String[] postSetupSelVals = null;
				// Only the last combo box built is recorded, so only its selection is applied
				// again after the loop.
				int postSetupSelCompIndex = -1;

				for (int i = 0; i < parms.length; i++) {
					// Parms[i] must = {label, key, type info, values}
					if (parms[i].length == 4) {
						logger.trace("Label=" + parms[i][0] + " name=" + parms[i][1] + " type=" + parms[i][2] + " default=" + parms[i][3]);

						// Separate the type, length,
						String ftype = null;
						String flen = null;
						// Array of available values
						String[] fvalues = null;
						// Array of selected values
						String[] fselvals = null;
						// Get values
						String fieldInfo = parms[i][2].replace(',', (char) 28);
						// Commas are turned into char 28 so they can serve as the token separator;
						// a leading '*' becomes char 29 and '|' becomes char 30. A null values
						// entry becomes empty, giving no values.
						String fieldValues = parms[i][3] != null ? parms[i][3].replace(',', (char) 28) : ""; //$NON-NLS-1$
						fieldValues = fieldValues.replace('*', (char) 29);
						fieldValues = fieldValues.replace('|', (char) 30);

						// 1st set of data
						StringTokenizer st = new StringTokenizer(fieldInfo, (char) 28 + "", false);
						if (st.hasMoreTokens()) {
							ftype = st.nextToken();
						}
						if (st.hasMoreTokens()) {
							flen = st.nextToken();
						}
						// Width in pixels is ten times the length field, e.g. type info "T,20"
						// gives 200; a missing or non-numeric length makes parseInt throw, so the
						// width stays 200.
						int iflen = 200;
						try {
							// Each character in metadata is 10 pixels
							iflen = Integer.parseInt(flen) * 10;
						}
						catch (Exception ex) {
							iflen = 200;
						}

						// 2nd set of data
						st = new StringTokenizer(fieldValues, (char) 28 + "", false);

						// Fill in array of available fvalues. Identify which are the selected ones.
						ArrayList al = new ArrayList();
						ArrayList alSel = new ArrayList();
						while (st.hasMoreTokens()) {
							String val = st.nextToken();

							// Selected values start with char 29
							if (val.startsWith((char) 29 + "")) {
								val = val.substring(1);
								alSel.add(val);
							}
							al.add(val);
						}
						fvalues = (String[]) ( (String[]) al.toArray(new String[0]));
						fselvals = (String[]) ( (String[]) alSel.toArray(new String[0]));

						// Process based on type of field
						if (ftype.equalsIgnoreCase("T")) { // text
							// Add label
							JLabel jl = new JLabel(parms[i][0]);
							jl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
							vdop.add(jl);

							jcomps[i] = new PropComponent(
									new JTextField(), "T", jl, currGroup); // $NON-NLS-1$

							jcomps[i].setAllValues(fvalues);
							Dimension dim = new Dimension(iflen, 25);
							jcomps[i].jc.setPreferredSize(dim);
							jcomps[i].jc.setMinimumSize(dim);
							jcomps[i].jc.setMaximumSize(dim);
							jcomps[i].jc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jcomps[i].jc);

							// Check if we are in a group
							if (currGroup >= 0) {
								// Each grouped control uses up one place in the current group;
								// when the count reaches zero the next group opens, and after the
								// last one grouping ends with -1. A count of zero still takes one
								// control, as the count falls to -1 and advances.
								currGroupCount--;
								if (currGroupCount <= 0) {
									if (++currGroup >= groups.length) {
										currGroup = -1;
									}
									else {
										currGroupCount = groups[currGroup];
									}
								}
							}
						}
						else if (ftype.equalsIgnoreCase("P")) { // password
							// Add label
							JLabel jl = new JLabel(parms[i][0]);
							jl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
							vdop.add(jl);

							jcomps[i] = new PropComponent(
									new JPasswordField(), "P", jl, currGroup); // $NON-NLS-1$
							( (JPasswordField) (jcomps[i].jc)).setEchoChar('*');

							jcomps[i].setAllValues(fvalues);
							Dimension dim = new Dimension(iflen, 25);
							jcomps[i].jc.setPreferredSize(dim);
							jcomps[i].jc.setMinimumSize(dim);
							jcomps[i].jc.setMaximumSize(dim);
							jcomps[i].jc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jcomps[i].jc);

							// Check if we are in a group
							if (currGroup >= 0) {
								currGroupCount--;
								if (currGroupCount <= 0) {
									if (++currGroup >= groups.length) {
										currGroup = -1;
									}
									else {
										currGroupCount = groups[currGroup];
									}
								}
							}
						}
						else if (ftype.equalsIgnoreCase("C")) { // combo box
							// Add label
							JLabel jl = new JLabel(parms[i][0]);
							jl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
							vdop.add(jl);

							jcomps[i] = new PropComponent(
									new JComboBox(), "C", jl, currGroup); // $NON-NLS-1$
							// A value such as "A|2" arrives as "A" then char 30 then "2", and 0x1e
							// is that same char 30. The number after it is parsed (0 if it is not
							// a number) and the suffix removed, so "A|2,B|1" gives items {A, B}
							// and groups {2, 1}.
							ArrayList alGroups = new ArrayList();
							for (int x = 0; x < fvalues.length; x++) {
								int index = fvalues[x].indexOf(0x1e);
								if (index >= 0) {
									int in = 0;
									try {
										in = Integer.parseInt(fvalues[x].substring(index + 1));
									}
									catch (Exception ex) {
										in = 0;
									}
									alGroups.add(new Integer(in));
									fvalues[x] = fvalues[x].substring(0, index);
								}
							}
							for (int x = 0; x < fselvals.length; x++) {
								int index = fselvals[x].indexOf(0x1e);
								if (index >= 0) {
									fselvals[x] = fselvals[x].substring(0, index);
								}
							}
							if (alGroups.size() > 0) {
								groups = new int[alGroups.size()];
								for (int j = 0; j < groups.length; j++) {
									groups[j] = ( (Integer) (alGroups.get(j))).intValue();
								}
								// Opens group 0, so the next two controls get group 0 and the one
								// after gets group 1 with the example counts {2, 1}; the combo box
								// itself does not use up a place in any group.
								currGroup = 0;
								currGroupCount = groups[0];
							}

							jcomps[i].setAllValues(fvalues);

							// Select now; repeated once all components are added
							jcomps[i].setSelectedValues(fselvals);
							// Set up for later after panel has had all components added
							postSetupSelVals = fselvals;
							postSetupSelCompIndex = i;

							// Capping the maximum at the minimum size keeps BoxLayout from
							// stretching the combo box to the panel's full width; the other
							// single-line controls get a fixed width times 25 instead.
							jcomps[i].jc.setMaximumSize(jcomps[i].jc.getMinimumSize());
							jcomps[i].jc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jcomps[i].jc);
						}
						else if (ftype.equalsIgnoreCase("L")) { // list
							// Add label
							JLabel jl = new JLabel(parms[i][0]);
							jl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
							vdop.add(jl);

							jcomps[i] = new PropComponent(
									new JList(), "L", jl, currGroup); // $NON-NLS-1$

							jcomps[i].setAllValues(fvalues);
							jcomps[i].setSelectedValues(fselvals);

							// The list gets no fixed size; the scroll pane around it is what goes
							// into the panel.
							JScrollPane jsp = new JScrollPane(jcomps[i].jc);
							jsp.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jsp);

							// Check if we are in a group
							if (currGroup >= 0) {
								currGroupCount--;
								if (currGroupCount <= 0) {
									if (++currGroup >= groups.length) {
										currGroup = -1;
									}
									else {
										currGroupCount = groups[currGroup];
									}
								}
							}

						}
						else if (ftype.equalsIgnoreCase("R")) { // radio buttons
							// Add label
							JLabel jl = new JLabel(parms[i][0]);
							jl.setAlignmentX(JLabel.LEFT_ALIGNMENT);
							vdop.add(jl);

							// The panel is added with no buttons, since every PropComponent method
							// has an empty branch for "R"; getSelectedValues returns null for it,
							// so OK stores nothing under its key.
							jcomps[i] = new PropComponent(
									new JPanel(), "R", jl, currGroup); // $NON-NLS-1$

							jcomps[i].setAllValues(fvalues);
							Dimension dim = new Dimension(iflen, 25);
							jcomps[i].jc.setPreferredSize(dim);
							jcomps[i].jc.setMinimumSize(dim);
							jcomps[i].jc.setMaximumSize(dim);
							jcomps[i].jc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jcomps[i].jc);

							// Check if we are in a group
							if (currGroup >= 0) {
								currGroupCount--;
								if (currGroupCount <= 0) {
									if (++currGroup >= groups.length) {
										currGroup = -1;
									}
									else {
										currGroupCount = groups[currGroup];
									}
								}
							}
						}
						else if (ftype.equalsIgnoreCase("X")) { // check box
							// The row label becomes the check box text, so no separate JLabel is
							// made and label stays null; a first value equal to "true" in any case
							// ticks it.
							jcomps[i] = new PropComponent(
									new JCheckBox(parms[i][0]), "X", null, currGroup); // $NON-NLS-1$

							jcomps[i].setAllValues(fvalues);
							Dimension dim = new Dimension(iflen, 25);
							jcomps[i].jc.setPreferredSize(dim);
							jcomps[i].jc.setMinimumSize(dim);
							jcomps[i].jc.setMaximumSize(dim);
							jcomps[i].jc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jcomps[i].jc);

							// Check if we are in a group
							if (currGroup >= 0) {
								currGroupCount--;
								if (currGroupCount <= 0) {
									if (++currGroup >= groups.length) {
										currGroup = -1;
									}
									else {
										currGroupCount = groups[currGroup];
									}
								}
							}
						}
						else if (ftype.equalsIgnoreCase("B")) { // button
							// Like "R", a button has empty branches in every PropComponent method
							// and yields no property on OK.
							jcomps[i] = new PropComponent(
									new JButton(parms[i][0]), "B", null, currGroup); // $NON-NLS-1$

							jcomps[i].setAllValues(fvalues);
							Dimension dim = new Dimension(iflen, 25);
							jcomps[i].jc.setPreferredSize(dim);
							jcomps[i].jc.setMinimumSize(dim);
							jcomps[i].jc.setMaximumSize(dim);
							jcomps[i].jc.setAlignmentX(JComponent.LEFT_ALIGNMENT);
							vdop.add(jcomps[i].jc);

							// Check if we are in a group
							if (currGroup >= 0) {
								currGroupCount--;
								if (currGroupCount <= 0) {
									if (++currGroup >= groups.length) {
										currGroup = -1;
									}
									else {
										currGroupCount = groups[currGroup];
									}
								}
							}
						}
					}
				}

				// Set selected values now
				if (postSetupSelCompIndex >= 0) {
					// Selecting again now that jcomps is complete lets the combo box listener see
					// every control and hide those outside the selected group.
					jcomps[postSetupSelCompIndex].setSelectedValues(postSetupSelVals);
				}
			}

			varDispOpts.setViewportView(vdop);

			varDispOpts.add(Box.createHorizontalGlue());

			varDispOpts.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
			add(varDispOpts);
		}
	}

	/**
	 * A component in the dialog.
	 */
	private class PropComponent {
		/**
		 * The wrapped Swing control; the type letter below decides which cast each method applies
		 * to it.
		 */
		public JComponent jc;
		public String type;
		public JLabel label;
		/**
		 * Index of the combo-box group this control belongs to, or -1 when it belongs to none and
		 * is never hidden by group selection.
		 */
		public int groupNum;

		/**
		 * Construct the component and initial values.
		 */
		public PropComponent(JComponent jc, String type, JLabel label, int groupNum) {
			// Only combo boxes get a listener; it runs when the selection changes and on the
			// selections made during setup.
			this.jc = jc;
			this.type = type;
			this.label = label;
			this.groupNum = groupNum;

			if (type.equalsIgnoreCase("C")) {
				( (JComboBox) (jc)).addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// See if any components belong to this selection
						JComboBox cb = (JComboBox) e.getSource();
						// The selected index is compared with each control's group number, so item
						// 0 shows group 0 and so on. With groups {2, 1}, selecting item 1 hides
						// the two group-0 controls and shows the group-1 one; controls with group
						// -1 are always shown. Every control in jcomps is checked, not only those
						// after this combo box.
						int selGroup = cb.getSelectedIndex();
						for (int i = 0; i < jcomps.length; i++) {
							if (jcomps[i] != null) {
								if (jcomps[i].groupNum != selGroup &&
										jcomps[i].groupNum >= 0) {
									jcomps[i].jc.setVisible(false);
									if (jcomps[i].label != null) {
										jcomps[i].label.setVisible(false);
									}
								}
								else {
									jcomps[i].jc.setVisible(true);
									if (jcomps[i].label != null) {
										jcomps[i].label.setVisible(true);
									}
								}
							}
						}
					}
				});
			}
		}

		/**
		 * Gets the component's values.
		 *
		 * @return String[] aValues
		 */
		public String[] getAllValues() {
			// Returns every value the control offers: the text for "T" and "P", all items for "C"
			// and "L", "true" or "false" for "X", and null for "R", "B" or any other letter.
			if (type.equalsIgnoreCase("T")) {
				return new String[] {
						( (JTextField) (jc)).getText()
				};
			}
			else if (type.equalsIgnoreCase("P")) {
				return new String[] {
						( (JTextField) (jc)).getText()
				};
			}
			else if (type.equalsIgnoreCase("C")) {
				int nItems = ( (JComboBox) (jc)).getItemCount();
				ArrayList al = new ArrayList();
				for (int i = 0; i < nItems; i++) {
					al.add( ( (JComboBox) (jc)).getItemAt(i));
				}
				return (String[]) ( (String[]) al.toArray(new String[0]));
			}
			else if (type.equalsIgnoreCase("L")) {
				ListModel lm = ( (JList) (jc)).getModel();
				ArrayList al = new ArrayList();
				for (int i = 0; i < lm.getSize(); i++) {
					al.add( (String) lm.getElementAt(i));
				}
				return (String[]) ( (String[]) al.toArray(new String[0]));
			}
			else if (type.equalsIgnoreCase("R")) {
			}
			else if (type.equalsIgnoreCase("X")) {
				return new String[] {
						( ( ( (JCheckBox) (jc)).isSelected()) ? "true" : "false")
				};
			}
			else if (type.equalsIgnoreCase("B")) {
			}

			return null;
		}

		/**
		 * Gets the component's selected values.
		 *
		 * @return String[]
		 */
		public String[] getSelectedValues() {
			// Same shape as getAllValues but returns only what the user picked: the text, the
			// selected combo item ("" when none), the selected list items, or the check box state;
			// "R" and "B" give null, which makes the OK listener skip the control.
			if (type.equalsIgnoreCase("T")) {
				String ret = ( (JTextField) (jc)).getText();
				return new String[] {
						(ret == null ? "" : ret) // $NON-NLS-1$
				};
			}
			else if (type.equalsIgnoreCase("P")) {
				String ret = ( (JTextField) (jc)).getText();
				return new String[] {
						(ret == null ? "" : ret) // $NON-NLS-1$
				};
			}
			else if (type.equalsIgnoreCase("C")) {
				String ret = (String) ( (JComboBox) (jc)).getSelectedItem();
				return new String[] {
						(ret == null ? "" : ret) // $NON-NLS-1$
				};
			}
			else if (type.equalsIgnoreCase("L")) {
				Object[] obs = ( (JList) (jc)).getSelectedValues();
				String[] ret = (obs == null ? null : new String[obs.length]);
				for (int i = 0; i < obs.length; i++) {
					ret[i] = (String) obs[i];
				}
				return ret;
			}
			else if (type.equalsIgnoreCase("R")) {
			}
			else if (type.equalsIgnoreCase("X")) {
				return new String[] {
						(( ( (JCheckBox) (jc)).isSelected()) ? "true" : "false")
				};
			}
			else if (type.equalsIgnoreCase("B")) {
			}

			return null;
		}

		/**
		 * Sets all of the component's values.
		 *
		 * @param vals String[]
		 */
		public void setAllValues(String[] vals) {
			// For "C" values are appended to the items already present, and only a null or empty
			// array clears them; "L" replaces the whole list.
			if (type.equalsIgnoreCase("T")) {
				if (vals != null && vals.length > 0) {
					( (JTextField) (jc)).setText(vals[0]);
				}
				else {
					( (JTextField) (jc)).setText(""); // $NON-NLS-1$
				}
			}
			else if (type.equalsIgnoreCase("P")) {
				if (vals != null && vals.length > 0) {
					( (JTextField) (jc)).setText(vals[0]);
				}
				else {
					( (JTextField) (jc)).setText(""); // $NON-NLS-1$
				}
			}
			else if (type.equalsIgnoreCase("C")) {
				if (vals != null && vals.length > 0) {
					for (int i = 0; i < vals.length; i++) {
						( (JComboBox) (jc)).addItem(vals[i]);
					}
				}
				else {
					( (JComboBox) (jc)).removeAllItems();
				}
			}
			else if (type.equalsIgnoreCase("L")) {
				( (JList) (jc)).setListData(vals);
			}
			else if (type.equalsIgnoreCase("R")) {
			}
			else if (type.equalsIgnoreCase("X")) {
				if (vals != null && vals.length > 0) {
					( (JCheckBox) (jc)).setSelected(vals[0].equalsIgnoreCase("true"));
				}
				else {
					( (JCheckBox) (jc)).setSelected(false);
				}
			}
			else if (type.equalsIgnoreCase("B")) {
			}
		}

		/**
		 * Sets the selected of the component's values.
		 *
		 * @param vals String[]
		 */
		public void setSelectedValues(String[] vals) {
			// For "C" the first item equal to vals[0] is selected and nothing changes if none
			// matches; for "L" every item equal to any given value is added to the existing
			// selection, so several can be selected; an empty or null array clears the text, the
			// combo selection or the check box.
			if (type.equalsIgnoreCase("T")) {
				if (vals != null && vals.length > 0) {
					( (JTextField) (jc)).setText(vals[0]);
				}
				else {
					( (JTextField) (jc)).setText(""); // $NON-NLS-1$
				}
			}
			else if (type.equalsIgnoreCase("P")) {
				if (vals != null && vals.length > 0) {
					( (JTextField) (jc)).setText(vals[0]);
				}
				else {
					( (JTextField) (jc)).setText(""); // $NON-NLS-1$
				}
			}
			else if (type.equalsIgnoreCase("C")) {
				if (vals != null && vals.length > 0) {
					int nItems = ( (JComboBox) (jc)).getItemCount();
					for (int i = 0; i < nItems; i++) {
						if ( ( (JComboBox) (jc)).getItemAt(i).equals(vals[0])) {
							( (JComboBox) (jc)).setSelectedIndex(i);
							return;
						}
					}
				}
				else {
					( (JComboBox) (jc)).setSelectedIndex(-1);
				}
			}
			else if (type.equalsIgnoreCase("L")) {
				if (vals != null && vals.length > 0) {
					ListModel lm = ( (JList) (jc)).getModel();
					for (int i = 0; i < lm.getSize(); i++) {
						for (int j = 0; j < vals.length; j++) {
							if ( ( (String) lm.getElementAt(i)).equals(vals[j])) {
								( (JList) (jc)).addSelectionInterval(i, i);
								break;
							}
						}
					}
				}
				else {
					( (JList) (jc)).setSelectedIndex(-1);
				}
			}
			else if (type.equalsIgnoreCase("R")) {
			}
			else if (type.equalsIgnoreCase("X")) {
				if (vals != null && vals.length > 0) {
					( (JCheckBox) (jc)).setSelected(vals[0].equalsIgnoreCase("true"));
				}
				else {
					( (JCheckBox) (jc)).setSelected(false);
				}
			}
			else if (type.equalsIgnoreCase("B")) {
			}
		}
	}

	/**
	 * Constructs a user info dialog with the specified owner frame, title and
	 * input parameters for the dialog's components.
	 *
	 * @param owner Frame
	 * @param properties Properties
	 * @param title String
	 * @param diagComps String[][]
	 */
	public UserSuppliedInfoDialog(Frame owner, Properties properties, String title, String[][] diagComps) {
		// The controls are not built here; the main panel stays empty until show(String) calls
		// initializeValues, so parms can be null at this point.
		super(owner);

		parms = diagComps;

		this.properties = properties;
		if (this.properties == null) {
			this.properties = new Properties();
		}

		setTitle(title);
		// Being modal makes show() block until OK, Cancel or a window close hides the dialog,
		// which is why callers can read the results right after show(String).
		setModal(true);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as Cancel, and the dialog is also disposed.
				UserSuppliedInfoDialog.this.properties = null;
				isCanceled = true;
				dispose();
			}
		});

		Container contPane = getContentPane();
		contPane.setLayout(new BorderLayout());

		mainPane.setLayout(new BorderLayout());
		// Pressing Enter in the dialog fires the OK button.
		getRootPane().setDefaultButton(btnOK);

		// Create button pane
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
		buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		buttonPane.add(Box.createHorizontalGlue());
		buttonPane.add(btnOK);
		buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPane.add(btnCancel);
		buttonPane.add(Box.createHorizontalGlue());

		// Now add the button listeners
		ActionListener doItListener = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (ae.getActionCommand().equals("OK")) { // $NON-NLS-1$
					// User has pressed the "OK" button
					if (ae.getActionCommand().equals("OK")) { // $NON-NLS-1$
						// Save values now
						for (int i = 0; i < parms.length; i++) {
							String parmValues = "";
							String[] selVals = jcomps[i] == null ? null : jcomps[i].getSelectedValues();
							if (selVals == null) {
								continue;
							}
							for (int j = 0; j < selVals.length; j++) {
								if (parmValues.length() > 0) {
									parmValues += (char) (28);
								}
								parmValues += selVals[j].trim();
							}
							UserSuppliedInfoDialog.this.properties.setProperty(parms[i][1], parmValues);
						}

						isCanceled = false;
						hide();
					}
				}
				else if (ae.getActionCommand().equals("Cancel")) { // $NON-NLS-1$
					UserSuppliedInfoDialog.this.properties = null;
					isCanceled = true;
					hide();
				}
			}
		};
		btnOK.setActionCommand("OK"); // $NON-NLS-1$
		btnOK.addActionListener(doItListener);
		btnCancel.setActionCommand("Cancel"); // $NON-NLS-1$
		btnCancel.addActionListener(doItListener);

		// Now layout the entire dialog
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contPane.add(mainPane, BorderLayout.CENTER);
		contPane.add(buttonPane, BorderLayout.SOUTH);

		pack();
		// The fixed size set here replaces whatever size pack() computed.
		setSize(400, 350);
	}

	/**
	 * Uses a new, never-shown JFrame as owner so the dialog can be built without a parent window.
	 */
	public UserSuppliedInfoDialog(Properties properties, String title, String[][] diagComps) {
		this( (Frame) (new JFrame()), properties, title, diagComps);
	}

	/**
	 * With null parms the dialog shows an empty panel and OK saves nothing, leaving an empty
	 * Properties.
	 */
	public UserSuppliedInfoDialog() {
		this( (Frame) (new JFrame()), null, "", (String[][]) null);
	}

	/**
	 * Returns null after Cancel or a window close, otherwise the Properties filled by OK, which
	 * start from those given to the constructor.
	 */
	public Properties getUserInfo() {
		return properties;
	}

	/**
	 * Builds one row per property name, each as {name, value}, in the order the Properties
	 * enumeration gives.
	 */
	public String[][] getUserInfoAsArray() {
		int x = 0;
		String[][] ret = new String[properties.size()][2];
		Enumeration e = properties.propertyNames();
		while (e.hasMoreElements()) {
			String prop = (String) e.nextElement();
			ret[x][0] = prop;
			ret[x][1] = properties.getProperty(prop);
			x++;
		}
		return ret;
	}

	/**
	 * Shows the dialog.
	 */
	public void show(String tabName)
			throws Exception {
		// The tab name and controls are set before showing, so each call rebuilds the panel from
		// parms.
		this.tabName = tabName;
		initializeValues();
		setLocationRelativeTo(null);

		boolean isUp = false;
		// Up to three attempts are made; each failure is logged with the attempts left, and an
		// exception is thrown only after all three fail.
		int tries = 3;

		while (!isUp && tries > 0) {
			try {
				tries--;

				this.show();
				isUp = true;
			}
			catch (Exception ex) {
				logger.info("Can not display dialog.  Trying " + tries + " more time(s).");
			}
		}

		if (!isUp) {
			logger.error("Can not display UserSuppliedInfoDialog!!!"); // $NON-NLS-1$
			throw new Exception("Could not create the Options dialog.");
		}
	}

	/**
	 * Initializes the dialog fields.
	 */
	private void initializeValues() {
		// Replaces any panel from an earlier call, so only the controls built now are displayed.
		generalPane = new GeneralPane();

		mainPane.removeAll();
		if (tabName != null) {
			JTabbedPane jt = new JTabbedPane();
			jt.add(tabName, generalPane);
			mainPane.add(jt, BorderLayout.CENTER);
		}
		else {
			mainPane.add(generalPane, BorderLayout.CENTER);
		}
	}
}
