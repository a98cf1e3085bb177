/*
 * Looks up localized strings, key strokes, mnemonics and icons from a resource bundle and uses
 * them to build Swing menus, menu items and Action properties. Every static method delegates to
 * one shared RB instance through methods inherited from RBBase. Keys are formed by joining a class
 * key and a sub key, and key stroke and mnemonic values are names of KeyEvent and ActionEvent
 * constants, resolved by reflection. The menu and Action builders call the string, mnemonic and
 * key stroke lookups in turn.
 */
package com.ralnoro.ibiomatics.framework.client;

import com.ralnoro.ibiomatics.nls.RBBase;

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

public final class RB extends RBBase
{
  /**
   * Shared instance created when the class initializes; every static lookup goes through it.
   */
  private static RB rb = new RB();

  /**
   * No separator is inserted, so classKey "Editor" and subKey ".title" look up "Editor.title".
   */
  public static String getStringResource(String classKey, String subKey)
  {
    return rb._getStringResource(new StringBuffer().append(classKey).append(subKey).toString());
  }

  public static String getStringResource(String classKey, String subKey, Locale locale)
  {
    return rb._getStringResource(new StringBuffer().append(classKey).append(subKey).toString(), locale);
  }

  public static String getStringResource(String key)
  {
    return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale)
  {
    return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources()
  {
    return rb._getResources();
  }

  /**
   * A value such as "VK_S, CTRL_MASK, SHIFT_MASK" yields KeyEvent.VK_S with CTRL_MASK |
   * SHIFT_MASK: the first token is the key, and each later token names an ActionEvent modifier
   * field that is ORed into mods.
   */
  public static KeyStroke getKeyStrokeResource(String classKey, String subKey)
  {
    try
    {
      String keys = getStringResource(classKey,subKey);
      StringTokenizer st = new StringTokenizer(keys,",",false);
      String keyName = null;
      int mods = 0;
      if (st.hasMoreTokens())
        keyName = st.nextToken().trim();
      while (st.hasMoreTokens())
      {
        String mod = st.nextToken().trim();
        mods |= Class.forName("java.awt.event.ActionEvent").getField(mod).getInt(null);
      }

      return KeyStroke.getKeyStroke(Class.forName("java.awt.event.KeyEvent").getField(keyName).getInt(null), mods);
    }
    catch (Exception ex)
    {
      // A missing resource, an unknown field name or an empty value (keyName stays null) all end
      // here, so callers get null rather than an exception.
      return null;
    }
  }

  /**
   * The resource value must be a KeyEvent field name such as "VK_F"; any failure returns 0,
   * meaning no mnemonic.
   */
  public static int getMnemonicKeyResource(String classKey, String subKey)
  {
    try
    {
      return Class.forName("java.awt.event.KeyEvent").getField(getStringResource(classKey,subKey)).getInt(null);
    }
    catch (Exception ex)
    {
      return 0;
    }
  }

  /**
   * Name and description lookups let MissingResourceException propagate, while a missing mnemonic
   * only yields 0.
   */
  public static JMenu makeMenu(String resClass, String name, String desc, String mnemonic)
  {
    try
    {
      JMenu menu = new JMenu(getStringResource(resClass,name));
      menu.setMnemonic(getMnemonicKeyResource(resClass,mnemonic));
      menu.getAccessibleContext().setAccessibleDescription(getStringResource(resClass,desc));
      return menu;
    }
    catch (MissingResourceException ex)
    {
      throw ex;
    }
  }

  /**
   * Unlike makeMenuItem, name and desc here are display text, not keys; mnemonic and accel are
   * still sub keys under resClass.
   */
  public static JMenuItem makeMenuItemFromStrings(Action act, String resClass, String name, String desc, String mnemonic, String accel)
  {
    try
    {
      JMenuItem menuItem = null;
      if (act!=null)
      {
        act.putValue(act.NAME,name);
        act.putValue(act.SHORT_DESCRIPTION,desc);
        act.putValue(act.MNEMONIC_KEY,new Integer(getMnemonicKeyResource(resClass,mnemonic)));
        menuItem = new JMenuItem(act);
      }
      else
        menuItem = new JMenuItem("<no action>");
      // The accelerator is set only for a non-empty accel key, and it may still be null when the
      // key stroke lookup fails.
      if ((accel!=null) && (accel.length()>0))
        menuItem.setAccelerator(getKeyStrokeResource(resClass, accel));
      return menuItem;
    }
    catch (MissingResourceException ex)
    {
      throw ex;
    }
  }

  /**
   * Resolves name and desc to text first, so the shared builder receives ready strings.
   */
  public static JMenuItem makeMenuItem(Action act, String resClass, String name, String desc, String mnemonic, String accel)
  {
    try
    {
      String nameText = getStringResource(resClass,name);
      String descText = getStringResource(resClass,desc);
      return makeMenuItemFromStrings(act, resClass, nameText, descText, mnemonic, accel);
    }
    catch (MissingResourceException ex)
    {
      throw ex;
    }
  }

  /**
   * Keys are built as resClass + ".mnu" + part + baseResourceKey + ".txt"; with "Editor" and
   * "save", the name key is "Editor.mnusave.txt" and the long description key is
   * "Editor.mnulongdescsave.txt".
   */
  public static void setActionPropertiesFromResource(Action act, String resClass, String baseResourceKey)
    throws MissingResourceException
  {
    String keyPrefix = new StringBuffer().append(resClass).append(".mnu").toString();
    String keySuffix = new StringBuffer().append(baseResourceKey).append(".txt").toString();
    String resText = "";

    try
    {
      resText = getStringResource(new StringBuffer().append(keyPrefix).append(keySuffix).toString());
    }
    catch (MissingResourceException ex)
    {
      // A missing name key aborts the whole call; other failures fall back to the bare base key.
      throw ex;
    }
    catch (Exception ex)
    {
      resText = baseResourceKey;
    }
    act.putValue(act.NAME,resText);

    try
    {
      resText = getStringResource(new StringBuffer().append(keyPrefix).append("desc").append(keySuffix).toString());
    }
    catch (Exception ex)
    {
      // Falls back to the NAME already stored, so this step must come after the name step.
      resText = (String)act.getValue(act.NAME);
    }
    act.putValue(act.SHORT_DESCRIPTION,resText);

    try
    {
      resText = getStringResource(new StringBuffer().append(keyPrefix).append("longdesc").append(keySuffix).toString());
    }
    catch (Exception ex)
    {
      // Falls back to the short description just stored, keeping the chain name, short, long.
      resText = (String)act.getValue(act.SHORT_DESCRIPTION);
    }
    act.putValue(act.LONG_DESCRIPTION,resText);


    try
    {
        // The icon is optional: a missing key or image leaves SMALL_ICON unset.
        resText = getStringResource(new StringBuffer().append(keyPrefix).append("image").append(keySuffix).toString());
        ImageIcon icon = createImage(resText);
        if (icon != null)
        {
            act.putValue(act.SMALL_ICON, icon);
        }
    }
    catch (Exception ex)
    {
        // if image can't be found, just do nothing.
    }

    try
    {
        resText = getStringResource(new StringBuffer().append(keyPrefix).append("actioncommand").append(keySuffix).toString());
    }
    catch (Exception ex)
    {
        resText = baseResourceKey;
    }

    // The mnemonic key is resClass + ".mnunem" + base + ".txt"; a missing entry gives 0.
    Integer mnemonic = new Integer(getMnemonicKeyResource(resClass,new StringBuffer().append(".mnunem").append(keySuffix).toString()));
    if (mnemonic != null)
      act.putValue(act.MNEMONIC_KEY,mnemonic);

    // The accelerator key is resClass + ".mnuacc" + base + ".txt"; a failed lookup gives null.
    KeyStroke keyStroke = getKeyStrokeResource(resClass,new StringBuffer().append(".mnuacc").append(keySuffix).toString());
    if (mnemonic != null)
      act.putValue(act.ACCELERATOR_KEY,keyStroke);
  }

  /**
   * aFilePath is resolved as a resource of RB's class loader; any exception is printed to standard
   * output and null is returned.
   */
  public static ImageIcon createImage(String aFilePath)
  {
      ImageIcon image = null;

      try
      {
          // rbClass is loaded on first use and reused afterwards.
          URL url = (rbClass == null ? (rbClass = loadClass("com.ralnoro.ibiomatics.framework.client.RB")) : rbClass).getClassLoader().getResource(aFilePath);

          image = new ImageIcon(url);
      }
      catch (Exception ioe)
      {
          System.out.println(new StringBuffer().append("RB.createImage() Error: ").append(ioe).toString());
      }

      return image;
  }
static Class rbClass;

/**
 * Turns ClassNotFoundException into the unchecked NoClassDefFoundError.
 */
static Class loadClass(String className) {
try { return Class.forName(className); }
catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
}
}
