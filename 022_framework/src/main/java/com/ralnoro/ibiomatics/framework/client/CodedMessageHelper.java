package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.common.CodedMessage;
import com.ralnoro.ibiomatics.common.CodedMessageReturnValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for handling {@link CodedMessage} objects in the client.
 * <p>
 * @see com.ralnoro.ibiomatics.common.CodedMessage
 *
 */
public class CodedMessageHelper {

	private static final String CLASS_NAME = CodedMessageHelper.class.getName();

    /**
     * This is the simple class name with a trailing dot, "CodedMessageHelper.", passed with every
     * string resource key.
     */
    private static final String MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.') + 1) + ".";

    private final static Log logger = LogFactory.getLog(CLASS_NAME);

	/**
	 * Get the text representation of a message from a CodedMessage object.
	 * <p>
	 * The package and code for a message are specified in the CodedMessage
	 * object.  The package is used to determine the resource bundle from
	 * which the message will be retrieved.  The resource bundle is named
	 * CodedMessages within the specified package.  If the specified
	 * package is null or empty, the bundle is retrieved
     * from the package of the CALLING CLASS, which is where the defaultMessage
     * was specified.  If the bundle or the message for the code cannot be
     * found, the defaultMessage is used.
	 * <p>
	 * The parameter values are used to fill out the message using
	 * {@link java.text.MessageFormat}.  Note that you must use the
	 * {@link java.text.MessageFormat#format(String, Object[])} style
	 * parameters for parameter substitution, i.e., "{0}".
	 * <p>
	 *
	 * @param codedMessage		{@link CodedMessage} from which to extract the message text
	 * @return The text contents of the CodedMessage
	 */
	public static String getMessage(CodedMessage codedMessage) {

        String ret = null;

        String message = null;

		if (codedMessage != null) {

            String packageName = codedMessage != null ? codedMessage.getPackageName() : null;
            // A blank package falls back to the caller's package, found by walking the stack.
            // Moving this call into another method of this class is fine, since all helper frames
            // are skipped.
            if (packageName == null || packageName.trim().length() == 0) {
                packageName = getPackageName();
            }
		    int code = codedMessage.getCode();
            message = codedMessage.getDefaultMessage();
		    String[][] parameters = codedMessage.getParameters();

            String listSepChar = RB.getStringResource(MAIN_RESOURCE_TAG, "listSeparatorChar.txt");

		    String codedResourceFilename =
                    (packageName != null && packageName.trim().length() > 0 ? packageName+(packageName.endsWith(".") ? "" : ".") : "") + "CodedMessages";
		    try {
                ResourceBundle codedMessageResBundle = ResourceBundle.getBundle(codedResourceFilename);
                // The key is the decimal code, e.g. code 42 reads key "42".
                // MissingResourceException covers both a missing bundle and a missing key, and
                // either way the default message stays.
                message = codedMessageResBundle.getString(String.valueOf(code));
		    }
            catch(MissingResourceException mre) {
                logger.info(codedResourceFilename + " resource file not found or message for code " + code + " not found.  Using default...");
		    }
            logger.trace("Message "+code+"="+message);

            if (parameters != null && parameters.length > 0 && message != null) {

                // Each inner array becomes exactly one format argument, and several values are
                // joined with the list separator. For example, {"a","b"} gives "a" + separator +
                // "b". Null or empty inner arrays are skipped, which shifts later indexes down:
                // {{"x"}, null, {"y"}} makes {0}=x and {1}=y.
                List args = new ArrayList();
                for (int i = 0; i < parameters.length; i++) {
                    if (parameters[i] != null && parameters[i].length > 0) {
                        if (parameters[i].length == 1) {
                            args.add(parameters[i][0]);
                        } else {
                            String temp = null;
                            for (int j = 0; j < parameters[i].length; j++) {
                                if (j==0) {
                                    temp = parameters[i][j];
                                } else {
                                    temp = temp + listSepChar + parameters[i][j];
                                }
                            }
                            args.add(temp);
                        }
                    }
                }

                if (message == null) {
                    message = "{0} {1} {2} {3} {4} {5} {6} {7} {8} {9} {10} {11} {12} {13} {14} {15} {16} {17} {18} {19}";
                }
                // MessageFormat treats a single quote as an escape, so an apostrophe in a pattern
                // must be written as two. A malformed pattern throws IllegalArgumentException.
                ret = MessageFormat.format(message, (Object[])args.toArray(new Object[]{}));
            }
            else {
                // Without parameters the text is returned unformatted, so "{0}" and doubled quotes
                // appear literally. The result is null only when the message itself is null.
                ret = message;
            }
		}
		return ret;
	}


	/**
	 * Get the text representation of one or more messages from an array of {@link com.ralnoro.ibiomatics.common.CodedMessage}s.
	 * <p>
	 * The messages are put together into a single String delimited by the supplied separator.  The resulting
	 * String resembles an unordered list when list elements are delimited by "<li>".
	 * <p>
	 *
	 * @param codedMessages			An array {@link com.ralnoro.ibiomatics.common.CodedMessage} to coerced into text
	 * @param separator				A separator string for separating each of the messages, e.g. <code>"<li>"</code>
	 * @return						A string of all of the message texts separated by the supplied separator
	 */
	public static String getMessages(CodedMessage[] codedMessages, String separator) {

		String ret = null;

		// A null or empty array returns null, not "". The separator goes only between messages:
		// three messages with "<li>" give "m1<li>m2<li>m3".
		if (codedMessages != null && codedMessages.length > 0) {
			for (int i = 0; i < codedMessages.length; i++) {
                // delimiter is only before messages 2+
                ret = (ret == null ? "" : ret + separator) + getMessage(codedMessages[i]);
			}
		}
		return ret;
	}


	/**
	 * Get the text representation of one or more messages from a {@link com.ralnoro.ibiomatics.common.CodedMessageReturnValue}.
	 * <p>
	 * The messages are put together into a single String delimited by the supplied separator.  The resulting
	 * String resembles an unordered list when list elements are delimited by "<li>".
	 * <p>
	 *
	 * @param codedMessageReturnValue	{@link com.ralnoro.ibiomatics.common.CodedMessageReturnValue} to coerced into text
	 * @param separator					A separator string for separating each of the messages, e.g. <code>"<li>"</code>
	 * @return							A string of all of the message texts separated by the supplied separator
	 */
	public static String getMessages(CodedMessageReturnValue codedMessageReturnValue, String separator) {
		if (codedMessageReturnValue == null) {
			return null;
		}
		return getMessages(codedMessageReturnValue.getCodedMessages(), separator);
	}


	/**
	 * Display a message dialog for a single {@link CodedMessage}.
	 * <p>
	 * This is a convenience method for displaying a message dialog using a {@link CodedMessage} instead of a String. The
	 * title of the dialog is optional and may be specified using the <code>title</code> parameter.
	 * <p>
	 *
	 * @param parentComponent		{@link Component} to which the dialog belongs (over which it will be displayed)
	 * @param title					The title of the dialog
	 * @param codedMessage			The {@link CodedMessage} for which to display a message dialog
	 */
	public static void showMessageDialog(Component parentComponent, String title, CodedMessage codedMessage) {

		if (codedMessage == null) {
			return;
		}

		if (title == null) {
			title = getMessageTitleForCodedMessageType(codedMessage.getMessageType());
		}
		String message = null;
		int type =  getJOptionPaneTypeForCodedMessageType(codedMessage.getMessageType());
		message = getMessage(codedMessage);
		JOptionPane.showMessageDialog(parentComponent, message, title, type);
	}


	/**
	 * Display a message dialog for an array of {@link CodedMessage}s.
	 * <p>
	 * This is a convenience method for displaying a message dialog using an array of {@link CodedMessage}s instead of a String. The
	 * title of the dialog is optional and may be specified using the <code>title</code> parameter.  This method will display messages in a
     * table with a number cell colored by the message's type and the text of the message itself.  If the <code>title</code> is not specified,
     * the title for the most serious message type is used.
	 * <p>
	 *
	 * @param parentComponent		{@link Component} to which the dialog belongs (over which it will be displayed)
	 * @param title					The title of the dialog
	 * @param codedMessages			The array of {@link CodedMessage}s for which to display a message dialog
	 */
	public static void showMessageDialog(Component parentComponent, String title, CodedMessage[] codedMessages) {

		// With no title given, both the title and the icon follow the most serious message in the
		// array.
		if (codedMessages == null || codedMessages.length == 0) {
			return;
		}

		if (title == null) {
			title = getMessageTitleForCodedMessageType(getMostSeriousType(codedMessages));
		}

        JOptionPane.showMessageDialog(parentComponent, buildMessageTable(codedMessages), title, getJOptionPaneTypeForCodedMessageType(getMostSeriousType(codedMessages)));
	}


	/**
	 * Get the message type of the most serious {@link CodedMessage} in an array of them.
	 * <p>
	 * The list of possible types is orderd as follows:
	 * <ul>
	 * <li>plain
	 * <li>information
	 * <li>question
	 * <li>warning
	 * <li>error
	 * <li>fatal
	 * </ul>
	 * If the list of {@link CodedMessage}s is null, this method will return plain (0).
	 * <p>
	 *
	 * @param codedMessages		The array of {@link CodedMessage}s for which to calculate the most serious message type
	 * @return						The most serous message type
	 */
	public static int getMostSeriousType(CodedMessage[] codedMessages) {

        // Starting at 0 means plain is returned for an empty array, and negative types never win.
        // This relies on the numeric type order matching the order of seriousness.
        int ret = 0;

		if (codedMessages == null || codedMessages.length == 0) {
			return ret;
		}
		for (int i = 0; i < codedMessages.length; i++) {
			int currType = codedMessages[i].getMessageType();
			if (currType > ret) {
				ret = currType;
			}
		}
		return ret;
	}


	/**
	 * Get the {@link JOptionPane} compatible message type from a {@link CodedMessage} compatible type.
	 * <p>
	 * When showing JOptionPane message dialogs, it is necessary to supply one of a finite number of <code>messageType</code>
	 * for the dialog - plain, information, question, etc. The {@link CodedMessage} objects have messageTypes of their own that are slightly different
	 * that the <code>messageType</code>s of the {@link JOptionPane}, so the two cannot be compared directly.  This method coerces the
	 * JOptionPane compatible message type from the {@link CodedMessage} compatible message type.
	 * <p>
	 *
	 * @param codedMessageType		{@link CodedMessage} compatible message type to be converted
	 * @return				JOptionPane compatible messageType equivalent to the supplied {@link CodedMessage} compatible message type
	 */
	public static int getJOptionPaneTypeForCodedMessageType(int codedMessageType) {

		int type = JOptionPane.PLAIN_MESSAGE;

		switch (codedMessageType) {
			case 1:
				type = JOptionPane.INFORMATION_MESSAGE; break;
			case 2:
				type = JOptionPane.QUESTION_MESSAGE; break;
			case 3:
				type = JOptionPane.WARNING_MESSAGE; break;
			// JOptionPane has no fatal level, so 4 and 5 share the error icon. Only the title
			// tells them apart.
			case 4:
                type = JOptionPane.ERROR_MESSAGE; break;
			case 5:
				type = JOptionPane.ERROR_MESSAGE; break;
			default:
				type = JOptionPane.PLAIN_MESSAGE; break;
		}
		return type;
	}


	/**
	 * Get the title string for a message dialog from the {@link CodedMessage} messageType.
	 * <p>
	 * The titles for each type of message are read from the string resources.
	 * <p>
	 *
	 * @param codedMessageType		{@link CodedMessage} message type for which to return the title string for the message dialog
	 * @return						The title string for the message dialog
	 */
	public static String getMessageTitleForCodedMessageType(int codedMessageType) {

		String ret = RB.getStringResource(MAIN_RESOURCE_TAG, "PLAIN_MESSAGEDialogTitle.txt");

		switch (codedMessageType) {
			case 1:
				ret = RB.getStringResource(MAIN_RESOURCE_TAG, "INFORMATION_MESSAGEDialogTitle.txt");
				break;
			case 2:
				ret = RB.getStringResource(MAIN_RESOURCE_TAG, "QUESTION_MESSAGEDialogTitle.txt");
				break;
			case 3:
				ret = RB.getStringResource(MAIN_RESOURCE_TAG, "WARNING_MESSAGEDialogTitle.txt");
				break;
			case 4:
				ret = RB.getStringResource(MAIN_RESOURCE_TAG, "ERROR_MESSAGEDialogTitle.txt");
				break;
			case 5:
				ret = RB.getStringResource(MAIN_RESOURCE_TAG, "FATAL_MESSAGEDialogTitle.txt");
				break;
			default:
				ret = RB.getStringResource(MAIN_RESOURCE_TAG, "PLAIN_MESSAGEDialogTitle.txt");
				break;
		}
		return ret;
	}


    /**
     * Returns the package name of the class that called it.
     */
    private static String getPackageName() {

        Exception e = new Exception();
        StackTraceElement[] elems = e.getStackTrace();
        String packageName = "";
        if (elems != null && elems.length > 0) {
            // Frame 0 is this method itself. The loop skips every frame of this class and its
            // nested classes. The bound stops i at the last element, so elems[i] is always a valid
            // index.
            int i = 1;
            while (i < elems.length - 1 && isHelperFrame(elems[i])) {
                i++;
            }
            // Frame i-1 is the last helper frame. When it is the table model, the lookup came from
            // Swing painting the message table. That painting runs inside the modal dialog's event
            // loop, so the helper frames of the showing method sit further down the stack, and the
            // frame after them is the real caller. If no such helper frames are found, i stays put
            // and the package comes from a Swing frame.
            if (elems[i - 1].getClassName().endsWith("$ParameterTableModel")) {
                // reached through table rendering; use the caller of the helper method that shows the table
                int j = i;
                while (j < elems.length && !isHelperFrame(elems[j])) {
                    j++;
                }
                while (j < elems.length && isHelperFrame(elems[j])) {
                    j++;
                }
                if (j < elems.length) {
                    i = j;
                }
            }
            String callingClassName = elems[i].getClassName();
            // A class in the default package has no dot and leaves the package empty. The bundle
            // is then looked up as plain "CodedMessages".
            if (callingClassName.indexOf('.') >= 0) {
                packageName = callingClassName.substring(0, callingClassName.lastIndexOf('.'));
            }
        }
        logger.trace("Package name of calling class determined to be: " + packageName);

        if (logger.isTraceEnabled()) {
            // This prints to standard error only at trace level, to show which frames the package
            // was taken from.
            e.printStackTrace();
        }

        return packageName;
    }


    private static boolean isHelperFrame(StackTraceElement elem) {
        String name = elem.getClassName();
        return name.equals(CLASS_NAME) || name.startsWith(CLASS_NAME + "$");
    }


    /**
     * Build a JScrollPane that contains a JTable populated with information about
     * the CodedMessages passed in.
     */
    public static JScrollPane buildMessageTable(final CodedMessage[] messages) {

        //Create the table and its model.
        ParameterTableModel statusModel = new ParameterTableModel(messages);
        JTable statusTable = new JTable();
        // Auto-resize is off, so the 1000-pixel message column is wider than the 550-pixel
        // viewport. Long messages then scroll sideways instead of being squeezed.
        statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane statusScrollPane = new JScrollPane(statusTable);
        statusScrollPane.setPreferredSize(new Dimension(550, 200));
        // The JTable creates its columns when the model is set, so the getColumn calls below must
        // come after this line.
        statusTable.setModel(statusModel);


        //Set up column sizes.
        TableColumn c = statusTable.getColumnModel().getColumn(0);

        DefaultTableCellRenderer myRend = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component ret = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (!isSelected) {
                    // The renderer component is reused for every cell, so the background has to be
                    // set on every call. Otherwise the colour of one row would carry over to the
                    // next.
                    ret.setBackground(Color.LIGHT_GRAY);
                }
                // The row index is used as an index into the message array. This only holds
                // because no sorter or filter is installed on the table.
                int type = messages[row].getMessageType();
                if (type == 5 || type == 4) {
                    ret.setBackground(Color.RED);
                }
                else if (type == 3) {
                    ret.setBackground(Color.ORANGE);
                }
                else if (type == 2) {
                    ret.setBackground(Color.YELLOW);
                }
                else if (type == 1) {
                    ret.setBackground(Color.BLUE);
                }
                else {
                    ret.setBackground(Color.LIGHT_GRAY);
                }
                return ret;
            }
        };

        myRend.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        c.setPreferredWidth(20);
        c.setCellRenderer(myRend);

        c = statusTable.getColumnModel().getColumn(1);
        c.setPreferredWidth(1000);
        ((DefaultTableCellRenderer)statusTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

        myRend = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JComponent ret = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The tooltip shows the full text of messages that are cut off in the cell.
                ret.setToolTipText((String)value);
                return ret;
            }
        };
        c.setCellRenderer(myRend);

        statusTable.clearSelection();

        return statusScrollPane;
    }


    /**
     * This is a read-only model with two columns: a 1-based row number and the resolved message
     * text. The text is resolved again on every paint of a cell.
     */
    private static class ParameterTableModel extends AbstractTableModel {

        private String[] columnNames = new String[0];

        private List messages = new ArrayList();

        public ParameterTableModel(CodedMessage[] messages) {

            this.columnNames = new String[]{
                "#",
                RB.getStringResource(MAIN_RESOURCE_TAG, "messageLabel.txt")
            };

            if (null != messages) {
                // The list is a fixed-size view over the caller's array, so later changes to that
                // array appear in the table.
                this.messages = Arrays.asList(messages);
            }
        }


        public int getColumnCount() {
            return columnNames.length;
        }

        public String getColumnName(int columnIndex) {
            return columnNames[columnIndex];
        }

        public int getRowCount() {
            return messages.size();
        }


        public Object getValueAt(int rowIndex, int columnIndex) {
            Object ret = null;
            switch (columnIndex) {
                case 0: ret = new Integer(rowIndex+1); break;
                case 1:
                    CodedMessage h = (CodedMessage)messages.get(rowIndex);
                    ret = CodedMessageHelper.getMessage(h);
                    break;
            }
            return ret;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        }
    } // end static class ParameterTableModel
}
