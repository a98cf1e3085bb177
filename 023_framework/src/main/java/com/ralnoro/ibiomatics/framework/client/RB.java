package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.nls.RBBase;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class RB extends RBBase {
	/**
	 * RB extends RBBase to incorporate Swing Action functionality.
	 */

	private static RB rb = new RB();

	/**
	 * Get the string resource for the key in the specified class plus the
	 * keynum passed in.
	 */
	public static String getStringResource(String key, String keynum) {
		return rb._getStringResource(key + keynum);
	}

	/**
	 * Get the string resource for the key in the specified class plus the
	 * keynum passed in for the specified locale.
	 */
	public static String getStringResource(String key, String keynum, Locale l) {
		return rb._getStringResource(key + keynum, l);
	}

	/**
	 * Get the string resource for the key passed in.
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
	 * Get the string resource for the key passed in and the specified locale.
	 */
	public static String getStringResource(String key, Locale l) {
		return rb._getStringResource(key, l);
	}

	/**
	 * Return the resource bundle for this object.
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}

	/**
	 * Return the Keystroke resource for the key plus keynum passed in. The
	 * resource is a comma separated list: a KeyEvent field name followed by
	 * ActionEvent modifier field names, e.g. "VK_K,CTRL_MASK,ALT_MASK".
	 * Returns null if the resource cannot be resolved.
	 */
	public static KeyStroke getKeyStrokeResource(String key, String keynum) {
		try {
			String keyStr = getStringResource(key, keynum);
			StringTokenizer st = new StringTokenizer(keyStr, ",", false);
			String keychar = null;
			int modifiers = 0;
			if (st.hasMoreTokens())
				keychar = st.nextToken().trim();
			while (st.hasMoreTokens()) {
				String modifier = st.nextToken().trim();
				Field tempField =
					Class.forName("java.awt.event.ActionEvent").getField(
						modifier);
				int modifierConstant = tempField.getInt(null);
				modifiers |= modifierConstant;
			}
			Field keyField =
				Class.forName("java.awt.event.KeyEvent").getField(keychar);
			int vk_code = keyField.getInt(null);
			return KeyStroke.getKeyStroke(vk_code, modifiers);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Return the mnemonic resource for the keynum in the specified class plus
	 * key string passed in
	 */
	public static int getMnemonicKeyResource(String key, String keynum) {
		try {
			Field keyField =
				Class.forName("java.awt.event.KeyEvent").getField(
					getStringResource(key, keynum));
			return keyField.getInt(null);
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * Creates a JMenu and populates it with text and mnemonic key resources.
	 */
	public static JMenu makeMenu(
		String resClass,
		String name,
		String desc,
		String mnum) {
		try {

			JMenu menu = new JMenu(getStringResource(resClass, name));
			menu.setMnemonic(getMnemonicKeyResource(resClass, mnum));
			menu.getAccessibleContext().setAccessibleDescription(
				getStringResource(resClass, desc));
			return menu;
		} catch(MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Creates a JMenuItem and populates it with text, mnemonic, accelerator
	 * key, and associates it with the passed in Action object.
	 */
	public static JMenuItem makeMenuItemFromStrings(
		Action action,
		String resClass,
		String mnuName,
		String mnuDesc,
		String mnum,
		String macc) {
		try {
			JMenuItem menuItem = null;
			if (action != null) {
				action.putValue(Action.NAME, mnuName);
				action.putValue(Action.SHORT_DESCRIPTION, mnuDesc);
				action.putValue(
					Action.MNEMONIC_KEY,
					new Integer(getMnemonicKeyResource(resClass, mnum)));
				menuItem = new JMenuItem(action);
			} else
				menuItem = new JMenuItem("<no action>");
			if (macc != null && macc.length() > 0) {
				menuItem.setAccelerator(getKeyStrokeResource(resClass, macc));
			}
			return menuItem;
		} catch(MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Creates a JMenuItem and populates it with text and mnemonic key
	 * resources.
	 */
	public static JMenuItem makeMenuItem(
		Action action,
		String resClass,
		String namekey,
		String descKey,
		String mnum,
		String macc) {
		try {
			String name = getStringResource(resClass, namekey);
			String desc = getStringResource(resClass, descKey);
			return makeMenuItemFromStrings(
				action,
				resClass,
				name,
				desc,
				mnum,
				macc);
		} catch(MissingResourceException mre) {
			throw mre;
		}
	}

	/**
	 * Configures an Action's NAME, SHORT_DESCRIPTION, LONG_DESCRIPTION,
	 * SMALL_ICON, MNEMONIC_KEY, and ACCELERATOR_KEY from resources whose keys
	 * are built from resClass and baseResourceKey. Missing descriptions fall
	 * back to the previously set value.
	 */
	public static void setActionPropertiesFromResource(
		Action action,
		String resClass,
		String baseResourceKey)
		throws MissingResourceException {
		String defaultKey = resClass + ".mnu";
		String subKey = baseResourceKey + ".txt";
		
		String text = "";
		try {
			text = getStringResource(defaultKey + subKey);
		} catch(MissingResourceException mre) {
			throw mre;
		} catch (Exception ex) {
			text = baseResourceKey;
		}
		action.putValue(Action.NAME, text);

		try {
			text = getStringResource(defaultKey + "desc" + subKey);
		} catch (Exception ex) {
			text = (String) action.getValue(Action.NAME);
		}
		action.putValue(Action.SHORT_DESCRIPTION, text);

		try {
			text = getStringResource(defaultKey + "longdesc" + subKey);
		} catch (Exception ex) {
			text = (String) action.getValue(Action.SHORT_DESCRIPTION);
		}
		action.putValue(Action.LONG_DESCRIPTION, text);

		try {
			text = getStringResource(defaultKey + "image" + subKey);
			ImageIcon icon = createImage(text);
			if (icon != null)
				action.putValue(Action.SMALL_ICON, icon);
		} catch (Exception ex) {
		}

		try {
			text = getStringResource(defaultKey + "actioncommand" + subKey);
		} catch (Exception ex) {
			text = baseResourceKey;
		}

		Integer number = new Integer(getMnemonicKeyResource(resClass, ".mnunem" + subKey));
		if (number != null)
			action.putValue(Action.MNEMONIC_KEY, number);

		KeyStroke key = getKeyStrokeResource(resClass, ".mnuacc" + subKey);
		if (key != null)
			action.putValue(Action.ACCELERATOR_KEY, key);
	}

	public static ImageIcon createImage(String aFilePath) {
		ImageIcon image = null;
		try {
			URL url =
				RB.class.getClassLoader().getResource(aFilePath);

			image = new ImageIcon(url);
		} catch (Exception ioe) {
			if(aFilePath != null && !aFilePath.equals(""))
				System.out.println("RB.createImage() Error loading " + aFilePath + " : " +ioe);
		}
		return image;
	}

}
