/*
 * Builds a modal Swing dialog from rows of parameters and turns each row into a text field,
 * password field, combo box, list, checkbox, button or empty panel. Each row gives a label, a
 * property name, a type-and-width spec and a comma-separated value list. Nothing is built until
 * show(tabName), which rebuilds the form from the rows on every call and blocks while the dialog
 * is up. Each widget is wrapped in a PropComponent that converts between string arrays and the
 * widget, and a combo box can carry group sizes that decide which of the following components are
 * visible. On OK each row's selected values are written into the shared Properties under the row's
 * property name; Cancel or closing the window sets that Properties to null and marks the dialog
 * canceled.
 */
package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.nls.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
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
 * Dialog class to display a dialog box with various components built in.
 */
public class UserSuppliedInfoDialog extends JDialog {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String CLASS_NAME = this.getClass().getName();
    private final Log logger = LogFactory.getLog(CLASS_NAME);
    /**
     * Holds the form, either directly or inside a one-tab JTabbedPane; initializeValues empties
     * and refills it on each show(tabName).
     */
    private JComponent mainPane = new JPanel();
    private GeneralPane generalPane = null;
    /**
     * Set by show(tabName); when null the form is shown without a tab.
     */
    private String tabName = null;
    private JButton btnOK = new JButton(Utils.getCommonStringResource("Ok.txt"));
    private JButton btnCancel = new JButton(Utils.getCommonStringResource("Cancel.txt"));
    /**
     * One wrapper per parameter row, at the same index as parms. An entry stays null when its row
     * lacks four elements or has an unknown type, and the OK handler skips it. Each new
     * GeneralPane rebuilds the array, so it is null until show(tabName) runs.
     */
    private PropComponent[] jcomps = null;
    /**
     * Rows of {label, property name, type spec, values}. The type spec is a type code, then an
     * optional width in tens of pixels, e.g. "T,30". Values are comma separated; a leading * marks
     * a value as selected, and for combo boxes "|n" after a value gives a group size.
     */
    private String[][] parms = null;
    
    // This Properties object will hold all user entered values, one property per
    // parameter, keyed by the parameter name passed to this dialog.
    protected Properties properties = null;
    
    // This boolean will hold information as to whether the Cancel/Ok button was pressed
    public boolean isCanceled = false;

    /**
     * Class that houses the user info dialog box of the main dialog.
     */
    private static class GeneralPane extends JPanel {
        ButtonGroup group;
        private final UserSuppliedInfoDialog dialog;
        
        /**
         * Builds one component, labelled where the type needs it, for each valid row into a
         * vertical panel inside a scroll pane, filling dialog.jcomps as it goes. Rows must be read
         * in order because group membership depends on position: a combo box with group sizes
         * assigns group numbers 0, 1, ... to the components after it, counting down each group's
         * size.
         */
        public GeneralPane(UserSuppliedInfoDialog dialog) {
            this.dialog = dialog;
            group = null;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
            JScrollPane varDispOpts = new JScrollPane();
            JPanel vdop = new JPanel();
            vdop.setLayout(new BoxLayout(vdop, BoxLayout.Y_AXIS));
            
            if (dialog.parms != null)
            {   
                // Sized to parms so indices match; rows skipped below leave null entries.
                dialog.jcomps = new PropComponent[dialog.parms.length];
        	    
                // groups holds the sizes read from the latest combo box. currGroup is the group
                // the next component joins, where -1 means no group and always shown.
                // currGroupCount is how many more components that group takes.
                int groups[] = null;
        	    int currGroup = -1;
        	    int currGroupCount = -1;
        	    int numGroups = 0;
        	    // The last combo box's selected values and row index, applied again once every
        	    // component exists.
        	    String[] postSetupSelVals = null;
        	    int postSetupSelCompIndex=-1;
        	    
        	    // Set up all the parameter options pane
                for (int i = 0; i < dialog.parms.length; i++) {
                    // Verify all the parms are valid
                    if (dialog.parms[i].length != 4)
                        continue;
                    
                    // Password defaults are masked so they never reach the log
                    dialog.logger.trace("Label=" + dialog.parms[i][0] + " name=" + dialog.parms[i][1] + " type=" + dialog.parms[i][2] + " default="
                            + (dialog.parms[i][2].trim().toUpperCase().startsWith("P") ? "****" : dialog.parms[i][3]));
                    
                    String ftype=null, flen=null;
                    String[] fvalues=null;
                    String[] fselvals=null;
                    
                    // Commas are mapped to char 28 and the tokenizer splits on both, so the spec
                    // is read as a type code followed by a width, e.g. "T,30" gives type T and
                    // width 30.
                    String fieldInfo = dialog.parms[i][2].replace(',', (char)28);
                    // A null value string is read as no values at all.
                    String fieldValues = (dialog.parms[i][3] != null) 
                    	? dialog.parms[i][3].replace(',', (char)28)
                    	: "";
                    // Encode selected items
                    fieldValues = fieldValues.replace('*', (char)29);
                    // Encode the group separator
                    fieldValues = fieldValues.replace('|', (char)30);
                    StringTokenizer st = new StringTokenizer(fieldInfo, ","+(char)28, false);
                    if (st.hasMoreTokens())
                        ftype = st.nextToken();
                    if (st.hasMoreTokens())
                        flen = st.nextToken();
                    // Width is the spec's second token times ten pixels, e.g. 30 gives 300. A
                    // missing or non-numeric width falls back to 200 because parseInt throws on
                    // null or bad text. Only the fixed-size types use it; combo boxes and lists
                    // ignore it.
                    int iflen = 200;
                    try {
                        iflen = Integer.parseInt(flen) * 10;
                    } catch (Exception ex) {
                        iflen = 200;
                    }
                    
                    // A token starting with the * marker goes into both lists with the marker
                    // removed, e.g. "a,*b,c" gives values {a,b,c} and selected {b}. Only a leading
                    // marker is recognised.
                    st = new StringTokenizer(fieldValues, ","+(char)28, false);
                    ArrayList al = new ArrayList();
                    ArrayList alSel = new ArrayList();
                    while(st.hasMoreTokens()) {
                        String val =  st.nextToken();
                        if (val.startsWith((char)29+"")) {
                            val = val.substring(1);
                            alSel.add(val);
                        }
                        al.add(val);
                    }
                    fvalues = (String[])al.toArray(new String[0]);
                    fselvals = (String[])alSel.toArray(new String[0]);
                    
                    // Type codes, ignoring case: T text, P password, C combo box, L list, R empty
                    // panel, X checkbox, B button. Any other code adds nothing and leaves
                    // jcomps[i] null.
                    if (ftype.equalsIgnoreCase("T")) {
                        // Add a label to the Options dialog
                        JLabel jl = new JLabel(dialog.parms[i][0]);
                        jl.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(jl);
                          
                        // The field joins the current group, if any, so a combo box can hide it
                        // together with its label.
                        dialog.jcomps[i] = dialog.new PropComponent(new JTextField(), "T", jl,currGroup);
                        dialog.jcomps[i].setAllValues(fvalues);
                        Dimension dim = new Dimension(iflen, 25);
                        dialog.jcomps[i].jc.setPreferredSize(dim);
                        dialog.jcomps[i].jc.setMinimumSize(dim);
                        dialog.jcomps[i].jc.setMaximumSize(dim);
                        dialog.jcomps[i].jc.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(dialog.jcomps[i].jc);
                        
                        // Set the group to the next group...
                        if (currGroup >= 0 && --currGroupCount <= 0) {
                            // This component used the group's last place, so counting moves to the
                            // next group, or back to -1 after the last group so that later
                            // components are always shown. A size of 0 still takes one component
                            // because the count is checked after decrementing.
                            if (++currGroup >= numGroups)
                                	currGroup = -1;
                            else
                                currGroupCount = groups[currGroup];
                        }
                    }
                    else if (ftype.equalsIgnoreCase("P"))
                    {
                        // Add a label to the Options dialog
                        JLabel jl = new JLabel(dialog.parms[i][0]);
                        jl.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(jl);
                          
                        // JPasswordField, with echo char '*' set next, so typed text is shown
                        // masked.
                        dialog.jcomps[i] = dialog.new PropComponent(new JPasswordField(), "P", jl,currGroup);
                        ((JPasswordField)dialog.jcomps[i].jc).setEchoChar('*');
                        dialog.jcomps[i].setAllValues(fvalues);
                        Dimension dim = new Dimension(iflen, 25);
                        dialog.jcomps[i].jc.setPreferredSize(dim);
                        dialog.jcomps[i].jc.setMinimumSize(dim);
                        dialog.jcomps[i].jc.setMaximumSize(dim);
                        dialog.jcomps[i].jc.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(dialog.jcomps[i].jc);  
                        
                        // Set the group to the next group...
                        if (currGroup >= 0 && --currGroupCount <= 0) {
                            if (++currGroup >= numGroups)
                                	currGroup = -1;
                            else
                                currGroupCount = groups[currGroup];
                        }
                    }
                    else if (ftype.equalsIgnoreCase("C"))
                    {
                        // Add a label to the Options dialog
                        JLabel jl = new JLabel(dialog.parms[i][0]);
                        jl.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(jl);
                          
                        // The combo box joins whatever group is current but does not count against
                        // it; its own group sizes then replace any earlier ones.
                        dialog.jcomps[i] = dialog.new PropComponent(new JComboBox(), "C", jl, currGroup);
                   
                        // Check for group values
                        ArrayList alGroups = new ArrayList();
                        // A value like "Advanced|2" adds group size 2 and is shown as "Advanced";
                        // a non-numeric size becomes 0. Sizes are collected in the order the
                        // suffixed values appear, while the listener compares group numbers with
                        // the selected item's index, so sizes line up with items only when every
                        // item carries one.
                        for (int x=0; x<fvalues.length; x++) {
                            int index = fvalues[x].indexOf((char)30);
                            if (index >= 0) {
                                int in = 0;
                                try {
                                    in = Integer.parseInt(fvalues[x].substring(index+1));
                                } catch (Exception ex) {
                                    in = 0;
                                }
                                alGroups.add(new Integer(in));
                                fvalues[x] = fvalues[x].substring(0, index);
                            }
                        }
                        // Selected values lose their size suffix too, so they match the stripped
                        // items.
                        for (int x=0; x<fselvals.length; x++) {
                            int index = fselvals[x].indexOf((char)30);
                            if (index >= 0)
                                fselvals[x] = fselvals[x].substring(0, index);
                        }
                        // Starts counting groups for the following components. For example,
                        // "Basic|1,Advanced|2" gives groups {1,2}: the next component gets group
                        // 0, the two after it get group 1, and later ones get -1.
                        if (alGroups.size() > 0) {
                            numGroups = alGroups.size();
                            groups = new int[numGroups];
                            for (int j=0; j<groups.length; j++) {
                                groups[j] = ((Integer)alGroups.get(j)).intValue();
                            }
                            currGroup = 0;
                            currGroupCount = groups[0];
                        }

                        dialog.jcomps[i].setAllValues(fvalues);
                        dialog.jcomps[i].setSelectedValues(fselvals);
                        // Kept so the selection can be set again once the grouped components
                        // exist; only the last combo box is kept.
                        postSetupSelVals = fselvals;
                        postSetupSelCompIndex = i;
                        // Caps the combo box at its minimum size so the vertical BoxLayout does
                        // not stretch it.
                        dialog.jcomps[i].jc.setMaximumSize(dialog.jcomps[i].jc.getMinimumSize());
                        dialog.jcomps[i].jc.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(dialog.jcomps[i].jc);
                    }
                    else if (ftype.equalsIgnoreCase("L"))
                    {
                        // Add a label to the Options dialog
                        JLabel jl = new JLabel(dialog.parms[i][0]);
                        jl.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(jl);
                          
                        dialog.jcomps[i] = dialog.new PropComponent(new JList(), "L", jl, currGroup);
                        dialog.jcomps[i].setAllValues(fvalues);
                        dialog.jcomps[i].setSelectedValues(fselvals);
                        // Wrap the list in a scroll pane
                        JScrollPane jsp = new JScrollPane(dialog.jcomps[i].jc);
                        jsp.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(jsp); 

                        // Set the group to the next group...
                        if (currGroup >= 0 && --currGroupCount <= 0) {
                            if (++currGroup >= numGroups)
                                	currGroup = -1;
                            else
                                currGroupCount = groups[currGroup];
                        }
                    }
                    else if (ftype.equalsIgnoreCase("R"))
                    {    
                        // Add a label to the Options dialog
                        JLabel jl = new JLabel(dialog.parms[i][0]);
                        jl.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(jl);
                        
                        // PropComponent handles no values for type R, so this row is stored as an
                        // empty string on OK.
                        dialog.jcomps[i] = dialog.new PropComponent(new JPanel(), "R", jl,currGroup);
                        dialog.jcomps[i].setAllValues(fvalues);
                        Dimension dim = new Dimension(iflen, 25);
                        dialog.jcomps[i].jc.setPreferredSize(dim);
                        dialog.jcomps[i].jc.setMinimumSize(dim);
                        dialog.jcomps[i].jc.setMaximumSize(dim);
                        dialog.jcomps[i].jc.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(dialog.jcomps[i].jc);
                        
                        // Set the group to the next group...
                        if (currGroup >= 0 && --currGroupCount <= 0) {
                            if (++currGroup >= numGroups)
                                	currGroup = -1;
                            else
                                currGroupCount = groups[currGroup];
                        }
                    }
                    else if (ftype.equalsIgnoreCase("X"))
                    {    
                        // Checkbox and button show the row label as their own text, so no separate
                        // JLabel is made and the label field stays null.
                        dialog.jcomps[i] = dialog.new PropComponent(new JCheckBox(dialog.parms[i][0]), "X", null, currGroup);
                        // A first value of "true", ignoring case, ticks the box; anything else
                        // leaves it clear.
                        dialog.jcomps[i].setAllValues(fvalues);
                        Dimension dim = new Dimension(iflen, 25);
                        dialog.jcomps[i].jc.setPreferredSize(dim);
                        dialog.jcomps[i].jc.setMinimumSize(dim);
                        dialog.jcomps[i].jc.setMaximumSize(dim);
                        dialog.jcomps[i].jc.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(dialog.jcomps[i].jc);
                        
                        // Set the group to the next group...
                        if (currGroup >= 0 && --currGroupCount <= 0) {
                            if (++currGroup >= numGroups)
                                	currGroup = -1;
                            else
                                currGroupCount = groups[currGroup];
                        }
                    }
                    else if (ftype.equalsIgnoreCase("B"))
                    {
                        // No action listener is attached to the button, and its row is stored as
                        // an empty string on OK.
                        dialog.jcomps[i] = dialog.new PropComponent(new JButton(dialog.parms[i][0]), "B", null, currGroup);
                        dialog.jcomps[i].setAllValues(fvalues);
                        Dimension dim = new Dimension(iflen, 25);
                        dialog.jcomps[i].jc.setPreferredSize(dim);
                        dialog.jcomps[i].jc.setMinimumSize(dim);
                        dialog.jcomps[i].jc.setMaximumSize(dim);
                        dialog.jcomps[i].jc.setAlignmentX(Component.LEFT_ALIGNMENT);
                        vdop.add(dialog.jcomps[i].jc);
                        
                        // Set the group to the next group...
                        if (currGroup >= 0 && --currGroupCount <= 0) {
                            if (++currGroup >= numGroups)
                                	currGroup = -1;
                            else
                                currGroupCount = groups[currGroup];
                        }
                    }  
                }
        	    // Setting the combo selection fires its action listener, which now sees every
        	    // component and shows only the chosen group and the ungrouped ones. When the combo
        	    // box was first filled, the components after it did not exist yet.
        	    if (postSetupSelCompIndex >= 0) {
        	        	dialog.jcomps[postSetupSelCompIndex].setSelectedValues(postSetupSelVals);
        	    }
            }
            // With null parms the scroll pane is shown empty.
            varDispOpts.setViewportView(vdop);
            varDispOpts.add(Box.createHorizontalGlue());
            varDispOpts.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
            add(varDispOpts);
        }
    }
    
    /**
     * Pairs a Swing component with its type code, optional label and group number, and converts
     * values to and from string arrays by type. Each method casts jc according to type, so the two
     * must agree.
     */
    private class PropComponent {
        public JComponent jc;
        public String type;
        public JLabel label;
        public int groupNum;
        
        /**
         * A groupNum below 0 means the component is shown whatever the combo box selects.
         */
        public PropComponent(JComponent jc, String type, JLabel label, final int groupNum) {
            this.jc = jc;
            this.type = type;
            this.label = label;
            this.groupNum = groupNum;
            
            // Only combo boxes get a listener. On each action it shows components whose group
            // equals the selected index, or which have no group, and hides the rest along with
            // their labels; selecting index 1 shows groups 1 and -1 and hides group 0.
            if (type.equalsIgnoreCase("C"))
                             ((JComboBox)jc).addActionListener(new ActionListener() {
                                 public void actionPerformed(ActionEvent e) {
                                     JComboBox cb = (JComboBox) e.getSource();
                                     int selGroup = cb.getSelectedIndex();
        
                                     // Reads the dialog's current jcomps at event time, so it also
                                     // covers components created after this combo box. A selected
                                     // index of -1 leaves only ungrouped components visible.
                                     for (int i=0; i<jcomps.length; i++) {
                                         if (jcomps[i]!=null) {
                                             if (jcomps[i].groupNum == selGroup || jcomps[i].groupNum < 0) {
                                                 jcomps[i].jc.setVisible(true);
                                                 if (jcomps[i].label != null) 
                                                     jcomps[i].label.setVisible(true);
                                             }
                                             else {
                                                 jcomps[i].jc.setVisible(false);
                                                 if (jcomps[i].label != null)
                                                     jcomps[i].label.setVisible(false);
                                             }
                                         }
                                     }
                                 }
                             });
        }
        
        /**
         * Returns every value the component holds: the text for T and P, all items for C and L,
         * "true" or "false" for X, and null for R, B and unknown types.
         */
        public String[] getAllValues() {
            if (type.equalsIgnoreCase("T")) {
                return new String[] {((JTextField)jc).getText()};
            }
            else if (type.equalsIgnoreCase("P")) {
                // Read through JTextField, which JPasswordField extends.
                return new String[] {((JTextField)jc).getText()};
            }
            else if (type.equalsIgnoreCase("C")) {
                int nItems = ((JComboBox)jc).getItemCount();
                ArrayList al = new ArrayList();
                for (int i=0; i<nItems; i++) {
                    al.add(((JComboBox)jc).getItemAt(i));
                }
                return (String[])al.toArray(new String[0]);
            }
            else if (type.equalsIgnoreCase("L")) {
        	/* Get all values in the ListModel for this list. */
                ListModel lm = ((JList)jc).getModel();
                ArrayList al = new ArrayList();
                for (int i=0; i<lm.getSize(); i++)
                    al.add(((String)lm.getElementAt(i)));
                return (String[])al.toArray(new String[0]);
            }
            else if (type.equalsIgnoreCase("R")) {
            }
            else if (type.equalsIgnoreCase("X")) {
                return new String[] {((JCheckBox)jc).isSelected() ? "true" : "false"};
            }
            else if (type.equalsIgnoreCase("B")) {
            }
            return null;
        }
        
        /**
         * Gives what OK stores: the text, with null turned into "", for T and P; the selected item
         * or "" for C; the selected items for L; "true" or "false" for X; and null for R and B,
         * which OK stores as "".
         */
        public String[] getSelectedValues() {
            if (type.equalsIgnoreCase("T")) {
                String ret = ((JTextField)jc).getText();
                return new String[] {ret==null ? "" : ret};
            }
            else if (type.equalsIgnoreCase("P")) {
                String ret = ((JTextField)jc).getText();
                return new String[] {ret==null ? "" : ret};
            }
            else if (type.equalsIgnoreCase("C")) {
                String ret = (String) ((JComboBox)jc).getSelectedItem();
                return new String[] {ret==null ? "" : ret};
            }
            else if (type.equalsIgnoreCase("L")) {
                // Selected items in list order; with nothing selected the array is empty.
                Object[] obs = ((JList)jc).getSelectedValues();
                String[] ret = (obs==null) ? null : new String[obs.length];
                for (int i=0; i<obs.length; i++)
                    ret[i] = (String)obs[i];
                return ret;
            }
            else if (type.equalsIgnoreCase("R")) {
            }
            else if (type.equalsIgnoreCase("X")) {
                return new String[] {((JCheckBox)jc).isSelected() ? "true" : "false"};
            }
            else if (type.equalsIgnoreCase("B")) {
            }
            return null;
        }
        
        /**
         * Loads a component's values: T and P take the first value or clear the text, C appends
         * each value as an item, L replaces its data, and X is ticked only by a first value of
         * "true".
         */
        public void setAllValues(String[] vals) {
            if (type.equalsIgnoreCase("T")) {
                if (vals != null && vals.length > 0)
                    ((JTextField)jc).setText(vals[0]);
                else
                    ((JTextField)jc).setText("");
            }
            else if (type.equalsIgnoreCase("P")) {
                if (vals != null && vals.length > 0)
                    ((JTextField)jc).setText(vals[0]);
                else
                    ((JTextField)jc).setText("");
            }
            else if (type.equalsIgnoreCase("C")) {
                // Items are appended without clearing existing ones, while an empty or null array
                // removes all items instead. On an empty combo box the first added item becomes
                // selected.
                if (vals != null && vals.length > 0) {
                    for (int i=0; i<vals.length; i++)
                        ((JComboBox)jc).addItem(vals[i]);
                }
                else
                    ((JComboBox)jc).removeAllItems();
            }
            else if (type.equalsIgnoreCase("L")) {
                ((JList)jc).setListData(vals);
            }
            else if (type.equalsIgnoreCase("R")) {
            }
            else if (type.equalsIgnoreCase("X")) {
                if (vals != null && vals.length > 0)
                    ((JCheckBox)jc).setSelected(vals[0].equalsIgnoreCase("true"));
                else
                	((JCheckBox)jc).setSelected(false);
            }
            else if (type.equalsIgnoreCase("B")) {
            }
        }
            
        /**
         * Marks values as chosen; for T, P and X it works like setAllValues.
         */
        public void setSelectedValues(String[] vals) {
            if (type.equalsIgnoreCase("T")) {
                if (vals != null && vals.length > 0)
                    ((JTextField)jc).setText(vals[0]);
                else
                	((JTextField)jc).setText("");
            }
            else if (type.equalsIgnoreCase("P")) {
                if (vals != null && vals.length > 0)
                    ((JTextField)jc).setText(vals[0]);
                else
                	((JTextField)jc).setText("");
            }
            else if (type.equalsIgnoreCase("C")) {
                // Selects the first item equal to vals[0] and ignores later entries. No match
                // leaves the selection unchanged, and an empty array selects index -1, meaning
                // nothing. setSelectedIndex fires the combo's action listener.
                if (vals != null && vals.length > 0) {
		    int nItems = ((JComboBox)jc).getItemCount();
		    for (int i=0; i<nItems; i++) {
	        	if (((JComboBox)jc).getItemAt(i).equals(vals[0])) {
	        	    ((JComboBox)jc).setSelectedIndex(i);
	        	    break;
	        	}
		    }
                }
                else
                	((JComboBox)jc).setSelectedIndex(-1);
            }
            else if (type.equalsIgnoreCase("L")) {
                // Adds each item equal to any given value to the existing selection, so repeated
                // calls add up; the inner break stops comparing once an item has matched.
                if (vals != null && vals.length > 0) {
                    ListModel lm = ((JList)jc).getModel();
                    for (int i=0; i<lm.getSize(); i++)
                    	for (int j=0; j<vals.length; j++) {
                	    if (((String)lm.getElementAt(i)).equals(vals[j])) {
                	        ((JList)jc).addSelectionInterval(i, i);
                	        break;
                	    }
                	}
                }
                else
                	((JList)jc).setSelectedIndex(-1);
            }
            else if (type.equalsIgnoreCase("R")) {
            }
            else if (type.equalsIgnoreCase("X")) {
            	if (vals != null && vals.length > 0)
                    ((JCheckBox)jc).setSelected(vals[0].equalsIgnoreCase("true"));
            	else
            		((JCheckBox)jc).setSelected(false);
            }
            else if (type.equalsIgnoreCase("B")) {
            }
        }
    }
    
    /**
     * Creates the dialog for the given parameter descriptions; entered values
     * are stored in the given properties.
     */
    public UserSuppliedInfoDialog(Frame owner,
            Properties properties,
            String title, String[][] diagComps) {        
        super(owner);
        // The rows are only stored here; no components exist until show(tabName).
        parms = diagComps;
        this.properties = properties;
        // A null Properties is replaced by a new empty one, which the caller can reach only
        // through getUserInfo.
        if (this.properties == null)
            this.properties = new Properties();
    	
        setTitle(title);
        // Modal, so show() blocks the caller until OK, Cancel or a window close hides or disposes
        // the dialog.
        setModal(true);

        // Closing the window counts as Cancel but disposes the dialog instead of hiding it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                UserSuppliedInfoDialog.this.properties = null;
                isCanceled = true;
                dispose();
            }
        });

        // Set up the main dialog gui
        Container contPane = getContentPane();
        contPane.setLayout(new BorderLayout());
        mainPane.setLayout(new BorderLayout());
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(btnOK);
        
        JPanel buttonPane = new JPanel();
        
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(btnOK);
        buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPane.add(btnCancel);
        buttonPane.add(Box.createHorizontalGlue());

        // Shared by both buttons, which are told apart by their action commands.
        ActionListener doItListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (ae.getActionCommand().equals("OK")) {
                    if (ae.getActionCommand().equals("OK")) {
                        // Each row's selected values are trimmed, joined with char 28 and stored
                        // under the row's property name; a list with "a" and "b" selected gives
                        // "a"+(char)28+"b", and a null array from R or B stores "". Existing keys
                        // are overwritten and other keys in the Properties are kept.
                        for (int i=0; i<parms.length; i++) {
                 	    if (jcomps[i] == null)
                 	        continue;
                 	    String parmValues = "";
                 	    String[] selVals = jcomps[i].getSelectedValues();
                 	    for (int j=0; selVals != null && j<selVals.length; j++) {
                 	        if (parmValues.length() > 0) {
                 	            parmValues += (char)28+"";
                 	        }
                 	        parmValues += selVals[j].trim();
                 	    }
                 	    UserSuppliedInfoDialog.this.properties.setProperty(parms[i][1], parmValues);
                        }
                    isCanceled = false;
                    // Hiding lets the caller's modal show() return.
                    hide(); // set visible to false to view later on
                    }
                } else if (ae.getActionCommand().equals("Cancel")) {
                    // Dropping the reference makes getUserInfo return null; the Properties object
                    // the caller passed in keeps whatever earlier OK presses wrote.
                    UserSuppliedInfoDialog.this.properties = null;
                    isCanceled = true;
                    hide(); // set visible to false to view later on
                }
            }
        };

        // These commands must match the strings tested in doItListener.
        btnOK.setActionCommand("OK");
        btnOK.addActionListener(doItListener);
        btnCancel.setActionCommand("Cancel");
        btnCancel.addActionListener(doItListener);
        
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contPane.add(mainPane, BorderLayout.CENTER);
        contPane.add(buttonPane, BorderLayout.SOUTH);
        
        // pack() lays out the components, then setSize fixes the dialog at 400 by 350 pixels.
        pack();
        setSize(400,350);
    }

    public UserSuppliedInfoDialog(Properties properties,
            String title, String[][] diagComps) {
        // A new hidden JFrame is the owner when none is given.
        this(new JFrame(), properties, title, diagComps);
    }
    
    public UserSuppliedInfoDialog() {
        // No rows and a fresh empty Properties, so the form is empty.
        this(new JFrame(), null, "", null);
    }

    /**
     * The user info will be stored in the properties object
     * passed to this dialog
     * @return the user info, or null if the dialog was canceled
     */
    public Properties getUserInfo() {
        // Null after Cancel or a window close; otherwise the same object that OK writes into.
        return properties;
    }
    
    /**
     * The user info will be stored in the properties object
     * passed to this dialog.  The user info is stored in the
     * returned string array at each index as follows: [x][0]
     * will store the property key, and [x][1] will store the
     * property value.  Note that x starts at 0!
     * @return the user info as key/value pairs
     */
    public String[][] getUserInfoAsArray() {
        // One row per key in the Properties, including keys this dialog did not set, in
        // enumeration order rather than parms order.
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
     * Rebuilds the form from parms on every call, so the components show the row defaults again
     * rather than earlier entries. It then centres the dialog on the screen and shows it modally.
     * A failed show() is retried for three attempts in total, and if all fail an Exception is
     * thrown.
     */
    public void show(String tabName) throws Exception {
    	this.tabName = tabName;
    	initializeValues();
    	setLocationRelativeTo(null);
        boolean isUp = false;
        int tries = 3;
        while (!isUp && tries > 0) {
            try {
                tries--;
                show();
                isUp = true;
            } catch (Exception ex) {
                logger.info("Can not display dialog.  Trying " + tries + " more time(s).");
            }
        }
        if (!isUp) {
            logger.error("Can not display UserSuppliedInfoDialog!!!");
            throw new Exception("Could not create the Options dialog.");
        }
    }
    
    /**
     * Replaces mainPane's content with a new GeneralPane, which also replaces jcomps; with a tab
     * name the pane sits in a single-tab JTabbedPane.
     */
    private void initializeValues() {
        // Create the panes
        generalPane = new GeneralPane(this);
        mainPane.removeAll();
        if(tabName != null){
           
		JTabbedPane jt = new JTabbedPane();      
		jt.add(tabName,generalPane);
		mainPane.add(jt, BorderLayout.CENTER);
        } else {
        	mainPane.add(generalPane, BorderLayout.CENTER);
        }
    }
}
