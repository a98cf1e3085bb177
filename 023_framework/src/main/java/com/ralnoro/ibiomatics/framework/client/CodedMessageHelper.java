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
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static class providing convenience functions for converting CodedMessage objects into human-readable messages.
 *
 */
public class CodedMessageHelper {

	private static final String CLASS_NAME = CodedMessageHelper.class.getName();
	/**
	 * Prefix "CodedMessageHelper." used for every RB key in this class.
	 */
	private static final String MAIN_RESOURCE_TAG = CLASS_NAME.substring(CLASS_NAME.lastIndexOf('.') + 1) + ".";
	private static final Log logger = LogFactory.getLog( CLASS_NAME );


	/**
	 * Returns the human-readable text format of the CodedMessage.
     *
	 * @param codedMessage the object whos text is returned
	 * @return returns the human-readable text format of the CodedMessage
	 */
	public static String getMessage(CodedMessage codedMessage){
		String ret = null;
		String message = null;
		if(codedMessage!=null){

			String packageName = (codedMessage!=null ? codedMessage.getPackageName() : null);
			if(packageName ==null || packageName.trim().length()==0){
				packageName = getPackageName();
			}
			int code = codedMessage.getCode();
			message = codedMessage.getDefaultMessage();
			String[][] parameters = codedMessage.getParameters();
			String listSepChar = RB.getStringResource(MAIN_RESOURCE_TAG, "listSeparatorChar.txt");
			// Bundle base name, for example "com.x" or "com.x." gives "com.x.CodedMessages", and
			// an empty package gives "CodedMessages".
			String codedResourceFilename = ((packageName!=null && packageName.trim().length()>0?packageName+(packageName.endsWith(".")?"":"."):"")+"CodedMessages");

			try{
				ResourceBundle codedMessageResBundle = ResourceBundle.getBundle(codedResourceFilename);
				// Keys are the decimal code, for example 42 is looked up as "42". A missing bundle
				// or key keeps the default message.
				message = codedMessageResBundle.getString(String.valueOf(code));
			}catch(MissingResourceException mre){
				logger.info(codedResourceFilename + " resource file not found or message for code " + code + " not found.  Using default...");
			}
			logger.trace("Message " + code + "=" + message);

			// Without parameters, the text is returned unformatted, so braces and apostrophes
			// appear literally. With parameters, MessageFormat treats apostrophes as quotes.
			if(parameters!=null && parameters.length>0 && message!=null){
				List args = new ArrayList();
				for(int i=0; i< parameters.length; i++){
					// Each non-empty inner array becomes one argument, and multi-value entries are
					// joined with the list separator, so {"a","b"} gives "a" + separator + "b".
					// Null or empty entries are skipped, which shifts the index of every later
					// argument.
					if(parameters[i]!=null && parameters[i].length>0){
						if(parameters[i].length==1){
							args.add(parameters[i][0]);
						}else{
							String temp = null;
							for(int j=0; j<parameters[i].length; j++){
								if(j==0){
									temp = parameters[i][j];
								}else{
									temp = temp + listSepChar+parameters[i][j];
								}
							}
							args.add(temp);
						}
					}
				}
				//get the the Message Format pattern to use
				if(message==null){
					message = "{0} {1} {2} {3} {4} {5} {6} {7} {8} {9} {10} {11} {12} {13} {14} {15} {16} {17} {18} {19}";
				}
				ret = MessageFormat.format(message, args.toArray(new Object[0]));
			}else{
				ret = message;
			}
		}
		return ret;
	}

	/**
	 * Returns a 1-line message with each messages separated by the passed in String sepString.
	 *
	 * @param codedMessages object whos text is returned
	 * @param separator string to separate multiple messages
	 * @return a 1-line message with each messages separated by the passed in String sepString
	 */
	public static String getMessages(CodedMessage[] codedMessages, String separator){
		String ret = null;
		// The first message gets no leading separator. A null or empty array gives null, not "".
		if(codedMessages!=null && codedMessages.length>0){
			for(int i=0; i<codedMessages.length; i++){
				ret = (ret==null?"":ret + separator) + CodedMessageHelper.getMessage(codedMessages[i]);
			}
		}
		return ret;
	}

	/**
	 * Get all of the message strings from a CodedMessageReturnValue object.
	 *
	 * @param codedMessageReturnValue the return value
	 * @param separator the separator
	 * @return a string containing the messages
	 * @see com.ralnoro.ibiomatics.common.CodedMessageReturnValue
	 */
	public static String getMessages(CodedMessageReturnValue codedMessageReturnValue, String separator) {
		if (codedMessageReturnValue == null)
			return null;

		return getMessages(codedMessageReturnValue.getCodedMessages(), separator);
	}

	/**
	 * Displays a CodedMessage object in a JOptionPane element
	 *
	 * @param parentComponent - the Component parent
	 * @param title - the title to be displayed
	 * @param codedMessage - the CodeMessage to be displayed
	 */
	public static void showMessageDialog(Component parentComponent, String title, CodedMessage codedMessage){
		if(codedMessage==null){
			return;
		}
		// A null title is replaced by one derived from the message type.
		if(title==null){
			title = getMessageTitleForCodedMessageType(codedMessage.getMessageType());
		}
		String message = null;
		int type = JOptionPane.INFORMATION_MESSAGE;

		type = getJOptionPaneTypeForCodedMessageType(codedMessage.getMessageType());
		message = CodedMessageHelper.getMessage(codedMessage);

		JOptionPane.showMessageDialog(parentComponent, message, title, type);
	}

	/**
	 * Displays a CodedMessage[] object in a JOptionPane element
	 *
	 * @param parentComponent - the Component parent
	 * @param title - the title to be displayed
	 * @param codedMessages - the CodeMessage[] to be displayed
	 */
	public static void showMessageDialog(Component parentComponent, String title, CodedMessage[] codedMessages){
		if(codedMessages==null || codedMessages.length==0){
			return;
		}
		if(title==null){
			title = getMessageTitleForCodedMessageType(	CodedMessageHelper.getMostSeriousType(codedMessages));
		}

		JOptionPane.showMessageDialog(
					parentComponent,
					buildMessageTable(codedMessages),
					title,
					getJOptionPaneTypeForCodedMessageType(CodedMessageHelper.getMostSeriousType(codedMessages))
		);
	}

	/**
	 * A higher type number counts as more serious. The scan starts at 0, so types below 1 never
	 * win and an empty array yields 0, which maps to a plain dialog.
	 */
	public static int getMostSeriousType(CodedMessage[] codedMessages){
		int ret = 0;
		if(codedMessages==null || codedMessages.length==0){
			return ret;
		}

		int currType = -1;

		for(int i=0; i<codedMessages.length; i++){
			currType = codedMessages[i].getMessageType();
			if(currType > ret){
				ret = currType;
			}
		}

		return ret;
	}

	/**
	 * Types 4 and 5 share the error icon, although they have separate titles.
	 */
	public static int getJOptionPaneTypeForCodedMessageType(int codedMessageType){
		int type = JOptionPane.PLAIN_MESSAGE;
		switch(codedMessageType){
				case 1:
						type = JOptionPane.INFORMATION_MESSAGE;
						break;
				case 2:
						type = JOptionPane.QUESTION_MESSAGE;
						break;
				case 3:
						type = JOptionPane.WARNING_MESSAGE;
						break;
				case 4:
				case 5:
						type = JOptionPane.ERROR_MESSAGE;
						break;
				default:
						type = JOptionPane.PLAIN_MESSAGE;
		}
		return type;
	}

	public static String getMessageTitleForCodedMessageType(int codedMessageType){
		String ret = RB.getStringResource(MAIN_RESOURCE_TAG, "PLAIN_MESSAGEDialogTitle.txt");
		switch(codedMessageType){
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
		}
		return ret;
	}

	/**
	 * Finds the package of the class that called into this helper by walking the current stack, so
	 * that class's CodedMessages bundle can be used. Frame 0 is this method itself. Returns "" for
	 * a class in the default package.
	 */
	private static String getPackageName(){
		Exception e = new Exception();
		StackTraceElement[] elems = e.getStackTrace();

		String packageName = "";
		if(elems !=null && elems.length >0){
			int i = 1;
			// Skip frames of this class and its inner classes. The bound keeps i a valid index
			// even when every frame is a helper frame.
			while(i < elems.length - 1 && isHelperFrame(elems[i])){
				i++;
			}
			// Here getMessage was called from ParameterTableModel.getValueAt during table
			// painting, so the frame below is Swing code. Skip past those frames, then past the
			// next run of helper frames (such as showMessageDialog, whose modal dialog does the
			// painting), to reach the class that called the helper. If no such run exists, i keeps
			// pointing at the Swing frame.
			if(elems[i - 1].getClassName().endsWith("$ParameterTableModel")){
				// reached through table rendering; use the caller of the helper method that shows the table
				int j = i;
				while(j < elems.length && !isHelperFrame(elems[j])){
					j++;
				}
				while(j < elems.length && isHelperFrame(elems[j])){
					j++;
				}
				if(j < elems.length){
					i = j;
				}
			}
			String callingClassName = elems[i].getClassName();
			if(callingClassName.indexOf('.')>=0){
				packageName = callingClassName.substring(0, callingClassName.lastIndexOf('.'));
			}
		}
		logger.trace("Package name of calling class determined to be: " + packageName);
		if(logger.isTraceEnabled()){

			e.printStackTrace();
		}

		return packageName;
	}

	private static boolean isHelperFrame(StackTraceElement elem){
		String name = elem.getClassName();
		return name.equals(CLASS_NAME) || name.startsWith(CLASS_NAME + "$");
	}

    public static JScrollPane buildMessageTable(final CodedMessage[] messages) {
		ParameterTableModel statusModel = new ParameterTableModel(messages);

		JTable statusTable = new JTable();
		// With resizing off, the 20 and 1000 preferred widths stand, so long messages scroll
		// sideways inside the 550x200 pane.
		statusTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		JScrollPane statusScrollPane = new JScrollPane(statusTable);
		statusScrollPane.setPreferredSize(new Dimension(550, 200));

		// The model must be set before columns are fetched, because the column model is built from
		// it.
		statusTable.setModel(statusModel);
		TableColumn c = statusTable.getColumnModel().getColumn(0);

		DefaultTableCellRenderer myRend = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
														   Object value,
														   boolean isSelected,
														   boolean hasFocus,
														   int row,
														   int column) {
				Component ret = super.getTableCellRendererComponent(table,
																	value,
																	isSelected,
																	hasFocus,
																	row,
																	column);
				if (!isSelected) {
					ret.setBackground(Color.LIGHT_GRAY);
				}

				// The renderer uses the view row to index the array, which matches the model row
				// because no sorter is installed.
				int type = messages[row].getMessageType();
				if (type == 5 || type == 4) {
					ret.setBackground(Color.RED);
				} else if (type == 3) {
					ret.setBackground(Color.ORANGE);
				} else if (type == 2) {
					ret.setBackground(Color.YELLOW);
                } else if (type == 1) {
					ret.setBackground(Color.BLUE);
				} else {
					ret.setBackground(Color.LIGHT_GRAY);
				}

				return ret;
			}
		};
		myRend.setHorizontalAlignment(SwingConstants.CENTER);
		c.setPreferredWidth(20);
		c.setCellRenderer(myRend);
		c = statusTable.getColumnModel().getColumn(1);

		c.setPreferredWidth(1000);
		((DefaultTableCellRenderer) statusTable.getTableHeader().getDefaultRenderer()).
			setHorizontalAlignment(SwingConstants.LEFT);

		myRend = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
														   Object value,
														   boolean isSelected,
														   boolean hasFocus,
														   int row,
														   int column) {
				JComponent ret = (JComponent) super.getTableCellRendererComponent(table,
																				  value,
																				  isSelected,
																				  hasFocus,
																				  row,
																				  column);

				// The tooltip shows the full text, which the column may clip.
				ret.setToolTipText((String)value);
				return ret;
			}
		};

		c.setCellRenderer(myRend);
		statusTable.clearSelection();
		return statusScrollPane;
    }

    private static class ParameterTableModel extends AbstractTableModel {
		private String[] columnNames = new String[0];
		private List messages = new ArrayList();

		public ParameterTableModel(CodedMessage[] messages) {
			columnNames = new String[]{
							 "#", RB.getStringResource(MAIN_RESOURCE_TAG, "messageLabel.txt")
			};
			// A null array leaves an empty list and no rows.
			if (messages != null)
				this.messages = Arrays.asList(messages);
		}

		/**
		 * Returns the number of columns in the model. A
		 * <code>JTable</code> uses this method to determine how many columns it
		 * should create and display by default.
		 *
		 * @return the number of columns in the model
		 * @see #getRowCount
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		/**
		 * Returns the number of rows in the model. A
		 * <code>JTable</code> uses this method to determine how many rows it
		 * should create and display. This method should be quick, as it
		 * is called frequently during rendering.
		 *
		 * @return the number of rows in the model
		 * @see #getColumnCount
		 */
		public int getRowCount() {
			return messages.size();
		}

		/**
		 * Returns the value for the cell at <code>columnIndex</code> and
		 * <code>rowIndex</code>.
		 *
		 * @param rowIndex
		 * @param columnIndex the column whose value is to be queried
		 * @return the value Object at the specified cell
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			Object ret = null;
			switch (columnIndex) {

			case 0:
				// Row numbers shown to the user start at 1.
				ret = new Integer(rowIndex + 1);
				break;
			case 1:
				CodedMessage h = (CodedMessage) messages.get(rowIndex);
				ret = getMessage(h);
				break;
			}
			return ret;
		}

		/**
		 * Returns true if the cell at <code>rowIndex</code> and
		 * <code>columnIndex</code>
		 * is editable.  Otherwise, <code>setValueAt</code> on the cell will not
		 * change the value of that cell.
		 *
		 * @param rowIndex
		 * @param columnIndex the column whose value to be queried
		 * @return true if the cell is editable
		 * @see #setValueAt
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The table is read-only, so setValueAt is never reached through editing.
			return false;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		}

	}

}
