package com.ralnoro.ibiomatics.framework.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  MultiButtonDialog allows an application to specify a collection of strings
 *  each associated with a specific button to display on a dialog box along with
 *  a message.
 *  <P>
 *  This class mirrors a lot of the functionality of the Java<sup>TM</sup>
 *  <code>JOPtionPane</code> class, but allows the application to specify a
 *  non-fixed number of buttons to display as well as the text that should appear
 *  on each button.
 *  <P>
 *  The only method that directly builds this collection of buttons and their
 *  labels is the static <i>showDialog()</i> method, so it is expected that
 *  an application would normally interact with this class via that method.
 *  <P>
 *  Here is an example of how a call from an application would look, and the basic
 *  structure required by the <i>showDialog()</i> method:
 *  <P>
 *  <pre><code>String[][] possibleValues =
 *  {
 *      {"Sub menu 1", "mnu1"},
 *      {"Sub menu 2", "mnu2"}
 *  };
 *
 *  String chosenMenu = (String)MultiButtonDialog.showDialog(parentFrame, // The parent frame for the dialog box
 *                                           "Select a sub menu",         // The message that displays in the dialog box
 *                                           "Select a sub menu",         // The title string for the dialog box
 *                                           JOptionPane.QUESTION_MESSAGE,// Any of the JOptionPane icon selections may be used.
 *                                           possibleValues,              // A two dimensional array containing the button labels and option values
 *                                           -1                           // A reference back to the array position of the default selected option.  A value of -1 results in no default selection.
 *  );
 *  if ("mnu1".equals(chosenMenu))
 *  {
 *       <i>code specific to "mnu1"</i>
 *  }
 *  else if ("mnu2".equals(chosenMenu))
 *  {
 *       <i>code specific to "mnu2"</i>
 *  }
 *  else
 *  {
 *       <i>code common to both menu choices</i>
 *  }
 *  </code></pre>
 */
public class MultiButtonDialog extends JDialog
{
    private static final String CLASS_NAME = (MultiButtonDialog.multiButtonDialogClass == null ? (MultiButtonDialog.multiButtonDialogClass = loadClass("com.ralnoro.ibiomatics.framework.client.MultiButtonDialog")) : MultiButtonDialog.multiButtonDialogClass).getName();


    private static final String MAIN_RESOURCE_TAG = new StringBuffer().append(CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.')+1)).append(".").toString();

    private static final Log logger = LogFactory.getLog(CLASS_NAME);


    /**
     * Collection of buttons shown in this dialog box.
     */
    private List buttons         = new ArrayList();
    /*
     * String representation of the selected value.
     */
    private String selection       = null;

    /**
     * The default constructor for this class.
     */
    public MultiButtonDialog()
    {
        super();
        getContentPane().setLayout(new BorderLayout());
    }

    /**
     * A constructor for this class that allows for specification of the parent
     * frame for the dialog box.
     *
     * @param parent The parent frame for the dialog box.
     */
    public MultiButtonDialog(Frame parent)
    {
      super(parent);
      getContentPane().setLayout(new BorderLayout());
    }

    /**
     * Returns a reference to the collection of buttons shown in this dialog box.
     *
     * @return The collection of buttons shown in this dialog box.
     */
    public List getButtons()
    {
      return buttons;
    }

    /**
     * Returns a String representation of the selected value.
     *
     * @return A String representation of the selected value.
     */
    public String getSelection()
    {
      return selection;
    }

    /**
     * Allows the application to preset a String representation of the selected
     * value to any value it chooses when the dialog is displayed.
     *
     * @param  newVal A new String representation of the selected value.
     */
    public void setSelection(String newVal)
    {
        selection = newVal;
    }


    /**
     * Shows a modal dialog box with a message, a title, an icon and one button
     * for each of the given options.
     *
     * @param parent The parent frame for the dialog box.
     * @param message The message that displays in the dialog box.
     * @param title The title string for the dialog box.
     * @param messageType Any of the JOptionPane icon selections may be used.
     * @param possibleValues A two dimensional array containing the button labels and option values.
     * @param defaultValueIndex A reference back to the array position of the default selected option.
     * A value of -1 results in no default selection.
     *
     * @return The option value of the selected button, or the option value of
     * the default option if no button was pressed.
     */
    public static String showDialog(Frame parent,
                             String message,
                             String title,
                             int messageType,
                             String[][] possibleValues,
                             int defaultValueIndex)
    {
        final MultiButtonDialog dlg = new MultiButtonDialog(parent);
        dlg.setModal(true);
        dlg.setTitle(title);

        Icon icon = null;
        switch (messageType)
        {
            case JOptionPane.ERROR_MESSAGE:
                icon = UIManager.getIcon("OptionPane.errorIcon");
                break;
            case JOptionPane.WARNING_MESSAGE:
                icon = UIManager.getIcon("OptionPane.warningIcon");
                break;
            case JOptionPane.QUESTION_MESSAGE:
                icon = UIManager.getIcon("OptionPane.questionIcon");
                break;
            default:
                icon = UIManager.getIcon("OptionPane.informationIcon");
        }

        dlg.getContentPane().add(new JLabel(icon, JLabel.CENTER), BorderLayout.WEST);
        dlg.getContentPane().add(new JLabel("\n\n" + message + "\n\n", JLabel.CENTER), BorderLayout.CENTER);

        if (defaultValueIndex >= 0)
            dlg.setSelection(possibleValues[defaultValueIndex][1]);

        /**
         * The action associated with the selection of an option.
         */
        javax.swing.Action action = new javax.swing.AbstractAction()
       {
         public void actionPerformed(ActionEvent ae)
         {
           JButton jb = (JButton) ae.getSource();
           int index = dlg.getButtons().indexOf(jb);
           dlg.setSelection(possibleValues[index][1]);
           dlg.dispose();
         }
       };

        JPanel buttonsPanel = new JPanel(new FlowLayout());
        JButton jb = null;
        for (int i = 0; i < possibleValues.length; i++)
        {
            jb = new JButton(action);
            jb.setText(possibleValues[i][0]);
            dlg.getButtons().add(jb);
            buttonsPanel.add(jb);
            if (i == defaultValueIndex)
                dlg.getRootPane().setDefaultButton(jb);
        }
        dlg.getContentPane().add(buttonsPanel,BorderLayout.SOUTH);

        dlg.pack();
        dlg.setLocationRelativeTo(null);
        dlg.show();

        return dlg.getSelection();
    }


static Class multiButtonDialogClass;

static Class loadClass(String className) {
    try { return Class.forName(className); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
}
}
